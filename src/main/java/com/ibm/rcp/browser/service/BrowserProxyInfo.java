/*
 * Holds a proxy configuration: a type from 0 to 3, then either an autoconfig URL or manual
 * per-protocol server and port pairs plus a bypass string. Each setter checks the current type and
 * returns false without storing anything when it does not match, so setProxyType has to be called
 * first. Plain getters return the stored fields, and the per-protocol getX methods build
 * "scheme=server:port" strings, or null when that protocol has no server.
 */
package com.ibm.rcp.browser.service;

public class BrowserProxyInfo {

	// Proxy-Type

	public static final int PROXY_NOPROXY = 0;

	public static final int PROXY_MANUAL_SET = 1;

	public static final int PROXY_AUTOCONFIG = 2;

	public static final int PROXY_AUTODETECT = 3;

	// Port

	public static final int PROXY_DEFAULT_PORT = 80;

	public static final int HTTP_PROXY_DEFAULT_PORT = 80;

	public static final int FTP_PROXY_DEFAULT_PORT = 23;

	public static final int SSL_PROXY_DEFAULT_PORT = 81;

	public static final int GOPHER_PROXY_DEFAULT_PORT = 80;

	public static final int SOCKS_PROXY_DEFAULT_PORT = 80;

	// Proxy-Prefix
	public static final String PROXY_HTTP_HEADER = "http=";

	public static final String PROXY_FTP_HEADER = "ftp=";

	public static final String PROXY_SSL_HEADER = "https=";

	public static final String PROXY_GOPHER_HEADER = "gopher=";

	public static final String PROXY_SOCKS_HEADER = "socks=";

	/**
	 * Defaults to no proxy, so every setter except setProxyType returns false until the type is
	 * changed.
	 */
	private int proxyType = PROXY_NOPROXY;

	private String autoconfigURL; // PROXY_AUTOCONFIG [url]

	private String proxyServer; // PROXY_MANUAL_SET

	private int proxyPort; // PROXY_MANUAL_SET

	private String httpProxyServer; // PROXY_MANUAL_SET

	private int httpProxyPort; // PROXY_MANUAL_SET

	private String sslProxyServer; // PROXY_MANUAL_SET

	private int sslProxyPort; // PROXY_MANUAL_SET

	private String ftpProxyServer; // PROXY_MANUAL_SET

	private int ftpProxyPort; // PROXY_MANUAL_SET

	private String gopherProxyServer; // PROXY_MANUAL_SET

	private int gopherProxyPort; // PROXY_MANUAL_SET

	private String socksProxyServer; // PROXY_MANUAL_SET

	private int socksProxyPort; // PROXY_MANUAL_SET

	private String proxyByPass; // PROXY_MANUAL_SET

	public boolean setProxyType(int pType) {
		// Accepts only 0 through 3 (PROXY_NOPROXY to PROXY_AUTODETECT); for example 4 or -1
		// returns false and leaves the type unchanged.
		if (pType < PROXY_NOPROXY || pType > PROXY_AUTODETECT)
			return false;

		this.proxyType = pType;

		return true;
	}

	public boolean setAutoconfigURL(String url) {
		// Stored only while the type is PROXY_AUTOCONFIG; setProxyType clears nothing, so a later
		// type change keeps this URL.
		if (this.proxyType != PROXY_AUTOCONFIG)
			return false;

		this.autoconfigURL = url;

		return true;
	}

	public boolean setProxy(String proxyServer, int proxyPort) {
		// Rejected unless the type is PROXY_MANUAL_SET; a null server is stored as given and makes
		// getProxy return null.
		if (this.proxyType != PROXY_MANUAL_SET)
			return false;
		this.proxyServer = proxyServer;
		this.proxyPort = proxyPort;

		return true;
	}

	public boolean setHTTPPorxy(String server, int port) {
		// Delegates to setHTTPProxy, with the same type check and result.
		return setHTTPProxy(server, port);
	}

	public boolean setHTTPProxy(String server, int port) {
		if (this.proxyType != PROXY_MANUAL_SET)
			return false;
		this.httpProxyServer = server;
		this.httpProxyPort = port;

		return true;
	}

	public boolean setFTPProxy(String server, int port) {
		if (this.proxyType != PROXY_MANUAL_SET)
			return false;
		this.ftpProxyServer = server;
		this.ftpProxyPort = port;

		return true;
	}

	public boolean setSSLProxy(String server, int port) {
		if (this.proxyType != PROXY_MANUAL_SET)
			return false;

		this.sslProxyServer = server;
		this.sslProxyPort = port;

		return true;
	}

	public boolean setGopherProxy(String server, int port) {
		if (this.proxyType != PROXY_MANUAL_SET)
			return false;

		this.gopherProxyServer = server;
		this.gopherProxyPort = port;

		return true;
	}

	public boolean setSocksProxy(String server, int port) {
		if (this.proxyType != PROXY_MANUAL_SET)
			return false;

		this.socksProxyServer = server;
		this.socksProxyPort = port;

		return true;
	}

	/**
	 * Stored verbatim; its format is not checked here.
	 */
	public boolean setProxyByPass(String proxyByPass) {
		if (this.proxyType != PROXY_MANUAL_SET)
			return false;

		this.proxyByPass = proxyByPass;

		return true;
	}

	/**
	 * Returns the last stored URL even if the type has since moved away from PROXY_AUTOCONFIG.
	 */
	public String getAutoConfigURL() {
		return this.autoconfigURL;
	}

	public String getProxyServer() {
		return this.proxyServer;
	}

	public int getProxyPort() {
		return this.proxyPort;
	}

	public String getProxy() {
		// Null when no server is set, otherwise server and port with no scheme prefix, for example
		// server srv and port 8080 give "srv:8080".
		if (this.proxyServer == null)
			return null;

		return this.proxyServer + ":" + this.proxyPort;
	}

	public String getHTTPProxyServer() {
		return this.httpProxyServer;
	}

	public int getHTTPProxyPort() {
		return this.httpProxyPort;
	}

	public String getHTTPProxy() {
		if (this.httpProxyServer == null)
			return null;

		// Adds the scheme prefix, so server srv and port 8080 give "http=srv:8080"; the FTP, SSL,
		// Gopher and Socks getters below follow the same pattern with their own prefix.
		return PROXY_HTTP_HEADER + this.httpProxyServer + ":" + this.httpProxyPort;
	}

	public String getFTPProxyServer() {
		return this.ftpProxyServer;
	}

	public int getFTPProxyPort() {
		return this.ftpProxyPort;
	}

	public String getFTPProxy() {
		if (this.ftpProxyServer == null)
			return null;

		return PROXY_FTP_HEADER + this.ftpProxyServer + ":" + this.ftpProxyPort;
	}

	public String getSSLProxyServer() {
		return this.sslProxyServer;
	}

	public int getSSLProxyPort() {
		return this.sslProxyPort;
	}

	public String getSSLProxy() {
		if (this.sslProxyServer == null)
			return null;

		// The SSL entry uses the "https=" prefix.
		return PROXY_SSL_HEADER + this.sslProxyServer + ":" + this.sslProxyPort;
	}

	public String getGopherProxyServer() {
		return this.gopherProxyServer;
	}

	public int getGopherProxyPort() {
		return this.gopherProxyPort;
	}

	public String getGopherProxy() {
		if (this.gopherProxyServer == null)
			return null;

		return PROXY_GOPHER_HEADER + this.gopherProxyServer + ":" + this.gopherProxyPort;
	}

	public String getSocksProxyServer() {
		return this.socksProxyServer;
	}

	public int getSocksProxyPort() {
		return this.socksProxyPort;
	}

	public String getSocksProxy() {
		if (this.socksProxyServer == null)
			return null;

		return PROXY_SOCKS_HEADER + this.socksProxyServer + ":" + this.socksProxyPort;
	}

	public String getProxyByPass() {
		return this.proxyByPass;
	}

	public int getProxyType() {
		return this.proxyType;
	}
}
