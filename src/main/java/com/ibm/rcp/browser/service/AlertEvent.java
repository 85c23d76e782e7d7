/*
 * Carries an alert's title and text on an SWT typed event, plus a flag telling the receiver
 * whether to show the default dialog. Listeners read the text and title and may clear the flag.
 */
package com.ibm.rcp.browser.service;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

public class AlertEvent extends TypedEvent {

	private static final long serialVersionUID = -5720511364551099194L;

	private String alertText;
	private String alertTitle;
	/**
	 * Starts true, so the default dialog is requested unless a listener sets it to false.
	 */
	private boolean useDefaultDialog = true;

	public AlertEvent(Widget w) {
		super(w);
	}

	public String getAlertText() {
		return alertText;
	}

	public void setAlertText(String text) {
		this.alertText = text;
	}

	public String getAlertTitle() {
		return alertTitle;
	}

	public void setAlertTitle(String title) {
		this.alertTitle = title;
	}

	public boolean getUseDefaultDialog() {
		return this.useDefaultDialog;
	}

	/**
	 * Sets whether the controlling application should use the default dialog.
	 * @param useDefaultDialog
	 */
	public void setUseDefaultDialog(boolean useDefaultDialog) {
		this.useDefaultDialog = useDefaultDialog;
	}

	@Override
	public String toString() {
		String superStr = super.toString();
		// Drops the last character of the superclass text, its closing brace, appends title, text
		// and flag, then puts the brace back.
		return superStr.substring(0, superStr.length() - 1) + " Alert Dialog Title=" + alertTitle +
		" Alert Dialog Text=" + alertText + " Whether to use the default Alert Dialog=" + this.useDefaultDialog + "}";  
	}
}
