package com.ibm.rcp.browser.service;

import java.util.EventListener;

/**
 * Implement this interface to receive/process the {@link ProgressEvent}.
 */
public interface ProgressListener extends EventListener {
	/**
	 * This method is called when
	 * the browser has made some loading progress.
	 *  
	 * @param event a progress event
	 */
	void changed(ProgressEvent event);
	
	/**
	 * This method is called when the 
	 * browser's loading progress has finished.
	 * 
	 * @param event a progress event indicating the done progress
	 * 
	 */
	void completed(ProgressEvent event);
}
