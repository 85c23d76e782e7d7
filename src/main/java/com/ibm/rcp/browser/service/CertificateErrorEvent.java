/*
 * Describes a certificate problem on an SWT typed event: target host and port, a set of error flag
 * bits, an optional message for each error kind, and the raw DER bytes of the certificates. A
 * listener reads these and answers through doit, true by default, and storeCertPermanently, false
 * by default. getProblemsToString joins the messages that are present, and toString embeds that
 * text.
 */
package com.ibm.rcp.browser.service;

import java.util.ArrayList;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

/**
 * @see CertificateErrorListener
 */
public class CertificateErrorEvent extends TypedEvent {

	private static final long serialVersionUID = 1356292227662644821L;

	// Certification problems - Flags
	public static final int ERROR_UNTRUSTED = 0x0001;

	/**
	 * The flags are distinct single bits, so they can be combined with OR; for example untrusted
	 * plus time is 0x0005.
	 */
	public static final int ERROR_MISMATCH = 0x0002;

	public static final int ERROR_TIME = 0x0004;
	
	// Target Site host
	private String host; 
	
	// Target Site port
	private int port;

	// Certification problems - Flags
	private int errorFlags;
	
	// Certification problems - StrErrors - Untrusted
	private String ErrorUntrustedStr = null;

	// Certification problems - StrErrors - Mismatch
	private String ErrorMismatchStr = null;

	// Certification problems - StrErrors - Time
	private String ErrorTimeStr = null;
	
	// Certification problems - RawCert DERs
	public ArrayList<byte[]> rawCertInDERArray;

	// do again after accept CertificationError
	private boolean doit = true;
	
	// whether the accepted certificate is stored permanently
	private boolean storeCertPermanently = false;

	public boolean isStoreCertPermanently() {
		return storeCertPermanently;
	}

	public void setStoreCertPermanently(boolean storePermanently) {
		this.storeCertPermanently = storePermanently;
	}

	public CertificateErrorEvent(Widget w) {
		super(w);
	}

	public void setDoit(boolean doit) {
		this.doit = doit;		
	}

	public boolean isDoit() {
		return this.doit;
	}
	
	public void setHost(String host) {
		this.host = host;		
	}

	public String getHost() {
		return this.host;
	}

	public void setPort(int port) {
		this.port = port;		
	}

	public int getPort() {
		return this.port;
	}
	
	/**
	 * Any int is stored; it is not checked against the ERROR_ constants.
	 */
	public void setErrorFlags(int errorFlags) {
		this.errorFlags = errorFlags;
	}

	public int getErrorFlags() {
		return this.errorFlags;
	}
	
	public void setErrorUntrustedStr(String errorUntrustedStr) {
		this.ErrorUntrustedStr = errorUntrustedStr;
	}

	public String getErrorUntrustedStr() {
		return this.ErrorUntrustedStr;
	}

	public void setErrorMismatchStr(String errorMismatchStr) {
		this.ErrorMismatchStr = errorMismatchStr;
	}

	public String getErrorMismatchStr() {
		return this.ErrorMismatchStr;
	}

	public void setErrorTimeStr(String errorTimeStr) {
		this.ErrorTimeStr = errorTimeStr;
	}

	public String getErrorTimeStr() {
		return this.ErrorTimeStr;
	}
	
	/**
	 * The list is stored as given, not copied, so later changes by the caller show through the
	 * getter.
	 */
	public void setRawCertInDERArray(ArrayList rawCertInDERArray) {
		this.rawCertInDERArray = rawCertInDERArray;
	}

	public ArrayList getRawCertInDERArray() {
		return this.rawCertInDERArray;
	}
	
	public String getProblemsToString() {
		// Appends each non-null message followed by a newline, in the order untrusted, mismatch,
		// time; with all three null the result is empty, and only a time message "expired" gives
		// "expired\n".
		String problems = "";
		if (this.ErrorUntrustedStr != null)
			problems += this.ErrorUntrustedStr + "\n";
		if (this.ErrorMismatchStr != null)
			problems += this.ErrorMismatchStr + "\n";
		if (this.ErrorTimeStr != null)
			problems += this.ErrorTimeStr + "\n";
		
		return problems;
	}
	
	@Override
	public String toString() {
		String superStr = super.toString();
		// Removes the superclass's closing brace before appending host, port and problems; the
		// problem text may hold newlines.
		return superStr.substring(0, superStr.length() - 1) + " Target Site Host=" + this.host +
			" Target Site port=" + this.port +
			" Certification Problems=" + this.getProblemsToString() + "}";  
	}
}
