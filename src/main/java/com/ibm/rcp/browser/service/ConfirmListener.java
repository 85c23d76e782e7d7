/*
 * Callback interface whose one method receives a ConfirmEvent for a confirm dialog.
 */
package com.ibm.rcp.browser.service;

import java.util.EventListener;

public interface ConfirmListener extends EventListener {
	public void handleConfirmDialog(ConfirmEvent event);
}
