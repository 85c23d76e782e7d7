/*
 * Carries a confirm dialog's title, text, three button titles and a checkbox message and value on
 * an SWT typed event. The receiver records the chosen button in optionValue and may change the
 * checkbox value. useDefaultDialog starts false, unlike the alert event.
 */
package com.ibm.rcp.browser.service;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

public class ConfirmEvent extends TypedEvent {

	private static final long serialVersionUID = -4517011675899202438L;

	public static enum ButtonOptionType {
		BUTTON_POS_0, BUTTON_POS_1, BUTTON_POS_2
	}

	private String dialogTitle;

	private String dialogText;

	private String[] buttonTitle;

	private String checkMsg;

	private boolean checkValue;

	/**
	 * Null until setOptionValue is called.
	 */
	private ButtonOptionType optionValue;

	private boolean useDefaultDialog = false;

	public ConfirmEvent(Widget w) {
		super(w);
		// Three null slots; setButtonTitle later stores whatever array it is given, of any length
		// or null.
		buttonTitle = new String[3];
	}

	public ConfirmEvent(Widget w, String dialogTitle, String dialogText, String buttonTitle0,
			String buttonTitle1, String buttonTitle2, String checkMsg, boolean checkValue) {
		super(w);
		this.buttonTitle = new String[3];
		this.buttonTitle[0] = buttonTitle0;
		this.buttonTitle[1] = buttonTitle1;
		this.buttonTitle[2] = buttonTitle2;
		this.dialogTitle = dialogTitle;
		this.dialogText = dialogText;
		this.checkMsg = checkMsg;
		this.checkValue = checkValue;
	}

	public ButtonOptionType getOptionValue() {
		return this.optionValue;
	}

	public void setOptionValue(ButtonOptionType option) {
		this.optionValue = option;
	}

	public String getDialogTitle() {
		return this.dialogTitle;
	}

	public void setDialogTitle(String title) {
		this.dialogTitle = title;
	}
	
	public String getDialogText() {
		return this.dialogText;
	}

	public void setDialogText(String text) {
		this.dialogText = text;
	}
	
	public String[] getButtonTitle() {
		// Returns the internal array itself, so writes by the caller change this event's titles.
		return buttonTitle;
	}
	
	public void setButtonTitle(String[] buttons) {
		this.buttonTitle = buttons;
	}
	
	public String getCheckMsg() {
		return this.checkMsg;
	}
	
	public void setCheckMsg(String msg) {
		this.checkMsg = msg;
	}
	
	public boolean getCheckValue() {
		return this.checkValue;
	}
	
	public void setCheckValue(boolean value) {
		this.checkValue = value;
	}
		
	public boolean getUseDefaultDialog() {
		return this.useDefaultDialog;
	}

	public void setUseDefaultDialog(boolean useDefaultDialog) {
		this.useDefaultDialog = useDefaultDialog;
	}

}
