package com.ibm.rcp.browser.service;

import java.util.EventListener;

/**
* Implement this interface for receiving <code>LocationEvents</code> 
* when the navigation to a new HTML location changes.
* <p>
* @see LocationEvent
* 
*/
public interface LocationListener extends EventListener {

	/**
	 * This method is for receiving {@link LocationEvent} when the user
	 * requests to navigate to a different document. The determination of if
	 * and when this navigation will occur is browser implementation dependent
	 * such as via hyperlink or the back/forward browsing mechanism.
	 * 
	 * @param event
	 *            the event when the user requests to navigate to a different
	 *            document
	 */
	void changing(LocationEvent event);

	/**
	 * This method is for receiving {@link LocationEvent} when the content and
	 * rendering of the of the page have finished.
	 * 
	 * @param event
	 *            indicates the state of event
	 */
	void changed(LocationEvent event);
}
