package com.ibm.rcp.browser.service;

import java.util.EventListener;

/**
 * This interface is intended to be implemented by clients who wish to
 * receive notification of title changes.
 * 
 *
 */
public interface TitleListener extends EventListener {
	
	/**
	 * This method is called when this web browser instance's 
	 * title has changed.
	 * <p>
	 * 
	 * @param event
	 *            the event indicating a title change
	 */
	void changed(TitleEvent event);
}
