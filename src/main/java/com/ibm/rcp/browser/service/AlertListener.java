/*
 * Callback interface whose one method receives an AlertEvent for an alert dialog.
 */
package com.ibm.rcp.browser.service;

import java.util.EventListener;

public interface AlertListener extends EventListener {
	public void handleAlertDialog(AlertEvent event);
}
