package com.ibm.rcp.browser.service;

import java.util.EventListener;

/**
 * events generated when certificate errors occur while loading a web page.
 * @see CertificateErrorEvent
 */
public interface CertificateErrorListener extends EventListener {
	/**
	 * Receives the event. The handler may change doit and the permanent-store flag.
	 */
	public void handleCertificateError(CertificateErrorEvent event);
}
