package com.ibm.rcp.browser.service.auto;

import java.util.EventObject;

/**
 * A class for notifying of automation status.
 */
public class AutomationEvent extends EventObject {

  /**
   * Fixed serial version keeps serialized events readable across compatible changes to this class.
   */
  private static final long serialVersionUID = 5161205497586340919L;

  /**
   * Creates a automation event with the given event source <code>obj</code>.
   *
   * @param obj Event source object to associated with the automation event.
   */
  public AutomationEvent(Object obj) {
      // EventObject rejects a null source, so every event must be given one.
      super(obj);
  }
}
