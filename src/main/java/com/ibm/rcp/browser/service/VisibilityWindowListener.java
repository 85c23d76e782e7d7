package com.ibm.rcp.browser.service;

import java.util.EventListener;

/**
 * Implements this interface for receiving window-related events such as a window is to be hidden
 * or is to be shown.
 * 
 *
 */
public interface VisibilityWindowListener extends EventListener {
    /**
     * This method is for receiving {@link WindowEvent} when a window is to be hidden.
     * <p>
     * 
     * @param event
     *            an event indicating the request to hide the web browser instance's window
     */
	void hide(WindowEvent event);
	
	/**
     * This method is for receiving {@link WindowEvent} when a window is to be shown.
     * <p>
     * 
     * @param event
     *            an event indicated the request to show the web browser instance's window
     */
	void show(WindowEvent event);
}
