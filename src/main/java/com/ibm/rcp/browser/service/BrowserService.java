package com.ibm.rcp.browser.service;

import java.lang.reflect.Constructor;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLDocument;

/**
 * Operations a browser implementation provides. Nearly every call takes the native browser
 * Composite it acts on. The add and remove methods order their arguments differently: add takes
 * the listener, the browser, the WebBrowser and the list, while remove takes the listener, the
 * list, then the browser. The document-complete and context-menu add methods take no WebBrowser at
 * all. The lists are raw, so their element types are not checked when compiled.
 */
public interface BrowserService {
    /**
     * Constructor supplied by the implementation. It is called through reflection, so its
     * arguments are only checked at run time.
     */
    Constructor getBrowserConstructor();
    
	/**
	 * Move to Back Page
	 * 
	 * @param browser
	 * @see Browser
	 */
	boolean back(Composite browser);

	/**
	 * Move to Forward Page
	 * @param browser
	 * @see Browser
	 */
	boolean forward(Composite browser);

	/**
	 * Page Load Stop
	 * @param browser
	 * @see Browser
	 */
	void stop(Composite browser);

	/**
	 * Refresh
	 * @param browser
	 * @see Browser
	 */
	void refresh(Composite browser);

	/**
	 * Execute JavaScript
	 * 
	 * @param script
	 *            JavaScript strings
	 * @param browser
	 * @return true if the operation was successful otherwise false
	 * @see Browser
	 */
	boolean execute(String script, Composite browser);

	/**
	 * Runs a named command on the document in the given browser. showUI and value are passed along
	 * with the command, and the result is returned as a boolean.
	 */
	boolean execCommand(String command, boolean showUI, String value, Composite browser);

    /**
     * Reports whether the named command can run in the given browser.
     */
    boolean queryCommandEnabled(String command, Composite browser);

	/**
	 * getURL
	 * @param browser
	 * @return URL
	 * @see Browser
	 */
	String getUrl(Composite browser);

	/**
	 * setURL
	 * 
	 * @param url
	 * @param browser
	 * @return true if the operation was successful otherwise false.
	 * @see Browser
	 */
	boolean setUrl(String url, Composite browser);

	/**
	 * setUrl with post command
	 * 
	 * @param url -
	 *            url with only base url(no parameter)
	 * @param postData
	 * @param headers
	 * @param browser
	 * @return true if the operation was successful otherwise false.
	 * @see Browser
	 */
	boolean setUrl(String url, String postData, String[] headers, Composite browser);

	/**
	 * Load HTML Strings.
	 * 
	 * @param html
	 *            HTML Strings
	 * @return true if the operation was successful otherwise false.
	 * @see Browser
	 */
	boolean setText(String html, Composite browser);

	/**
	 * getText
	 * @param browser
	 * @return HTML
	 * @see Browser
	 */
	String getText(Composite browser);

	/**
	 * 
	 * @param closeWindowListener
	 * @param browser
	 * @param webBrowser
	 * @param listeners
	 * @see Browser
	 */
	void addCloseWindowListener(CloseWindowListener closeWindowListener, Composite browser,
			WebBrowser webBrowser, List listeners);

	/**
	 * 
	 * @param closeWindowListener
	 * @param listeners
	 * @param browser
	 * @see Browser
	 */
	void removeCloseWindowListener(CloseWindowListener closeWindowListener, List listeners,
			Composite browser);

	/**
	 * 
	 * @param locationListener
	 * @param browser
	 * @param webBrowser
	 * @param listeners
	 * @see Browser
	 */
	void addLocationListener(LocationListener locationListener, Composite browser,
			WebBrowser webBrowser, List listeners);

	/**
	 * 
	 * @param locationListener
	 * @param listeners
	 * @param browser
	 * @see Browser
	 */
	void removeLocationListener(LocationListener locationListener, List listeners,
			Composite browser);

	/**
	 * 
	 * @param authenticationListener
	 * @param browser
	 * @param webBrowser
	 * @param listeners
	 * @see Browser
	 */
	void addAuthenticationListener(AuthenticationListener authenticationListener,
			Composite browser, WebBrowser webBrowser, List listeners);

	/**
	 * 
	 * @param authenticationListener
	 * @param listeners
	 * @param browser
	 * @see Browser
	 */
	void removeAuthenticationListener(AuthenticationListener authenticationListener, List listeners,
			Composite browser);

	/**
	 * 
	 * @param certificateErrorListener
	 * @param browser
	 * @param webBrowser
	 * @param listeners
	 * @see Browser
	 */
	void addCertificateErrorListener(CertificateErrorListener certificateErrorListener,
			Composite browser, WebBrowser webBrowser, List listeners);

	/**
	 * 
	 * @param certificateErrorListener
	 * @param listeners
	 * @param browser
	 * @see Browser
	 */
	void removeCertificateErrorListener(CertificateErrorListener certificateErrorListener, List listeners,
			Composite browser);

	/**
	 * 
	 * @param alertListener
	 * @param browser
	 * @param webBrowser
	 * @param listeners
	 * @see Browser
	 */
	void addAlertListener(AlertListener alertListener, Composite browser,
			WebBrowser webBrowser, List listeners);

	/**
	 * 
	 * @param alertListener
	 * @param listeners
	 * @param browser
	 * @see Browser
	 */
	void removeAlertListener(AlertListener alertListener, List listeners,
			Composite browser);

	/**
	 * 
	 * @param confirmListener
	 * @param browser
	 * @param webBrowser
	 * @param listeners
	 * @see Browser
	 */
	void addConfirmListener(ConfirmListener confirmListener, Composite browser,
			WebBrowser webBrowser, List listeners);

	/**
	 * 
	 * @param confirmListener
	 * @param listeners
	 * @param browser
	 * @see Browser
	 */
	void removeConfirmListener(ConfirmListener confirmListener, List listeners,
			Composite browser);

	/**
	 * 
	 * @param promptListener
	 * @param browser
	 * @param webBrowser
	 * @param listeners
	 * @see Browser
	 */
	void addPromptListener(PromptListener promptListener, Composite browser,
			WebBrowser webBrowser, List listeners);

	/**
	 * 
	 * @param promptListener
	 * @param listeners
	 * @param browser
	 * @see Browser
	 */
	void removePromptListener(PromptListener promptListener, List listeners,
			Composite browser);

	/**
	 * 
	 * @param openWindowListener
	 * @param browser
	 * @param webBrowser
	 * @param listeners
	 * @see Browser
	 */
	void addOpenWindowListener(OpenWindowListener openWindowListener, Composite browser,
			WebBrowser webBrowser, List listeners);

	/**
	 * 
	 * @param openWindowListener
	 * @param listeners
	 * @param browser
	 * @see Browser
	 */
	void removeOpenWindowListener(OpenWindowListener openWindowListener, List listeners,
			Composite browser);

	/**
	 * 
	 * @param progressListener
	 * @param browser
	 * @param webBrowser
	 * @param listeners
	 * @see Browser
	 */
	void addProgressListener(ProgressListener progressListener, Composite browser,
			WebBrowser webBrowser, List listeners);

	/**
	 * 
	 * @param progressListener
	 * @param listeners
	 * @param browser
	 * @see Browser
	 */
	void removeProgressListener(ProgressListener progressListener, List listeners,
			Composite browser);

	/**
	 * 
	 * @param statusTextListener
	 * @param browser
	 * @param webBrowser
	 * @param listeners
	 * @see Browser
	 */
	void addStatusTextListener(StatusTextListener statusTextListener, Composite browser,
			WebBrowser webBrowser, List listeners);

	/**
	 * 
	 * @param statusTextListener
	 * @param listeners
	 * @param browser
	 * @see Browser
	 */
	void removeStatusTextListener(StatusTextListener statusTextListener, List listeners,
			Composite browser);

	/**
	 * 
	 * @param titleListener
	 * @param browser
	 * @param webBrowser
	 * @param listeners
	 * @see Browser
	 */
	void addTitleListener(TitleListener titleListener, Composite browser,
			WebBrowser webBrowser, List listeners);

	/**
	 * 
	 * @param titleListener
	 * @param listeners
	 * @param browser
	 * @see Browser
	 */
	void removeTitleListener(TitleListener titleListener, List listeners,
			Composite browser);

	/**
	 * 
	 * @param visibilityWindowListener
	 * @param browser
	 * @param webBrowser
	 * @param listeners
	 * @see Browser
	 */
	void addVisibilityWindowListener(VisibilityWindowListener visibilityWindowListener, Composite browser,
			WebBrowser webBrowser, List listeners);

	/**
	 * 
	 * @param visibilityWindowListener
	 * @param listeners
	 * @param browser
	 * @see Browser
	 */
	void removeVisibilityWindowListener(VisibilityWindowListener visibilityWindowListener, List listeners,
			Composite browser);

	/**
	 * Browser Home
	 * @param browser
	 * @see Browser
	 */
	boolean home(Composite browser);

	/**
	 * 
	 * @param browser
	 * @see Browser
	 */
	void print(Composite browser);

	/**
	 * 
	 * @param browser
	 */
	void pageSetup(Composite browser);
	
	/**
	 * 
	 * @param browser
	 */
    void printPreview(Composite browser);

	/**
	 * get the SecuritySettings Object
	 * 
	 * @param browser
	 * @return SecuritySettings object
	 * @see SecuritySettings
	 */
	SecuritySettings getSecuritySettings(Composite browser);

	/**
	 * 
	 * @param offset
	 * @param browser
	 */
	public void navigate(int offset, Composite browser);
	
	/**
	 * setProxy
	 * @param bpi
	 * @param browser
	 * @return true if the operation was successful otherwise false
	 * @see Browser
	 */
	boolean setProxy(BrowserProxyInfo bpi, Composite browser);

	/**
	 * 
	 * @param url
	 * @param cookie
	 * @param browser
	 */
	public boolean setCookie2(String url, String cookie, Composite browser);

	/**
	 * 
	 * @param url
	 * @param name
	 * @param browser
	 * @return cookie String
	 */
	public String getCookie2(String url, String name, Composite browser);

	/**
	 * 
	 * @param browser
	 * @return the WebHistory object
	 * @see WebHistory
	 */
	public WebHistory getWebHistory(Composite browser);
	
	/**
	 * 
	 * @param domEvent
	 * @param browser
	 * @return the SWT Event object
	 */
    Event makeSWTEvent(org.w3c.dom.events.Event domEvent, Composite browser);

    /**
     * 
     * @param domEvent
     */
    public void stopEvent(org.w3c.dom.events.Event domEvent);

    /**
     * 
     * @param target
     * @param nativeControl
     */
	public void releaseDocument(EventTarget target, Composite nativeControl);
	
    /**
     * 
     * @return String of which browser is used
     */
    public String whichBrowser();
    
	/**
	 * 
	 * @param fileDownloadListener
	 * @param browser
	 * @param webBrowser
	 * @param listeners
	 * @see Browser
	 */
	void addFileDownloadListener(FileDownloadListener fileDownloadListener, Composite browser,
			WebBrowser webBrowser, List listeners);

	/**
	 * remove the file download listener
	 * 
	 * @param browser
	 * @see Browser
	 */
	void removeFileDownloadListener(Composite browser);
	/**
	 * Removes one given listener and its entry in the list. The overload above takes only the
	 * browser.
	 */
	void removeFileDownloadListener(FileDownloadListener downloadFileListener, List listeners,
            Composite browser);
	
	/**
	 * 
	 * @param documentCompleteListener
	 * @param browser
	 * @param listeners
	 * @see Browser
	 */
	void addDocumentCompleteListener(DocumentCompleteListener documentCompleteListener, Composite browser,
			List listeners);

	/**
	 * remove the document complete listener
	 * 
	 * @param browser
	 * @see Browser
	 */
	void removeDocumentCompleteListener(DocumentCompleteListener documentCompleteListener, List listeners,
            Composite browser);

	/**
	 * add context menu listener to handle context menu event.
	 * 
	 * @param contextMenuListener
	 * @param browser
	 * @param listeners
	 * @see Browser
	 */
	void addContextMenuListener(ContextMenuListener contextMenuListener, Composite browser,
			List listeners);

	/**
	 * remove the context menu listener
	 * 
	 * @param browser
	 * @see Browser
	 */
	void removeContextMenuListener(Composite browser);

	/**
	 * remove the given ContextMenuListener
	 * 
	 * @param contextMenuListener
	 * @param browser
	 * @see Browser
	 */
	void removeContextMenuListener(ContextMenuListener contextMenuListener, List listeners,
            Composite browser);
	
	/**
	 * Check for canGoBack
	 * 
	 * @param browser
	 * @return
	 */
	boolean isBackEnabled(Composite browser);

	/**
	 * Check for canGoForward
	 * 
	 * @param browser
	 * @return
	 */
	boolean isForwardEnabled(Composite browser);

	/**
	 * The only session call here that takes no browser argument.
	 */
	public void clearSessions();
	
	/**
	 * return allowed java classes
	 * 
	 * @return String allowed java classes
	 */
	public String[] getJavaScriptAllowedClasses(Composite browser);

	/**
	 * add javascript allowed class
	 * 
	 * @param className
	 * @return boolean true if successful
	 */
	public boolean addJavaScriptAllowedClass(String className, Composite browser);

	/**
	 * @param className
	 * @return boolean true if successful
	 */
	public boolean removeJavaScriptAllowedClass(String className, Composite browser);
	
	/**
	 * @param loader
	 */
	public void setCreatorClassLoader(ClassLoader loader, Composite browser);

	/**
	 * 
	 * @return classLoader
	 */
	public ClassLoader getCreatorClassLoader(Composite browser);

    /**
	 * Get HTMLDocument interface for this browser
	 * 
	 * @param browser
	 * @return HTMLDocument
	 */
	HTMLDocument getDocument(Composite browser);
    
	/**
	 * @param host
	 * @param realm
	 * @param user
	 * @param password
	 * @return
	 */
    boolean setBasicAuth(String host, int port, String realm, boolean isProxy, String user, String password, Composite browser);
    
    /**
     * Same as the String overload but takes the password as a char array, so the caller can clear
     * it after use.
     */
    boolean setBasicAuth(String host, int port, String realm, boolean isProxy, String user, char[] password, Composite browser);

    /**
	 * Hide or show the context menu
	 * 
	 * @param enable
	 * @param browser
	 */
	void enableContextMenu(boolean enable, Composite browser);

	/**
	 * Create a new JavaScript function.
	 * 
	 * @param function the new function to be created
	 */
    void createFunction (BrowserFunction function, Composite browser);

	/**
	 * Destroy a JavaScript function.
	 * 
	 * @param function the function to be destroyed
	 */
    void destroyFunction (BrowserFunction function, Composite browser);

	/**
	 * Evaluate JavaScript in the context of the receiver's current document and return the result.
	 * 
	 * @param script the JavaScript to be executed
	 * @param browser
	 * @return the return value, which may be null, from evaluating the JavaScript.
	 */
    Object evaluate (String script, Composite browser);
    
    /**
     * 
     * @param nativeControl
     * @return true if the listener terminates the close process.
     */
	public boolean onBeforeUnload(Composite nativeControl);
    
	/**
	 * get the selected text
	 * @param nativeControl
	 * @return the selected text
	 */
	public String getSelectedText(Composite nativeControl);
    
	/**
	 * Check whether the selection exists in the page at the cursor
	 * @param nativeControl
	 * @return true when has selected text
	 */
	public boolean doesSelectionExist(Composite nativeControl);
    
	/**
	 * To access the Mozilla Memory Reporter Service
	 * @return MozillaMemoryReporterService
	 * @see MozillaMemoryReporterService
	 */
	public MozillaMemoryReporterService getMozillaMemoryReporterService();

	/**
	 * To get the preference service for Mozilla
	 * @param nativeControl
	 * @return MozillaPrefService
	 * @see com.ibm.rcp.browser.service.MozillaPrefService
	 */
	public MozillaPrefService getMozillaPrefService(Composite nativeControl);

    /**
     * To enable or disable NTLM authentication (Single Sign-On(SSO) authentication)
     * @param nativeControl The control to enable SSO for
     * @param enable true to enable SSO, false to disable
     */
	public void enableSSO(Composite nativeControl, boolean enable);
	

    /**
     * To query whether NTLM authentication (Single Sign-On(SSO) authentication) is enabled
     * @param nativeControl The control to query
     * @return whether SSO is enabled
     */
	public boolean isSSOEnabled(Composite nativeControl);

	/**
     * To enable or disable the extended SSL error reporting - it is used to send the CertificateErrorEvent
     * @param nativeControl The control to enable extended SSL error reporting 
     * @param enable true to  enable extended SSL error reporting, false to disable
	 */
	public void enableExtendedCertErrorNotification(Composite nativeControl, boolean enable);
	
    /**
     * To query for if the extended SSL error reporting - it is used to send the CertificateErrorEvent
     * @param nativeControl The control to query
     * @return whether extended SSL error reporting is enabled
     */
	public boolean isExtendedCertErrorNotificationEnabled(Composite nativeControl);

 	/**
	 * Gets the group id for an EmbeddedBrowser widget running in the internet explorer out of
	 * process server.
	 * @param nativeControl
	 * @return groupId String
	 */
	public String getIEOOPProcessGroupID(Composite nativeControl);
}
