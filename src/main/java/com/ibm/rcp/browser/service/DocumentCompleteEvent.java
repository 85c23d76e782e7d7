package com.ibm.rcp.browser.service;

import org.w3c.dom.html.HTMLDocument;

/**
 * This event is sent when the loading of a document is completed.
 */
public interface DocumentCompleteEvent {
	/**
	 * Returns the HTML document of completed load operation.
	 * 
	 * @return  document	
	 */
	HTMLDocument getDocument();
	
	/**
	 * Returns <code>true</code> if the load operation is completed
	 * and the content is loaded in the browser; 
	 * <code>false</code>otherwise.<br>
	 * 
	 * For example,no need to wait for images to load.
	 * 
	 * 
	 * @return finalComplete
	 */
	boolean isFinalComplete();

}
