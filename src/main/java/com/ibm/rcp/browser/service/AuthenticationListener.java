/*
 * Callback interface whose method receives an AuthenticationEvent carrying user, password and
 * location.
 */
package com.ibm.rcp.browser.service;

import java.util.EventListener;

public interface AuthenticationListener extends EventListener {
	public void authenticate(AuthenticationEvent event);
}
