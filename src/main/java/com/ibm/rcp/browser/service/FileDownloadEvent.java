package com.ibm.rcp.browser.service;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

/**
 * This event is sent when the browser is asked to download a file.
 * 
 * @see FileDownloadListener
 */
public class FileDownloadEvent extends TypedEvent {

	/**
	 * The URL of the file being downloaded; null until setUrl is called.
	 */
	private String url;

	private static final long serialVersionUID = 2690233327406712566L;

	public FileDownloadEvent(Widget widget) {
		super(widget);
	}

	/**
	 * Returns the URL of the file being downloaded.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the URL of the file being downloaded.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
}
