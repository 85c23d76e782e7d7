package com.ibm.rcp.browser.service;

import java.util.EventListener;

/**
 * Implements this interface for handling the prompt event.
 * 
 *
 */
public interface PromptListener extends EventListener {
    /**
     * This method is for receiving {@link PromptEvent} when JavaScript window.prompt() is invoke.
     * The user can fill his/her name in the prompt text area and click the button.
     * When the click event is processed in the implementation of this method, 
     * the result will be pass to JavaScript. For example:
     * <pre>
     * if(promptEvent.getUseDefaultDialog()) {
     *    textArea.setFocus();
     *    promptEvent.setPromptValue(text);
     * } else {
     *    String result = PromptDialog.promptDlg(text);
     *    promptEvent.setPromptValue(result);
     * }
     * </pre>
     * 
     * @param event
     */
	void handlePromptDialog(PromptEvent event);
}
