package com.ibm.rcp.browser.service;

import org.eclipse.swt.SWT;

/**
 * A Java function that the pages of a {@link WebBrowser} can call by its name. Subclasses
 * override {@link #function(Object[])}; the function is installed when it is constructed and
 * removed when it is disposed.
 */
public class BrowserFunction {

	private WebBrowser browser;

	private String name;

	private boolean disposed;

	/**
	 * Installs a function with the given name in the browser's pages.
	 * 
	 * @param browser
	 *            the browser whose pages can call the function (cannot be null)
	 * @param name
	 *            the name the pages call it by (cannot be null)
	 * @throws SWTException
	 *             if the browser is disposed or called off its UI thread
	 */
	public BrowserFunction(WebBrowser browser, String name) {
		if (browser == null || name == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		browser.checkWidget2();
		this.browser = browser;
		this.name = name;
		browser.createFunction(this);
	}

	/**
	 * Called when a page calls this function.
	 * 
	 * @param arguments
	 *            the arguments of the call, as Java values
	 * @return the value handed back to the page; null here
	 */
	public Object function(Object[] arguments) {
		return null;
	}

	/**
	 * Removes the function from the browser's pages; later calls do nothing.
	 */
	public void dispose() {
		if (disposed)
			return;
		disposed = true;
		browser.destroyFunction(this);
	}

	public String getName() {
		return name;
	}

	public WebBrowser getBrowser() {
		return browser;
	}

	public boolean isDisposed() {
		return disposed;
	}
}
