package com.ibm.rcp.browser.service;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

/**
 * This event is sent when the browser makes progress in loading the current document.
 * 
 * @see ProgressListener
 */
public class ProgressEvent extends TypedEvent {

	/**
	 * How much of the document has been loaded, out of total.
	 */
	private int current;

	private int total;

	private static final long serialVersionUID = 4210548513466453409L;

	public ProgressEvent(Widget widget) {
		super(widget);
	}

	/**
	 * Returns how much of the document has been loaded.
	 */
	public int getCurrent() {
		return current;
	}

	/**
	 * Sets how much of the document has been loaded.
	 */
	public void setCurrent(int current) {
		this.current = current;
	}

	/**
	 * Returns the size of the whole document.
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * Sets the size of the whole document.
	 */
	public void setTotal(int total) {
		this.total = total;
	}
}
