package com.ibm.rcp.browser.service;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

/**
 * This event is sent when the status text of the browser changes.
 * 
 * @see StatusTextListener
 */
public class StatusTextEvent extends TypedEvent {

	/**
	 * Null until setText is called.
	 */
	private String text;

	private static final long serialVersionUID = -8036454003318463906L;

	public StatusTextEvent(Widget widget) {
		super(widget);
	}

	/**
	 * Returns the status text.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the status text.
	 */
	public void setText(String text) {
		this.text = text;
	}
}
