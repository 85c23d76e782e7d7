package com.ibm.rcp.browser.service;

import com.ibm.rcp.browser.service.internal.ext.BrowserServiceNLS;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class represents a browsing history of a webBrowser,
 * including a backwardList, a forwardList
 * 
 */
public abstract class WebHistory {
	/**
	 * The logger is named after the package, and the class name is passed as the source class.
	 */
	private String packageName = WebHistory.class.getPackage().getName();
	private String className = WebHistory.class.getName();

	/**
	 * The method is to get backlist of history.
	 * 
	 * This method returns a list of <code>WebHistoryEntry</code> objects.
	 * 
	 */
	public abstract WebHistoryEntry[] getBackList();

	/**
	 * The method is to get forward list of history.
	 * 
	 * This method returns a list of <code>WebHistoryEntry</code> objects.
	 * 
	 */
	public abstract WebHistoryEntry[] getForwardList();

	
	/**
	 * Returns backListCount.
	 * 
	 */
	public abstract int getBackListCount();
	
	/**
	 * Returns forwardListCount.
	 * 
	 */
	public abstract int getForwardListCount();

	/**
	 * Navigates to the URL popped index steps away from the current document.
	 * This base implementation only checks that the index is within the history.
	 * 
	 * @param index
	 *		calculate the location in the history
	 *			0 will cause a page reload.
	 *			Negative value will move back index steps
	 *			Positive value will move forward index steps
	 *          
	 * @return <code>true</code> if the operation was successful and 
     *			<code>false</code> if this URL doesn't exist in history list.
     *			
	 */
	public boolean navigate(int index){
		return checkIndex(index);
	}
	
	private boolean checkIndex(int index){	
		String methodName = "checkIndex";
		
		// The counts are read from the subclass on every call, so the range follows the current
		// history.
		int backCount = getBackListCount();
		int forwardCount = getForwardListCount();
		
		// Valid indexes run from -backCount to forwardCount inclusive. With 3 back and 2 forward
		// entries, -3 to 2 pass, while -4 or 3 log a warning and return false.
		if(index < -backCount || index > forwardCount){
			Logger.getLogger(packageName).logp(Level.WARNING, className, methodName, BrowserServiceNLS.Index_Error);
			return false;
		}
		
		return true;
	}
}
