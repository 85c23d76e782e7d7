package com.ibm.rcp.browser.service;

/**
 * Provides access to a collection of a webpage's basic information.  
 * <ul>
 *   <li><code>URL</code> - The url of the item.</li>
 *   <li><code>Title</code> - The title of the item.</li>
 *   <li><code>index</code> - The position of the item in the history.</li>
 * </ul>
 * 
 */
public interface WebHistoryEntry {

	/**
	 * Gets the URL of the web page.
	 * 
	 * @return the URL.
	 */
	String getURL();

	/**
	 * Returns the title of the web page.
	 * 
	 * @return web page title.
	 */
	String getTitle();
	
	/**
	 * Returns the index of this <code>WebHistoryEntry</code> in this history.
	 * 
	 * @return the index number.
	 */
	int getIndex();
}
