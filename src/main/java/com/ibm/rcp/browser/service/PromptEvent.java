package com.ibm.rcp.browser.service;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

/**
 * An {@link PromptEvent} contains the following fields:
 * <ul>
 * <li><code>widget</code> - the widget that fired the event.</li>
 * <li><code>promptTitle</code> - the JavaScript prompt dialog title.</li>
 * <li><code>promptText</code> - the JavaScript prompt dialog text.</li>
 * <li><code>promptValue</code> - the JavaScript prompt dialog's input text.</li>
 * <li><code>checkMessage</code> - the checkbox message.</li>
 * <li><code>checkValue</code> - the checkbox value</li>
 * <li><code>dialogResult</code> - the confirm dialog's result (user's choice).</li>
 * <li><code>useDefaultDialog</code> - whether the default dialog is shown.</li>
 * </ul>
 * 
 *
 */
public class PromptEvent extends TypedEvent {
	private static final long serialVersionUID = 1068833330731552162L;

	private String promptTitle;
	
	private String promptText;
	
	private String promptValue;
	
	private String checkMessage;
	
	private boolean checkValue;

	/**
	 * Starts false, and neither constructor changes it, so a confirm that no listener answers
	 * returns false to JavaScript.
	 */
	private boolean dialogResult = false;
	
	/**
	 * Also false by default, so the default dialog is shown only when a listener sets this to
	 * true.
	 */
	private boolean useDefaultDialog;

	/**
	 * Stores each argument as given, nulls included. dialogResult and useDefaultDialog keep their
	 * false defaults.
	 */
	public PromptEvent(Widget widget, String promptTitle, String promptText,
			String promptValue, String checkMessage, boolean checkValue) {
		super(widget);
		this.promptTitle = promptTitle;
		this.promptText  = promptText;
		this.promptValue = promptValue;
		this.checkMessage = checkMessage;
		this.checkValue = checkValue;
	}
	
	/**
	 * Records only the widget. All strings stay null and checkValue stays false until the setters
	 * are used.
	 */
	public PromptEvent(Widget widget) {
		super(widget);
	}
	
	/**
	 * Returns the JavaScript prompt dialog title.
	 * <p>
	 * For HTML element, the returned value may be null.
	 * 
	 * @return dialog title
	 */
	public String getPromptTitle() {
		return promptTitle;
	}

	/**
	 * Sets the JavaScript prompt dialog title. Typically, this method is
	 * called by <code>PromptListener</code>.
	 * 
	 * @param promptTitle
	 */
	public void setPromptTitle(String promptTitle) {
		this.promptTitle = promptTitle;
	}

	/**
	 * Returns the JavaScript prompt dialog text.
	 * <p>
	 * For HTML element, the returned value may be null.
	 * 
	 * @return dialog text.
	 */
	public String getPromptText() {
		return promptText;
	}

	/**
	 * Sets the JavaScript prompt dialog text. Typically, this method is called
	 * by <code>PromptListener</code>.
	 * 
	 * @param promptText
	 */
	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	/**
	 * Returns the JavaScript prompt dialog's default input text. Native HTML
	 * element does not have this attribute, so in this case this will return
	 * null.
	 * 
	 * @return input text.
	 */
	public String getPromptValue() {
		return promptValue;
	}

	/**
	 * Sets the JavaScript's result. The default value is <code>null</code>
	 * which means the behavior of JavaScript prompt dialog depends on browser
	 * implementation, If is is set to the dialog's default input text, then the
	 * normal prompt dialog will be invoked. In order to simulate a result chose
	 * (like choosing "Cancel"), this attribute must be set to
	 * <code>null</code> while the <code>handlePromptDialog</code> is notified.
	 * <p>
	 * Native HTML element does not have this attribute, so in this case setting
	 * this field has no effects.
	 * 
	 * @param result
	 *            a text or null value representing the JavaScript's result.
	 */
	public void setPromptValue(String result) {
		// The same field holds the default input text and the listener's answer. After this call
		// getPromptValue returns the answer, and the original default is lost.
		this.promptValue = result;
	}

	/**
	 * Holds the checkbox label, which is null when the event was built from the widget alone.
	 */
	public String getCheckMessage() {
		return checkMessage;
	}

	public void setCheckMessage(String checkMessage) {
		this.checkMessage = checkMessage;
	}

	/**
	 * Holds the checkbox state, which is false when the event was built from the widget alone. A
	 * listener may overwrite it through setCheckValue.
	 */
	public boolean getCheckValue() {
		return checkValue;
	}

	public void setCheckValue(boolean checkValue) {
		this.checkValue = checkValue;
	}
	
	/**
	 * Returns the confirm dialog's result. This will be returned to JavaScript
	 * when the JavaScript context restored control. The default value is false,
	 * this method makes sense only when the {@link PromptEvent} is sent to
	 * <code>PromptListener</code>.
	 * 
	 * @return
	 */
	public boolean getDialogResult() {
		return dialogResult;
	}

	/**
	 * Sets the confirm dialog's result. This method makes sense only when the
	 * {@link PromptEvent} is sent to {@link PromptListener} while a JavaScript
	 * <code>confirm</code> dialog is to be shown. The browser will return the
	 * result to JavaScript so that JavaScript can continue processing based on
	 * this result.
	 * 
	 * @param result
	 *            dialog's result to be set.
	 */
	public void setDialogResult(boolean result) {
		this.dialogResult = result;
	}
	
	/**
	 * If useDefaultDialog is true, the default dialog of underlying implementation will 
	 * show the alert dialog to end-users. 
	 */  
	public boolean getUseDefaultDialog() {
		return useDefaultDialog;
	}

	/**
	 *  Set whether to show the default prompt dialog. The default value is false.
	 * @param useDefaultDialog set the value whether to use the default dialog.
	 */
	public void setUseDefaultDialog(boolean useDefaultDialog) {
		this.useDefaultDialog = useDefaultDialog;
	}
}
