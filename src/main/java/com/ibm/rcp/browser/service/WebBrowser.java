package com.ibm.rcp.browser.service;

import com.ibm.rcp.browser.service.internal.ext.BrowserServiceNLS;
import com.ibm.rcp.browser.service.internal.ext.BrowserServiceRegistry;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.osgi.service.prefs.Preferences;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLDocument;

/**
 * 
 * Provides the ability to browse Internet Explorer on Windows or XULRunner on
 * both Windows and Linux OS.
 * <p>
 * The WebBrowser service enables the NAPA application to browse both Internet
 * (HTTP) and Intranet (HTTPS) Web sites. For Windows, WebBrowser uses Internet
 * Explorer as back end. For Linux, WebBrowser can use only the XULRunner back
 * end.
 * <p>
 * For examples and instructions on how to use the WebBrowser class, refer to
 * the <i>WebBrowser service sample</i> provided in the repository.
 * <p>
 * <dl>
 * <dt><b>Limitation:</b></dt>
 * <dd>The XULRunner service has more limitations than IE service:</dd>
 * <dd>1)Function listener does not work ({@linkplain BrowserFunction
 * BrowserFunction})</dd>
 * <dd>2)Document Listener does not work({@linkplain DocumentCompleteListener
 * DocumentCompleteListener}) </dd>
 * <dd>3)Interfaces about security/cookie/proxy do not work:</dd>
 * <dd>getCookie2(...), setCookie2(...)</dd>
 * <dd>setProxy(...)</dd>
 * <dd>setCreatorClassLoader(...),getCreatorClassLoader(...)</dd>
 * 
 * 
 * 
 * <dt>IE OOP</dt>
 * <dd>The IEOOP provides a more stable environment. It still uses the Internet
 * Explorer engine, but the process boundary makes IE very robust.</dd>
 * </dl>
 * 
 * 
 */
public class WebBrowser extends Composite {

	/**
	 * Specify Internet Explorer(TM) service type.
	 */
	public static final String IE_SERVICE = "ie";

	/**
	 * Specify Internet Explorer(TM) service using OOP type.
	 * 
	 * IE OOP
	 * 
	 */
	public static final String IE_SERVICE_WITH_APPLET = "ieoop";

	/**
	 * Specify XULRunner(TM) service type.
	 */
	public static final String XULRUNNER_SERVICE = "xulrunner";

	/**
	 * Not final. The static block replaces it once from preferences, already platform-validated.
	 * Constructors given no type, or a null or empty one, use it.
	 */
	private static String DEFAULT_BROWSER_SERVICE = IE_SERVICE; // default
																// browser service

	private static final String PREFERENCE_BACK_END_BROWSER = "BackEndBrowser";

	/**
	 * If we need to allow the NAPAPopupShell to resize when we set its size. If
	 * this constant is set as true,when we resize the NAPAPopupShell,the width
	 * and height will be affected by the location point. If set as false,the
	 * NAPAPopupShell can only be fixed width and height.
	 */
	public static final String ALLOW_RESIZE_NEW_BROWSER_SHELL = "isAllowBrowserShellResize";

	/**
	 * IEOOP mode to work on process mode/Internet Explorer(TM). Use to open a
	 * browser with IE OOP browser service implementation.
	 * 
	 * IE OOP
	 * 
	 */
	public static final int IEOOP_MODE = 0x3030000;

	/**
	 * BHO (Brower Helper Object) support mode for IE browsers
	 * 
	 */
	public static final int BHO_SUPPORT = 0x800000;

	/**
	 * _service and realBrowser are assigned only by the constructor and stay null if it fails;
	 * checkValid tests both before any delegation.
	 */
	private BrowserService _service;

	private static BrowserService ieService;
	private static BrowserService xulrunnerService;
	private Composite realBrowser;

	/**
	 * Each list is passed to _service with every add and remove call of its kind. This class never
	 * reads them directly, and they live as long as the widget.
	 */
	private ArrayList closeWindowListeners = new ArrayList();

	private ArrayList authenticationListeners = new ArrayList();

	private ArrayList certificateErrorListeners = new ArrayList();

	/**
	 * alert.
	 */
	private ArrayList alertListeners = new ArrayList();

	/**
	 * confirm.
	 */
	private ArrayList confirmListeners = new ArrayList();

	private ArrayList locationListeners = new ArrayList();

	private ArrayList openWindowListeners = new ArrayList();

	private ArrayList progressListeners = new ArrayList();

	private ArrayList statusTextListeners = new ArrayList();

	private ArrayList titleListeners = new ArrayList();

	private ArrayList visibilityWindowListeners = new ArrayList();

	private ArrayList documentCompleteListeners = new ArrayList();

	private ArrayList fileDownloadListeners = new ArrayList();

	private ArrayList contextMenuListeners = new ArrayList();

	private static BrowserServiceRegistry browserServices;

	private String serviceType;

	/**
	 * Maps service type names to their IConfigurationElement and is filled once per class load by
	 * the static block.
	 */
	private static HashMap registry;

	private static final String ATTRIBUTE_CLASS = "class"; //$NON-NLS-1$
	public static final String CLASS_NAME = WebBrowser.class.getName();
	private static String pkg_Name = WebBrowser.class.getPackage().getName();
	private static String clz_Name = WebBrowser.class.getName();
	private static Logger logger = Logger.getLogger(pkg_Name);

	private static final String BROWSER_PREFERENCE_NODE = "com.ibm.rcp.browser";

	static {
		// This block must stay below the logger, clz_Name and DEFAULT_BROWSER_SERVICE
		// declarations. Static initializers run in textual order, and initDefaultServiceValue may
		// log through validateOnLinuxMac and assigns DEFAULT_BROWSER_SERVICE. Moved higher, it
		// would meet a null logger, or the field initializer would later reset its result to
		// IE_SERVICE.
		browserServices = new BrowserServiceRegistry();
		registry = browserServices.getServiceRegistry();
		initDefaultServiceValue();
	}

	/**
	 * Constructs a <code>WebBrowser</code> composite for the default back end
	 * browser service.
	 * 
	 * @param parent
	 *            a composite control which will be the parent of the new
	 *            instance (cannot be null)
	 * @param style
	 *            the style of control to construct
	 */
	public WebBrowser(Composite parent, int style) {
		this(parent, style, DEFAULT_BROWSER_SERVICE);
	}

	/**
	 * Constructs a <code>WebBrowser</code> composite for the specified back end
	 * browser service.
	 * 
	 * @param parent
	 *            a composite control which will be the parent of the new
	 *            instance (cannot be null)
	 * @param style
	 *            the style of control to construct
	 * @param serviceType
	 *            the String value for the backend type
	 */
	public WebBrowser(Composite parent, int style, String serviceType) {
		this(parent, style, serviceType, "SingleProcess");
	}

	/**
	 * <p>
	 * Constructs a WebBrowser.
	 * 
	 * @param parent
	 *            makes the specified composite the parent of the browser.
	 * @param style
	 *            main styles parameters: SWT.OFF_SCREEN | SWT.BORDER |
	 *            SWT.FLAT
	 * @param serviceType
	 *            the String value for the backend type; the default back end
	 *            is used if it is null or empty
	 * @param threadType
	 *            webbrowser thread type parameters: SingleProcess
	 *            SeparateProcess (not passed to the XULRunner back end)
	 */
	public WebBrowser(Composite parent, int style, String serviceType,
			String threadType) {
		// The parent Composite never receives BHO_SUPPORT or the IEOOP_MODE bits. The caller's full
		// style is kept in i_style, so only the back-end composite can get those bits.
		super(parent, style & ~IEOOP_MODE
				& ~BHO_SUPPORT);
		super.setLayout(new FillLayout());

		// Starts as the caller's full style. For ieoop IEOOP_MODE is added, and for xulrunner it
		// is masked the same way as the super call.
		int i_style = style;

		String m_name = "WebBrowser";

		this.serviceType = serviceType;

		if (serviceType == null || serviceType.length() == 0) {
			// Note: serviceType may be specified in code or in XML.
			this.serviceType = DEFAULT_BROWSER_SERVICE;
		}

		// check service validation
		this.serviceType = validateService(this.serviceType);

		// This is an exact-key HashMap lookup. The validated type must therefore match a
		// registered key character for character, even though the checks above ignore case.
		IConfigurationElement config = (IConfigurationElement) registry
				.get(this.serviceType);

		// Without a registered extension the constructor stops here, leaving _service and
		// realBrowser null. No fallback to the default service is tried, and every later call
		// returns its neutral value through checkValid.
		if (config == null) {
			logger.logp(Level.SEVERE, clz_Name, m_name,
					BrowserServiceNLS.No_Extension_Find,
					new Object[] { this.serviceType });
			return;
		}

		try {
			_service = (BrowserService) config
					.createExecutableExtension(ATTRIBUTE_CLASS);
		} catch (Throwable t) {
			_service = null;
			String name = config.getAttribute(ATTRIBUTE_CLASS);
			logger
					.logp(Level.SEVERE, clz_Name, m_name, MessageFormat.format(
							BrowserServiceNLS.Create_Class_Error,
							new Object[] { name }), t);
		}

		// Reached only when instantiation failed. It retries once with DEFAULT_BROWSER_SERVICE and
		// leaves _service null if that key is unregistered or also fails.
		if (_service == null) {
			logger
					.logp(Level.WARNING, clz_Name, m_name,
							BrowserServiceNLS.No_Required_Service);
			try {
				// Create default BrowserService.
				config = (IConfigurationElement) registry
						.get(DEFAULT_BROWSER_SERVICE);
				if (config != null) {
					_service = (BrowserService) config
							.createExecutableExtension(ATTRIBUTE_CLASS);
					// The browser is now of the default type, so its constructor, style and static
					// slot follow that type.
					this.serviceType = DEFAULT_BROWSER_SERVICE;
				}
			} catch (Throwable t) {
				_service = null;
				String name = config.getAttribute(ATTRIBUTE_CLASS);
				logger.logp(Level.SEVERE, clz_Name, m_name, MessageFormat.format(BrowserServiceNLS.Create_Class_Error, new Object[]{name}), t);
			}
		}

		// The style follows the type of the service that was created.
		if (IE_SERVICE_WITH_APPLET.equalsIgnoreCase(this.serviceType)) {
			// to add Embedded style to make process mode work
			i_style = style | IEOOP_MODE;
		}
		// Computed from the caller's style, not from i_style. ieoop and xulrunner are exclusive,
		// so at most one of these adjustments applies.
		if (XULRUNNER_SERVICE.equalsIgnoreCase(this.serviceType)) {
			// to ensure disable BHO support
			i_style = style & ~IEOOP_MODE & ~BHO_SUPPORT;
		}
		
		if (_service != null) {
			try {
				// The back-end constructors differ in arity. Non-XULRunner ones take (Composite,
				// Integer style, String threadType); the XULRunner one takes only (Composite,
				// Integer style), so threadType is dropped there. The style is boxed because the
				// constructor is called reflectively.
				if (!XULRUNNER_SERVICE.equalsIgnoreCase(this.serviceType)) {
					realBrowser = (Composite) _service.getBrowserConstructor()
							.newInstance(
									new Object[] { this, new Integer(i_style),
											threadType });
				} else
					realBrowser = (Composite) _service.getBrowserConstructor()
							.newInstance(new Object[] { this, new Integer(i_style) });

				// These static slots hold the service of the most recently built browser of each
				// family, and ie and ieoop share ieService. clearSessions and
				// getMozillaMemoryReporterService read them, so they stay null until a browser of
				// that family has been created.
				if (this.serviceType.equalsIgnoreCase(XULRUNNER_SERVICE)) {
					xulrunnerService = _service;
				} else if (this.serviceType.equalsIgnoreCase(IE_SERVICE)
						|| this.serviceType.equalsIgnoreCase(IE_SERVICE_WITH_APPLET)) {
					ieService = _service;
				}
			} catch (Throwable e) {
				// Constructor.newInstance wraps exceptions from the back-end constructor in
				// InvocationTargetException; unwrapping logs the real cause.
				Throwable cause = e;

				if ((cause instanceof InvocationTargetException)
						&& cause.getCause() != null) {
					cause = cause.getCause();
				}

				logger.logp(Level.SEVERE, clz_Name, m_name,
						BrowserServiceNLS.Unable_Create_Browser, cause);
			}
			// realBrowser stays null when the reflective construction threw.
			if (realBrowser != null) {
				// register current WebBrowser in the webbrowser object and set
				// disposeListener for the object.
				realBrowser.setData(clz_Name, this);
				// Realbrowser's data under clz_Name points back to this wrapper; this listener
				// clears it when the wrapper is disposed. The back end may already be disposed by
				// then, hence the isDisposed check and the catch, which logs only at FINE.
				this.addDisposeListener(new DisposeListener() {

					public void widgetDisposed(DisposeEvent arg0) {
						try {
							if (!realBrowser.isDisposed()) {
								realBrowser.setData(clz_Name, null);
							}
						} catch (Exception e) {
							logger.log(Level.FINE, "disposeListener", e);
						}
					}
				});
			} else {
				logger.logp(Level.SEVERE, clz_Name, m_name,
						BrowserServiceNLS.Unable_Create_Browser);
			}
		} else {
			logger.logp(Level.SEVERE, clz_Name, m_name,
					BrowserServiceNLS.No_Default_Service);
		}

	}

	/**
	 * Reads BackEndBrowser from the default-scope node of this package, not from instance or
	 * configuration scope. Values other than ie, ieoop and xulrunner, in any case, leave
	 * IE_SERVICE in place. The result is then platform-validated, so on GTK or macOS the default
	 * is never an IE type.
	 */
	private static void initDefaultServiceValue() {
		IPreferencesService preferencesService = Platform.getPreferencesService();
		IEclipsePreferences rootNode = preferencesService.getRootNode();
		Preferences preferenceNode = rootNode.node("default").node(pkg_Name);
		String value = preferenceNode.get(PREFERENCE_BACK_END_BROWSER, IE_SERVICE);

		if (IE_SERVICE.equalsIgnoreCase(value)) {
			DEFAULT_BROWSER_SERVICE = IE_SERVICE;
		} else if (IE_SERVICE_WITH_APPLET.equalsIgnoreCase(value)) {
			DEFAULT_BROWSER_SERVICE = IE_SERVICE_WITH_APPLET;

		} else if (XULRUNNER_SERVICE.equalsIgnoreCase(value)) {
			DEFAULT_BROWSER_SERVICE = XULRUNNER_SERVICE;
		}
		DEFAULT_BROWSER_SERVICE = validateService(DEFAULT_BROWSER_SERVICE);
	}

	/**
	 * Only gtk, carbon and cocoa are remapped. On any other SWT platform the type is returned
	 * unchanged, unknown names included. On those three platforms service must not be null.
	 */
	private static String validateService(String service) {
		String realService = service;
		if (((SWT.getPlatform()).equalsIgnoreCase("gtk"))) {
			realService = validateOnLinuxMac(service);
		} else if (SWT.getPlatform().equalsIgnoreCase("carbon")
				|| SWT.getPlatform().equalsIgnoreCase("cocoa")) {
			realService = validateOnLinuxMac(service);
		}
		return realService;
	}

	/**
	 * Maps ie and ieoop to xulrunner and returns every other value as given; both log lines are
	 * FINEST only.
	 */
	private static String validateOnLinuxMac(String service) {
		String m_name = "validateOnLinuxMac";
		String replace = service;
		if (service.equalsIgnoreCase(IE_SERVICE)
				|| service.equalsIgnoreCase(IE_SERVICE_WITH_APPLET)) {
			logger.logp(Level.FINEST, clz_Name, m_name,
					BrowserServiceNLS.Wrong_Service,
					new Object[] { service });
			replace = XULRUNNER_SERVICE;
			logger.logp(Level.FINEST, clz_Name, m_name,
					BrowserServiceNLS.Change_To_Avaiable_Service,
					new Object[] { XULRUNNER_SERVICE });
		}
		return replace;
	}

	/**
	 * Adds the listener to receive events when a window of the WebBrowser is
	 * closed.
	 * <p>
	 * Adds the listener to receive events when a window was closed. By enabling
	 * XULRunner to dynamically handle events on 'WindowClose', the XULRunner
	 * can handle Refresh correctly.
	 * <p>
	 * *Note: Does not work for the XULRunner service.
	 * 
	 * @param listener
	 *            the listener which should be notified when a window of the
	 *            WebBrowser is closed
	 * @throws SWTError
	 *             if the argument is null.
	 * @see CloseWindowListener
	 */
	public void addCloseWindowListener(CloseWindowListener listener) {

		// An invalid browser returns before the null check. In every add and remove method, a null
		// listener raises ERROR_NULL_ARGUMENT only while the browser is usable.
		if (!checkValid())
		{
			return;
		}
		if (listener == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}

		_service.addCloseWindowListener(listener, realBrowser, this,
				closeWindowListeners);
	}

	/**
	 * To receive context menu event,listener should subscribe to these events
	 * for WebBrowser. these events are received by using a
	 * {@link ContextMenuListener ContextMenuListener} interface.
	 * 
	 * @param listener
	 *            the listener which should be notified when a context menu
	 *            event occurs.
	 * @throws SWTError
	 *             if the argument is null.
	 * @see ContextMenuListener
	 */
	public void addContextMenuListener(ContextMenuListener listener) {

		if (!checkValid())
		{
			return;
		}

		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.addContextMenuListener(listener, realBrowser,
				contextMenuListeners);
	}

	/**
	 * Register a {@link DocumentCompleteListener} with this
	 * {@link WebBrowser}. This listener receives a callback when the document
	 * has completed loading. That is, this event is fired when the DOM
	 * <code>Document</code> is ready. This event is not fired for each embedded
	 * component, such as frames.
	 * <p>
	 * The function listener will be executed on IE implementation.
	 * <p>
	 * This function will be dropped on XULRunner implementation. It means
	 * document listener won't work on XULRunner.
	 * 
	 * @param listener
	 *            the listener which should be notified when complete loading a
	 *            document
	 * @throws SWTError
	 *             if the argument is null.
	 * @see DocumentCompleteListener
	 */
	public void addDocumentCompleteListener(DocumentCompleteListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.addDocumentCompleteListener(listener, realBrowser,
				documentCompleteListeners);
	}

	/**
	 * Register a {@link FileDownloadListener} with this {@link WebBrowser}.
	 * <p>
	 * This function will be dropped on XULRunner implementation. It means file
	 * download switch on web page won't work on XULRunner.
	 * 
	 * @param listener
	 *            the listener which should be notified when the file download
	 *            info fired.
	 * @throws SWTError
	 *             if the argument is null.
	 * @see FileDownloadListener
	 */
	public void addFileDownloadListener(FileDownloadListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.addFileDownloadListener(listener, realBrowser, this,
				fileDownloadListeners);
	}

	/**
	 * Adds the listener to receive events when the location changes.
	 * <p>
	 * Adds the listener to receive events that indicate that the location has
	 * changed to another URL, or the page has been refreshed. For the IE
	 * implementation, the listener works only for main frames.
	 * <p>
	 * In XULRunner, you have to set only SWT.TOP, SWT.BOTTOM or SWT.NONE for
	 * the event.location field, because XULRunner does not provide other info
	 * that is more specific for LocationListener. Currently this function does
	 * not work well for Recent WebBrowser Class (SWT4Moz).
	 * 
	 * @param listener
	 *            the listener which should be notified when the location of a
	 *            WebBrowser changes
	 * @throws SWTError
	 *             if the argument is null.
	 * @see LocationListener
	 */
	public void addLocationListener(LocationListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
		{
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}

		_service.addLocationListener(listener, realBrowser, this,
				locationListeners);
	}

	/**
	 * Register a {@link AuthenticationListener} to receive authentication
	 * event.
	 * 
	 * @param listener
	 *            the listener which should be notified when a authentication
	 *            event occurs.
	 * @throws SWTError
	 *             if the argument is null.
	 * @see AuthenticationListener
	 */
	public void addAuthenticationListener(AuthenticationListener listener) {

		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.addAuthenticationListener(listener, realBrowser, this,
				authenticationListeners);
	}

	/**
	 * Register a {@link CertificateErrorListener} to receive certificate error
	 * event.
	 * 
	 * @param listener
	 *            the listener which should be notified when an certificate
	 *            error event occurs.
	 * @throws SWTError
	 *             if the argument is null.
	 * @see CertificateErrorListener
	 */
	public void addCertificateErrorListener(CertificateErrorListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.addCertificateErrorListener(listener, realBrowser, this,
				certificateErrorListeners);
	}

	/**
	 * To receive alert event,listener should subscribe to these events for
	 * WebBrowser. these events are received by using a
	 * {@link AlertListener AlertListener}
	 * 
	 * @param listener
	 *            the listener which should be notified when a alert event
	 *            occurs.
	 * @throws SWTError
	 *             if the argument is null.
	 * @see AlertListener
	 */
	public void addAlertListener(AlertListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service
				.addAlertListener(listener, realBrowser, this, alertListeners);
	}

	/**
	 * To receive confirm event,listener should subscribe to these events for
	 * WebBrowser. these events are received by using a
	 * {@link ConfirmListener ConfirmListener} interface.
	 * 
	 * @param listener
	 *            the listener which should be notified when a confirm event
	 *            occurs.
	 * @throws SWTError
	 *             if the argument is null.
	 * @see ConfirmListener
	 */
	public void addConfirmListener(ConfirmListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.addConfirmListener(listener, realBrowser, this,
				confirmListeners);
	}

	/**
	 * To receive prompt event,listener should subscribe to this event for
	 * WebBrowser. This event is received by using a
	 * {@link PromptListener PromptListener} interface.
	 * 
	 * @param listener
	 *            the listener which should be notified when a prompt event
	 *            occurs.
	 * @throws SWTError
	 *             if the argument is null.
	 * @see PromptListener
	 */
	public void addPromptListener(PromptListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.addPromptListener(listener, realBrowser, this,
				confirmListeners);
	}

	/**
	 * Adds the listener to receive events when a new window is about to open.
	 * <p>
	 * The XULRunner Browser implementation Note: The UI of creating new window
	 * is not refined in xulrunner, since it need more customized creating
	 * process.
	 * 
	 * @param listener
	 *            the listener which should be notified when a new window is
	 *            about to open
	 * @throws SWTError
	 *             if the argument is null.
	 * @see OpenWindowListener
	 */
	public void addOpenWindowListener(OpenWindowListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);

		_service.addOpenWindowListener(listener, realBrowser, this,
				openWindowListeners);
	}

	/**
	 * Adds the listener to receive progress events.
	 * <p>
	 * For the XULRunner Browser implementation, the listener works only for
	 * main frames.
	 * 
	 * @param listener
	 *            the listener which should be notified when progress is made
	 * @throws SWTError
	 *             if the argument is null.
	 * @see ProgressListener
	 */
	public void addProgressListener(ProgressListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);

		_service.addProgressListener(listener, realBrowser, this,
				progressListeners);
	}

	/**
	 * Adds the listener to receive events when the WebBrowser receive an update
	 * from a status bar of itself or any other frames or an image.
	 * 
	 * @param listener
	 *            the listener which should be notified when the statusText of a
	 *            WebBrowser changes
	 * @throws SWTError
	 *             if the argument is null.
	 * @see StatusTextListener
	 */

	public void addStatusTextListener(StatusTextListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);

		_service.addStatusTextListener(listener, realBrowser, this,
				statusTextListeners);
	}

	/**
	 * Adds the listener to receive events when the title of a page changes.
	 * 
	 * @param listener
	 *            the listener which should be notified when the title of a page
	 *            changes
	 * @throws SWTError
	 *             if the argument is null.
	 * @see TitleListener
	 */
	public void addTitleListener(TitleListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);

		_service.addTitleListener(listener, realBrowser, this, titleListeners);
	}

	/**
	 * Adds the listener to receive events when a window was destroyed or
	 * created.
	 * 
	 * @param listener
	 *            the listener which should be notified when a window was
	 *            destroyed or created
	 * @throws SWTError
	 *             if the argument is null.
	 * @see VisibilityWindowListener
	 */
	public void addVisibilityWindowListener(VisibilityWindowListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
		{
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		_service.addVisibilityWindowListener(listener, realBrowser, this,
				visibilityWindowListeners);
	}

	/**
	 * Navigates to the previous page in the history.
	 * 
	 * @return <code>true</code> if the operation was successful and
	 *         <code>false</code> otherwise.
	 */
	public boolean back() {
		if (!checkValid())
		{
			return false;
		}
		return _service.back(realBrowser);
	}

	/**
	 * The WebBrowser will execute the specified script.
	 * 
	 * @param script
	 *            the script to execute.
	 * @return <code>true</code> if the operation was successful and
	 *         <code>false</code> otherwise.
	 * @see #back()
	 * @see #forward()
	 * @see #home()
	 * @see #stop()
	 */
	public boolean execute(String script) {
		if (!checkValid())
		{
			return false;
		}

		logger.entering(clz_Name, "execute");
		// The script text is logged only at FINEST, and entering and exiting bracket the call.
		if (logger.isLoggable(Level.FINEST)) {
			logger
					.logp(Level.FINEST, clz_Name, "execute",
							"The script to be executed is: " + script);
		}

		boolean result = _service.execute(script, realBrowser);

		logger.exiting(clz_Name, "execute");
		return result;

	}

	/**
	 * Validates whether clipboard actions are allowed in the current HTML
	 * document selection.
	 * 
	 * @param command
	 *            specifies the clipboard action to query, which could be one of
	 *            the following: cut | copy | paste.
	 * @return <code>true</code> if the operation was successful and
	 *         <code>false</code> otherwise.
	 */
	public boolean queryCommandEnabled(String command) {
		if (!checkValid())
		{
			return false;
		}
		return _service.queryCommandEnabled(command, realBrowser);
	}

	/**
	 * Executes a specified command on the current document, taking these three
	 * parameters.
	 * 
	 * @param method
	 *            specifies the command to execute.
	 * @param isUseUI
	 *            specifies whether to display a user interface, if the command
	 *            supports one.
	 * @param domName
	 *            specifies the string, number, or other value to assign.
	 * @return <code>true</code> if the operation was successful and
	 *         <code>false</code> otherwise.
	 */
	public boolean execCommand(String method, boolean isUseUI, String domName) {
		if (!checkValid())
		{
			return false;
		}
		return _service.execCommand(method, isUseUI, domName, realBrowser);
	}

	/**
	 * Navigates to the next page in the history, if one is available.
	 * 
	 * @return <code>true</code> if the operation was successful and
	 *         <code>false</code> otherwise.
	 */
	public boolean forward() {
		if (!checkValid())
		{
			return false;
		}
		return _service.forward(realBrowser);
	}

	/**
	 * Gets the security settings for a WebBrowser.
	 * 
	 * @return <code>SecuritySettings</code> A <code>SecuritySettings</code>
	 *         object where the settings of the specified WebBrowser should be
	 *         retrieved.
	 * @see SecuritySettings
	 */
	public SecuritySettings getSecuritySettings() {
		if (!checkValid())
		{
			return null;
		}
		
		return _service.getSecuritySettings(realBrowser);
	}

	/**
	 * Gets the current URL of the WebBrowser.
	 * 
	 * @return <code>String</code> the current URL, or <code>null</code> if the
	 *         browser is not valid.
	 */
	public String getUrl() {
		if (!checkValid())
		{
			return null;
		}
		return _service.getUrl(realBrowser);
	}

	/**
	 * Gets the <code>WebHistory</code> object of the <code>WebBrowser</code>.
	 * 
	 * The WebHistory contains the history list for a WebBrowser and provides
	 * methods to navigate through the history.
	 * 
	 * @return <code>WebHistory</code> A <code>WebHistory</code> object where the
	 *         history of the specified WebBrowser should be retrieved.
	 * @see com.ibm.rcp.browser.service.WebHistory
	 */
	public WebHistory getWebHistory() {
		if (!checkValid())
		{
			return null;
		}
		return _service.getWebHistory(realBrowser);
	}

	/**
	 * 
	 * Navigates by the specified step in the <code>WebHistory</code>.
	 * <p>
	 * The WebHistory contains the history list for a WebBrowser and provides
	 * methods to navigate through the history.
	 * 
	 * @param step
	 *            the history step to navigate by.
	 * @see WebHistory
	 */
	public void navigate(int step) {
		if (!checkValid())
		{
			return;
		}
		_service.navigate(step, realBrowser);
	}

	/**
	 * Navigates to the WebBrowser's home page.
	 * 
	 * @return <code>true</code> if the operation was successful and
	 *         <code>false</code> otherwise.
	 */
	public boolean home() {
		if (!checkValid())
		{
			return false;
		}
		return _service.home(realBrowser);
	}

	public Event makeSWTEvent(org.w3c.dom.events.Event event) {
		if (!checkValid())
		{
			return null;
		}
		return _service.makeSWTEvent(event, realBrowser);
	}

	/**
	 * Opens the page setup of the back end.
	 */

	public void pageSetup() {
		if (!checkValid())
		{
			return;
		}
		_service.pageSetup(realBrowser);
	}

	/**
	 * Prints the current page.
	 */
	public void print() {
		if (!checkValid())
		{
			return;
		}
		_service.print(realBrowser);
	}

	/**
	 * Browses the print preview pane.
	 */
	public void printPreview() {
		if (!checkValid())
		{
			return;
		}
		_service.printPreview(realBrowser);
	}

	/**
	 * Reloads the current page of the WebBrowser.
	 */
	public void refresh() {
		if (!checkValid())
		{
			return;
		}
		_service.refresh(realBrowser);
	}
	
	public void releaseDocument(EventTarget owner) {
		if (!checkValid())
		{
			return;
		}
		_service.releaseDocument(owner, realBrowser);	
	}

	/**
	 * Removes the CloseWindowListener.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when a window
	 *            of the WebBrowser is closed
	 * @throws SWTError
	 *             if the argument is null.
	 * @see CloseWindowListener
	 */
	public void removeCloseWindowListener(CloseWindowListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.removeCloseWindowListener(listener, closeWindowListeners,
				realBrowser);
	}

	/**
	 * The current WebBrowser's context menu is removed.
	 * <p>
	 * For the IE implementation, this function does not change the setting of
	 * the <code>enableContextMenu</code> method.
	 * 
	 * @see ContextMenuListener
	 */
	public void removeContextMenuListener() {
		// Removes through the back end alone; contextMenuListeners is not passed on this path.
		if (!checkValid())
		{
			return;
		}
		_service.removeContextMenuListener(realBrowser);
	}

	/**
	 * Removes the specified ContextMenuListener.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when a context
	 *            menu event occurs
	 * @throws SWTError
	 *             if the argument is null.
	 * @see ContextMenuListener
	 */
	public void removeContextMenuListener(ContextMenuListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.removeContextMenuListener(listener, contextMenuListeners,
				realBrowser);
	}

	/**
	 * To remove DocumentListener.
	 * <p>
	 * The function will be executed on IE implementation.
	 * <p>
	 * This function will be dropped on XULRunner implementation. It means
	 * document listener won't work on XULRunner.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when the
	 *            document is complete.
	 * @throws SWTError
	 *             if the argument is null.
	 * @see DocumentCompleteListener
	 */
	public void removeDocumentCompleteListener(
			DocumentCompleteListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
		{
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		_service.removeDocumentCompleteListener(listener,
				documentCompleteListeners, realBrowser);
	}

	/**
	 * Removes the current WebBrowser's FileDownloadListener.
	 * <p>
	 * This function will be dropped on XULRunner implementation. It means file
	 * download switch on web page won't work on XULRunner.
	 * 
	 * @see FileDownloadListener
	 */
	public void removeFileDownloadListener() {
		if (!checkValid())
		{
			return;
		}
		_service.removeFileDownloadListener(realBrowser);
	}

	/**
	 * Removes the specified FileDownloadListener.
	 * <p>
	 * This function will be dropped on XULRunner implementation. It means file
	 * download switch on web page won't work on XULRunner.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when a file
	 *            download is initialed.
	 * @throws SWTError
	 *             if the argument is null.
	 * @see FileDownloadListener
	 */
	public void removeFileDownloadListener(FileDownloadListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.removeFileDownloadListener(listener, fileDownloadListeners,
				realBrowser);
	}

	/**
	 * Removes the LocationListener.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when the
	 *            location of the WebBrowser changes
	 * @throws SWTError
	 *             if the argument is null.
	 * @see LocationListener
	 */
	public void removeLocationListener(LocationListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.removeLocationListener(listener, locationListeners,
				realBrowser);
	}

	/**
	 * Removes the AuthenticationListener.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when the
	 *            authentication event of the WebBrowser occurs.
	 * @throws SWTError
	 *             if the argument is null
	 * @see AuthenticationListener
	 */
	public void removeAuthenticationListener(AuthenticationListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.removeAuthenticationListener(listener, authenticationListeners,
				realBrowser);
	}

	/**
	 * Removes the CertificateErrorListener.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when the
	 *            certificate error event of the WebBrowser occurs.
	 * @throws SWTError
	 *             if the argument is null
	 * @see CertificateErrorListener
	 */
	public void removeCertificateErrorListener(CertificateErrorListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.removeCertificateErrorListener(listener,
				certificateErrorListeners, realBrowser);
	}

	/**
	 * To remove the AlertListener.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when the alert
	 *            event of the WebBrowser occurs.
	 * @throws SWTError
	 *             if the argument is null
	 * @see AlertListener
	 */
	public void removeAlertListener(AlertListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.removeAlertListener(listener, alertListeners, realBrowser);
	}

	/**
	 * To remove the ConfirmListener.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when the
	 *            confirm event of the WebBrowser occurs.
	 * @throws SWTError
	 *             if the argument is null.
	 * @see ConfirmListener
	 */
	public void removeConfirmListener(ConfirmListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.removeConfirmListener(listener, confirmListeners, realBrowser);
	}

	/**
	 * To remove the PromptListener.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when the
	 *            prompt event of the WebBrowser occurs.
	 * @throws SWTError
	 *             if the argument is null.
	 * @see PromptListener
	 */
	public void removePromptListener(PromptListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.removePromptListener(listener, confirmListeners, realBrowser);
	}

	/**
	 * Removes the OpenWindowListener.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when a new
	 *            window is about to open
	 * @throws SWTError
	 *             if the argument is null.
	 * @see OpenWindowListener
	 */
	public void removeOpenWindowListener(OpenWindowListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.removeOpenWindowListener(listener, openWindowListeners,
				realBrowser);
	}

	/**
	 * Removes the ProgressListener.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when progress
	 *            is made
	 * @throws SWTError
	 *             if the argument is null.
	 * @see ProgressListener
	 */
	public void removeProgressListener(ProgressListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service
				.removeProgressListener(listener, progressListeners, realBrowser);
	}

	/**
	 * Removes the StatusTextListener.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when the
	 *            statusText of the WebBrowser changes
	 * @throws SWTError
	 *             if the argument is null.
	 * @see StatusTextListener
	 */
	public void removeStatusTextListener(StatusTextListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.removeStatusTextListener(listener, statusTextListeners,
				realBrowser);
	}

	/**
	 * Removes the TitleListener.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when the title
	 *            of the WebBrowser changes
	 * @throws SWTError
	 *             if the argument is null.
	 * @see TitleListener
	 */
	public void removeTitleListener(TitleListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.removeTitleListener(listener, titleListeners, realBrowser);
	}

	/**
	 * Removes the VisibilityWindowListener.
	 * 
	 * @param listener
	 *            the listener which should no longer be notified when a window
	 *            was created or destroyed
	 * @throws SWTError
	 *             if the argument is null.
	 * @see VisibilityWindowListener
	 */
	public void removeVisibilityWindowListener(
			VisibilityWindowListener listener) {
		if (!checkValid())
		{
			return;
		}
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		_service.removeVisibilityWindowListener(listener,
				visibilityWindowListeners, realBrowser);
	}

	/**
	 * Sets the specified cookie for the given URL.
	 * <p>
	 * This function will be dropped on XULRunner implementation.
	 * 
	 * @param url
	 *            specifies the URL you want to set the cookie.
	 * @param cookie
	 *            specifies the cookie to store.
	 * @return <code>true</code> if the cookie is set successfully and returns
	 *         <code>false</code> otherwise.
	 */
	public boolean setCookie2(String url, String cookie) {
		if (!checkValid())
		{
			return false;
		}
		// the cookie value is not logged
		logger.entering(clz_Name, "setCookie2", new Object[] { url });

		boolean ret = _service.setCookie2(url, cookie, realBrowser);

		logger.exiting(clz_Name, "setCookie2");
		return ret;
	}

	/**
	 * Sets the specified cookie for the given URL.
	 * <p>
	 * This function will be dropped on XULRunner implementation.
	 * <p>
	 * Note the argument order: the cookie comes first, the URL second. Use
	 * setCookie2(String url, String cookie) instead.
	 * 
	 * @param cookie
	 *            specifies the cookie to store.
	 * @param url
	 *            specifies the URL you want to set specified cookie.
	 * @return an integer value to indicate if the setCookie operation is
	 *         successful. return 1 for success and -1 for failure.
	 * @see #getCookie2(String, String)
	 * @see #setCookie2(String, String)
	 */
	public int setCookie(String cookie, String url) {
		if (!checkValid())
		{
			return -1;
		}
		// Note the swapped order: setCookie(cookie, url) calls setCookie2(url, cookie). The
		// boolean becomes 1 or -1, and an invalid browser also yields -1.
		if (setCookie2(url, cookie))
			return 1;
		return -1;
	}

	/**
	 * Returns the cookie corresponding to the URL and the specified name if one
	 * is present. The result is a semicolon-delimited list of "name=value"
	 * entries for all matching cookies.
	 * <p>
	 * This function will be dropped on XULRunner implementation.
	 * 
	 * @param url
	 *            specifies the URL you want to get the cookie.
	 * @param name
	 *            specifies the name of the cookie you want to get.
	 * @return <code>String</code> A String containing the cookie information or
	 *         the empty String ("") if there is no cookie information available
	 *         for the specified URL.
	 */
	public String getCookie2(String url, String name) {
		if (!checkValid())
		{
			return null;
		}
		logger.entering(clz_Name, "getCookie2", new Object[] { url, name });

		String ret = _service.getCookie2(url, name, realBrowser);

		logger.exiting(clz_Name, "getCookie2");
		return ret;
	}

	/**
	 * Sets the proxy for Internet Explorer.
	 * <p>
	 * This function will be dropped on XULRunner implementation.
	 * 
	 * @param proxy
	 *            the proxy information
	 * @return <code>true</code> if the operation is successful and
	 *         <code>false</code> otherwise.
	 * @see BrowserProxyInfo
	 */
	public boolean setProxy(BrowserProxyInfo proxy) {
		if (!checkValid())
		{
			return false;
		}
		return _service.setProxy(proxy, realBrowser);
	}

	/**
	 * Sets the content of the WebBrowser widget using the string content.
	 * 
	 * @param text
	 *            the description of the page.
	 * @return <code>true</code> the command is executed successfully otherwise
	 *         <code>false</code>.
	 */

	public boolean setText(String text) {
		if (!checkValid())
		{
			return false;
		}
		// A null text returns false without reaching the back end.
		if (text == null)
			return false;

		logger.entering(clz_Name, "setText");
		// The full content is logged only when FINEST is enabled, which also skips the string
		// concatenation otherwise.
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, clz_Name, "setText",
					"The content to be set is: " + text);
		}
		boolean result = _service.setText(text, realBrowser);
		logger.exiting(clz_Name, "setText");
		return result;
	}

	/**
	 * Unlike the direct logp calls, this skips logging when the level is off; the caller still
	 * builds the message.
	 */
	private static void log(Level level, String m_name, String message) {
		if (logger.isLoggable(level)) {
			logger.logp(level, clz_Name, m_name, message);
		}
	}

	/**
	 * Loads the given URL. Calls coming from the browser views that take user
	 * input are redirected to the external browser instead.
	 */
	public boolean setUrl(String unchecked_url) {
		// Frames 1 to 5, those that exist, are joined and searched by substring. Element 0 is
		// normally getStackTrace itself, so the range covers setUrl and up to four callers above
		// it. A caller whose frame text contains any of the four names below, anywhere in that
		// range, is sent to the external browser instead of loading here.
		StackTraceElement[] el = Thread.currentThread().getStackTrace();
		String m_name = "setUrl";
		String str = "";
		for (int i = 1; i < el.length && i <= 5; i++)
			str += el[i];
		log(Level.FINEST, m_name, "stackStr:" + str);
		if (str.contains("BaseWebPageView") || str.contains("APPBrowserView")
				|| str.contains("BrowserWizardPage")
				|| str.contains("BrowserControl")) {
			// With no external launcher set, these callers get false and nothing is loaded in this
			// browser.
			if (AbstractExternalBrowserLauncher.instance != null) {
				log(Level.FINEST, m_name,
						"userInput url is not acceptable, redirect to External Browser. url:"
								+ unchecked_url);
				return AbstractExternalBrowserLauncher.instance
						.goWithExternal(unchecked_url);
			} else {
				log(Level.FINEST, m_name,
						"userInput url is not acceptable, and External Browser launcher is not ready. url:"
								+ unchecked_url);
				return false;
			}
		} else {
			// All other callers load in place with no method and no headers.
			return this.setUrl(unchecked_url, null, null);
		}
	}

	/**
	 * RTL REVIEW: the url needs to be in URL format in order to be heeded.
	 * 
	 * For URL the basic format looks like this:
	 * <code>&lt;<i>protocol</i>&gt;://&lt;<i>host</i>&gt;:&lt;<i>port</i>&gt;/&lt;<i>path</i>&gt;?&lt;<i>searchpart</i>&gt;&lt;<i>fragmentpart</i>&gt;</code>.
	 * <p>
	 * The browser widget will not do encoding URliteral(non-ASCII characters
	 * encoded in UTF8-encoded bytes). For the encoding, the <code>url</code> has
	 * to be set outside the widget
	 * <p>
	 * This function doesn't support URLS with "/../" ",/./" with IE the URL
	 * "res://example/folder/../image.bmp" will not work, but with different
	 * syntax is possible to get this url. For
	 * example:"res://example/image.bmp" will work.<br>
	 * <p>
	 * <dl>
	 * <dt>IE OOP</dt>
	 * <dd>Besides the <code>url</code> parameter, there are two more
	 * parameters: <code>method</code> and <code>headers</code>.<br>
	 * <code>method</code> specifies how to send the <code>url</code> to
	 * server.<br>
	 * "Get" sends data appended to the <code>url</code>.<br>
	 * "Post" sends data separately from the <code>url</code>.<br>
	 * <code>headers</code> specifies other information to send to the server.</dd>
	 * </dl>
	 * 
	 * @param url
	 *            address of the page; "about:blank" is used if it is null.
	 * @param method
	 *            method to be used to send data to server.
	 * @param headers
	 *            a string of information to send to the server after the
	 *            <code>url</code>.
	 * @return <code>true</code> if the command is executed successfully
	 *         otherwise<code>false</code>
	 */
	public boolean setUrl(String url, String method, String[] headers) {
		if (!checkValid())
		{
			return false;
		}
		// A null url loads about:blank rather than failing.
		if (url == null)
			url = "about:blank";

		logger.entering(clz_Name, "setUrl", new Object[] { url, method, headers });

		boolean result = _service.setUrl(url, method, headers, realBrowser);

		logger.exiting(clz_Name, "setUrl");
		return result;
	}

	/**
	 * Stops any loading in progress.
	 */
	public void stop() {
		if (!checkValid())
		{
			return;
		}
		_service.stop(realBrowser);
	}

	/**
	 * Only the event reaches the service; realBrowser is not passed, but the validity check still
	 * applies.
	 */
	public void stopEvent(org.w3c.dom.events.Event event) {
		if (!checkValid())
		{
			return;
		}
		_service.stopEvent(event);
	}

	/**
	 * Returns the string of <code>BrowserService</code>.
	 * 
	 * @return the name of the browser back end, as reported by the
	 *         <code>BrowserService</code>, or null when the browser is not valid.
	 */
	public String whichBrowser() {
		if (!checkValid())
			return null;
		return _service.whichBrowser();
	}

	public void setBounds(Rectangle rect) {
		if (!checkValid())
		{
			return;
		}

		// checkValid covers the back-end composite; this covers the wrapper itself.
		if (isDisposed()) {
			return;
		}

		// Focus is captured before resizing and handed back afterwards, so a resize leaves
		// keyboard focus on the same control. A control disposed in the meantime is skipped.
		Control control = this.getShell().getDisplay().getFocusControl();

		super.setBounds(rect);

		if (control != null && !control.isDisposed()) {
			control.setFocus();
		}
	}

	/**
	 * Same focus handling as setBounds(Rectangle).
	 */
	public void setBounds(int x, int y, int w, int h) {
		if (!checkValid())
		{
			return;
		}

		if (isDisposed()) {
			return;
		}

		Control control = this.getShell().getDisplay().getFocusControl();

		super.setBounds(x, y, w, h);

		if (control != null && !control.isDisposed()) {
			control.setFocus();
		}
	}

	public boolean isBackEnabled() {
		if (!checkValid())
		{
			return false;
		}
		return _service.isBackEnabled(realBrowser);
	}

	public boolean isForwardEnabled() {
		if (!checkValid())
		{
			return false;
		}
		return _service.isForwardEnabled(realBrowser);
	}

	/**
	 * Clears sessions of at most two services, the last ie-family one and the last XULRunner one
	 * stored by constructors. It does nothing if no browser has been created.
	 */
	public static void clearSessions() {
		if (ieService != null) {
			ieService.clearSessions();
		}
		if (xulrunnerService != null) {
			xulrunnerService.clearSessions();
		}
	}	
	
	/**
	 * 
	 * This method is for internal use only.
	 * 
	 * This method gets the java script allowed classes.
	 * 
	 * @return String[]. The Java classes which support Java script on the AJAX
	 *         page
	 */
	public String[] getJavaScriptAllowedClasses() {
		if (!checkValid())
		{
			return null;
		}
		return _service.getJavaScriptAllowedClasses(realBrowser);
	}

	/**
	 * 
	 * This method is for internal use only.
	 * 
	 * This method adds the java script allowed class to the AJAX page.
	 * 
	 * @param allowedClass
	 *            The Java Classes which is allowed to set the call back
	 *            function
	 * @return boolean True: success False:fail
	 */
	public boolean addJavaScriptAllowedClass(String allowedClass) {
		if (!checkValid())
		{
			return false;
		}
		return _service.addJavaScriptAllowedClass(allowedClass, realBrowser);
	}

	/**
	 * 
	 * This method is for internal use only.
	 * 
	 * This method removes the java script allowed classes from the AJAX page.
	 * 
	 * @param allowedClass
	 * @return boolean True: success False:fail
	 */
	public boolean removeJavaScriptAllowedClass(String allowedClass) {
		if (!checkValid())
		{
			return false;
		}
		return _service.removeJavaScriptAllowedClass(allowedClass, realBrowser);
	}

	public void setCreatorClassLoader(ClassLoader classloader) {
		if (!checkValid())
		{
			return;
		}
		_service.setCreatorClassLoader(classloader, realBrowser);
	}

	public ClassLoader getCreatorClassLoader() {
		if (!checkValid())
		{
			return null;
		}
		return _service.getCreatorClassLoader(realBrowser);
	}

	/**
	 * Returns the back-end composite only while checkValid holds, otherwise null.
	 */
	public Composite getBrowserComposite() {
		if (!checkValid())
			return null;
		else
			return realBrowser;
	}

	/*
	 * IE BaseImpl Support
	 */
	public HTMLDocument getDocument() {
		if (!checkValid())
		{
			return null;
		}
		return _service.getDocument(realBrowser);
	}

	/**
	 * Copies the String password into a char array and delegates; only the char[] overload reaches
	 * the service.
	 */
	public boolean setBasicAuth(String host, int port, String realm,
			boolean proxyAuth, String username, String password) {
		return setBasicAuth(host, port, realm, proxyAuth, username,
				password.toCharArray());
	}

	public boolean setBasicAuth(String host, int port, String realm,
			boolean proxyAuth, String username, char[] password) {
		if (!checkValid())
		{
			return false;
		}
		return _service.setBasicAuth(host, port, realm, proxyAuth,
				username, password, realBrowser);
	}

	/**
	 * This is the shared guard for nearly every public method. It is false when no service or
	 * back-end composite was created, or when the back-end composite is disposed. Each failed
	 * check logs at SEVERE, so every call on a dead browser adds one SEVERE entry.
	 */
	private boolean checkValid() {
		String m_name = "checkValid";
		if (_service == null || realBrowser == null) {
			logger.logp(Level.SEVERE, clz_Name, m_name,
					BrowserServiceNLS.Null_Browser);
			return false;
		}
		if (realBrowser.isDisposed()) {
			logger.logp(Level.SEVERE, clz_Name, m_name,
					BrowserServiceNLS.Browser_Disposed);
			return false;
		}
		return true;
	}

	/**
	 * Does nothing, and raises no error, on an invalid browser.
	 */
	public void enableContextMenu(boolean enable) {
		if (checkValid()) {
			_service.enableContextMenu(enable, realBrowser);
		}
	}

	/**
	 * An invalid browser answers true, as if the page had no handler, so closing or navigating is
	 * not held up.
	 */
	public boolean onBeforeUnload() {
		// pop up a dialog when the page contains onbeforeunload().
		// Return true to indicate it does not, or user has clicked Yes.
		// Return false to indicate it is active and user has clicked No.
		return checkValid() ? _service.onBeforeUnload(realBrowser) : true;

	}

	/**
	 * Reads text from the given node rather than from this browser's back-end composite, though
	 * the validity check still applies to this browser.
	 */
	public String getText(Composite node) {
		if (!checkValid()) {
			return "";
		}
		return _service.getText(node);
	}

	public String getText() {
		if (!checkValid()) {
			return "";
		}
		return _service.getText(realBrowser);
	}

	/**
	 * Runs the inherited widget check.
	 * 
	 */
	void checkWidget2() {
		// Gives classes in this package access to the protected checkWidget, which throws
		// SWTException when the widget is disposed or called off the UI thread.
		super.checkWidget();
	}

	/**
	 * Package-private entry point used with BrowserFunction; an invalid browser returns before
	 * anything is logged.
	 */
	void createFunction(BrowserFunction function) {
		if (!checkValid())
			return;

		logger.entering(clz_Name, "createFunction", function);
		// enableBrowserFunction is looked up in instance, then configuration, then default scope
		// of com.ibm.rcp.browser. That is a different node from the package node used for
		// BackEndBrowser. With no value set anywhere it is true; when false, the function is not
		// registered and only a WARNING is logged.
		if (!Platform
				.getPreferencesService()
				.getBoolean(
						BROWSER_PREFERENCE_NODE,
						"enableBrowserFunction",
						true,
						new IScopeContext[] { new InstanceScope(),
								new ConfigurationScope(),
								new DefaultScope() })) {
			logger.logp(Level.WARNING, clz_Name, "createFunction",
					BrowserServiceNLS.BrowserFunction_Disabled);
			logger.exiting(clz_Name, "createFunction", "disabled");
			return;
		}

		_service.createFunction(function, realBrowser);

		logger.exiting(clz_Name, "createFunction");
	}

	void destroyFunction(BrowserFunction function) {
		if (!checkValid())
			return;

		logger.entering(clz_Name, "destroyFunction", function);

		_service.destroyFunction(function, realBrowser);

		logger.exiting(clz_Name, "destroyFunction");
	}

	public Object evaluate(String code) {
		// Unlike the other delegating methods, this also uses checkWidget. A disposed WebBrowser or
		// a call from a non-UI thread therefore throws, and a null code raises ERROR_NULL_ARGUMENT;
		// a browser without a back end returns null.
		checkWidget();
		if (code == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		if (!checkValid())
			return null;
		logger.entering(clz_Name, "evaluate");
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, clz_Name, "evaluate",
					"The script to be evaluated is: " + code);
		}

		Object result = _service.evaluate(code, realBrowser);

		logger.exiting(clz_Name, "evaluate");
		return result;
	}

	public String getSelectedText() {
		if (!checkValid()) {
			return null;
		}

		return _service.getSelectedText(realBrowser);
	}

	public boolean doesSelectionExist() {
		if (!checkValid()) {
			return false;
		}

		return _service.doesSelectionExist(realBrowser);
	}

	/**
	 * Static: reports the service of the most recently created XULRunner browser, or null if none
	 * has been built.
	 */
	public static MozillaMemoryReporterService getMozillaMemoryReporterService() {
		if (xulrunnerService != null) {
			return xulrunnerService.getMozillaMemoryReporterService();
		}
		return null;
	}

	/*
	 * IE OOP
	 */
	public String getIEOOPProcessGroupID() {
		if (!checkValid()) {
			return null;
		}
		return _service.getIEOOPProcessGroupID(realBrowser);
	}

	/*
	 * XULRunner OOP
	 */
	public MozillaPrefService getMozillaPrefService() {
		if (!checkValid()) {
			return null;
		}
		return _service.getMozillaPrefService(realBrowser);
	}

	/**
	 * 
	 * Enable or disable whether SSO (Single Sign On) is enabled
	 * <p>
	 * You have to enable this feature before using SingleSignOnListener. 
	 * 
	 * @param enableSSO whether to enable SSO	 
	 */
	public void enableSSO(boolean enableSSO) {
		if (!checkValid()) {
			return;
		}

		_service.enableSSO(realBrowser, enableSSO);
	}

	/**
	 * 
	 * Get whether SSO (Single Sign On) is enabled
	 *  
	 * @return boolean. True if SSO is enabled.
	 */
	public boolean isSSOEnabled() {
		if (!checkValid()) {
			return false;
		}

		return _service.isSSOEnabled(realBrowser);
	}

	/**
	 * 
	 * <dl>
	 * <dt>Note:</dt>
	 * <dd>This API also works for XULRUnner</dd>
	 * <dd>Allow or disallow extended certificate error notification</dd>
	 * <dd>You should enable this feature and register the certificate error
	 * listener before using CertificateErrorListener.
	 * </dl>
	 * @param allowExtendedCertError Whether to enable the extended certificate error notification
	 */
	public void enableExtendedCertErrorNotification(boolean allowExtendedCertError) {
		if (!checkValid()) {
			return;
		}

		_service.enableExtendedCertErrorNotification(realBrowser, allowExtendedCertError);		
	}

	/**
	 * <dl>
	 * <dt>Note:</dt>
	 * <dd>This API also works for XULRUnner</dd>
	 * <dd>Check if extended certificate error notification is enabled</dd>
	 * </dl>
	 * 
	 * @return boolean Whether the extended certificate error notification is
	 *         enabled
	 */
	public boolean isExtendedCertErrorNotificationEnabled() {
		if (!checkValid()) {
			return false;
		}

		return _service.isExtendedCertErrorNotificationEnabled(realBrowser);		
	}
	
}
