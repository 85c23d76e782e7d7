package com.ibm.rcp.browser.service.auto;

import java.util.EventListener;

/**
 * An interface which classes should implement to respond to Automation events.
 */
public interface AutomationListener extends EventListener {

  /**
   * Invoked when an automation event occurs.
   *
   * @param event The AutomationEvent that occurred.
   */
  public void automationEvent(AutomationEvent event);
}
