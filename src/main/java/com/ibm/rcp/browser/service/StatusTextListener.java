package com.ibm.rcp.browser.service;

import java.util.EventListener;

/**
 * This interface is intended to be implemented by clients who wish to 
 * process status text change events.
 * 
 *
 */
public interface StatusTextListener extends EventListener {
    /**
     * This method is for receiving {@link StatusTextEvent} when the document's status text changes.
     * 
     * @param event
     *            an event indicating the state of the status text
     */
	void changed(StatusTextEvent event);
}
