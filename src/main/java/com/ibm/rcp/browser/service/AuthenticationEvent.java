package com.ibm.rcp.browser.service;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

public class AuthenticationEvent extends TypedEvent {

	private static final long serialVersionUID = -2225277698791018185L;

	/**
	 * Starts true. A listener can set it false.
	 */
	private boolean doit = true;

	// user's user name
	private String user;

	// user password
	private String password;
	
	// user's location 
	private String location;
	
	public AuthenticationEvent(Widget w) {
		super(w);
	}

	@Override
	public String toString() {
		String superStr = super.toString();
		// Removes the superclass's closing brace, appends user and location as they are, then
		// restores the brace. The password is left out, so the text form never shows it.
		return superStr.substring(0, superStr.length() - 1) + " name=" + getUser()
				+ " location=" + getLocation() + "}";   
	}

	public void setDoit(boolean doit) {
		this.doit = doit;		
	}

	public boolean isDoit() {
		return this.doit;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return this.password;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser() {
		return this.user;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return this.location;
	}

}
