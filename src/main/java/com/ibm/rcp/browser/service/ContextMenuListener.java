package com.ibm.rcp.browser.service;

import java.util.EventListener;

/**
 * Implement this interface for getting the context menu request.
 * 
 * @see {@link ContextMenuEvent}  
 */
public interface ContextMenuListener extends EventListener{

	/**
	 * Handles the context menu event.
	 * 
	 * @param e		
	 */
	void show(ContextMenuEvent e);
}
