/*
 * Abstract type with a static instance slot, initially null, and one method taking a target string
 * and returning a boolean.
 */
package com.ibm.rcp.browser.service;

public abstract class AbstractExternalBrowserLauncher {

	protected static AbstractExternalBrowserLauncher instance = null;

	/**
	 * @param target
	 */
	public abstract boolean goWithExternal(String target);
}
