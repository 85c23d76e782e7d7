package com.ibm.rcp.browser.service.auto;

import java.util.ArrayList;

/**
 * A utility class. Contains a global collection of automation listeners and methods to manage automation listeners.
 */
public class AutomationHelper {
  /**
   * One list shared by all callers; duplicates are kept, so a listener added twice is notified
   * twice.
   */
  private static ArrayList<AutomationListener> automationListeners = new
  ArrayList<AutomationListener>();

  /**
   * Adds the specified automation event listener.
   *
   * @param listener Listener to add.
   */
  public static void addAutomationListener(AutomationListener listener) {
      automationListeners.add(listener);
  }

  /**
   * Removes the specified automation event listener.
   *
   * @param listener Listener to remove.
   */
  public static void removeAutomationListener(AutomationListener listener) {
      // Removes only the first entry equal to the listener.
      automationListeners.remove(listener);
  }

  /**
   * Notify all automation listeners of the specified Automation event.
   *
   * @param event The automation event to notify listeners of.
   */
  public static void sendAutomationEvent(AutomationEvent event) {
      // Size is read on each pass, so a listener added during dispatch is also called.
      for (int i = 0; i < automationListeners.size(); i++) {
          AutomationListener curListener = automationListeners.get(i);
          // Null entries can be added and are skipped here.
          if (curListener != null) {
              curListener.automationEvent(event);
          }
      }
  }
}
