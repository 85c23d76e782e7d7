package com.ibm.rcp.browser.service;

import java.util.EventListener;

/**
 * Implement this interface for getting the open child window request.
 */
public interface OpenWindowListener extends EventListener {

    /**
     * This method handles the open child window. All
     * the properties of window (i.e. size, window location and size, etc.),
     * except for the unique property, will request the appropriate 
     * actions from the browser.
     * 
     * @param event 	
     */
	void open(WindowEvent event);
}
