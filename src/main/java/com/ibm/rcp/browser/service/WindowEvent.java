package com.ibm.rcp.browser.service;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Widget;

/**
 * This event is sent when a new window is requested.
 * 
 * 
 */
public class WindowEvent extends TypedEvent {
	
	/**
	 * False by default, so a new browser counts as not required unless setRequired(true) is
	 * called.
	 */
	private boolean required;
	
	/* recently opened new window */
	private WebBrowser browser;

	/* location of window */
	private Point location;

	/* size of window */
	private Point size;
	
	/* whether address bar visible */
	private boolean addressBar;

	/* whether menu bar visible */
	private boolean menuBar;
	
	/* whether status bar visible */
	private boolean statusBar;

	/* whether tool bar visible */
	private boolean toolBar;

	
	private static final long serialVersionUID = 3617851997387174969L;

	/**
	 * Only the widget is recorded. Required and all bar flags start false, and browser, location
	 * and size start null. A handler must read null as "not requested", not as a point at 0,0.
	 */
	public WindowEvent(Widget widget) {
		super(widget);
	}

	/**
	 * Returns whether the new window should show an address bar. 
	 * 
	 */
	public boolean hasAddressBar() {
		return addressBar;
	}
	
	/**
	 * Specifies whether the new window should show an address bar.
	 * 
	 * @param addressBar
	 */
	public void setAddressBar(boolean addressBar) {
		this.addressBar = addressBar;
	}
 
	/**
	 * Returns the reference to a recently opened <code>WebBrowser</code> window.
	 * 
	 */
	public WebBrowser getBrowser() {
		// Null until setBrowser is called.
		return browser;
	}

	/**
	 * Sets a reference to a recently opened browser window.
	 * 
	 * @param browser
	 */
	public void setBrowser(WebBrowser browser) {
		this.browser = browser;
	}
	
	/**
	 * Returns the location of the new window. The default value is null which means 
	 * no requested location.
	 * 
	 */
	public Point getLocation() {
		return location;
	}

	/**
	 * If location has been specified, new browser window location should be location.x, 
	 * location.y. If this has not been specified a value of null will be passed.
	 * 
	 * @param location
	 */
	public void setLocation(Point location) {
		// Keeps the Point passed in, not a copy, so later changes to that Point show through
		// getLocation.
		this.location = location;
	}

	/**
	 * Returns whether the new window should show a menu bar.
	 * 
	 * @return whether the window should show a menu bar.
	 */
	public boolean hasMenuBar() {
		return menuBar;
	}

	/**
	 * Specifies whether the new window should show a menu bar.
	 * 
	 * @param menuBar
	 *             whether the new window should show a menu bar.
	 */
	public void setMenuBar(boolean menuBar) {
		this.menuBar = menuBar;
	}

	/**
	 * Returns a boolean where if the value is true it indicates that a new web 
	 * browser was required to be opened and, conversely, false indicates 
	 * that a new web browser was not required to be opened.
	 * 
	 * @return <code>true</code> a new web browser is required; 
	 * <code>false</code> otherwise.
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * Set whether the new window is required;
	 * 
	 * @param required
	 */
	public void setRequired(boolean required) {
		this.required =required;
	}

	/**
	 * Returns the size of the new window. A value of null indicates that no size was requested.
	 * 
	 * @return size.
	 */
	public Point getSize() {
		return size;
	}

	/**
	 * Set the size of the new window. 
	 * @param size .
	 */
	public void setSize(Point size) {
		// The same reference rule applies as in setLocation. By SWT convention, x holds the width
		// and y the height.
		this.size = size;
	}

	/**
	 * Indicates whether the new window should show a status bar.
	 * 
	 * @return <code>true</code> if the window should show a status bar; 
	 * <code>false</code> otherwise.
	 */
	public boolean hasStatusBar() {
		return statusBar;
	}

	/**
	 * Specifies whether the new window should show a status bar.
	 * 
	 * @param statusBar
	 */
	public void setStatusBar(boolean statusBar) {
		this.statusBar = statusBar;
	}

	/**
	 * Returns whether the new window should show a tool bar.
	 * 
	 * @return <code>true</code> if the window should show a tool bar; 
	 * <code>false</code> otherwise.
	 */
	public boolean hasToolBar() {
		return toolBar;
	}

	/**
	 * Specifies whether the new window should show a tool bar.
	 * @param toolBar
	 */
	public void setToolBar(boolean toolBar) {
		this.toolBar = toolBar;
	}
}
