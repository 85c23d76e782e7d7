package com.ibm.rcp.browser.service;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

/**
 * This event is sent when the title of the loaded document changes.
 * 
 */
public class TitleEvent extends TypedEvent {
	
	/**
	 * Null until setTitle is called. The constructor only records the widget, so listeners must
	 * allow a null title.
	 */
	private String title;

	private static final long serialVersionUID = -5958180462045938755L;

	public TitleEvent(Widget widget) {
		super(widget);
	}

	/**
	 * Returns the title which is now set to the loaded document.
	 * 
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title which is now set to the loaded document. 
	 */
	public void setTitle(String title) {
		this.title = title;
	}

}
