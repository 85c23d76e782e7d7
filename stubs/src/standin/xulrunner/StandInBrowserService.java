/*
 * Every page load goes through load: setUrl, setText, home and the history moves all reach it,
 * with setText passing the html itself and the history moves passing the entry's stored page. load
 * asks the location listeners, fetches the text through read and shows it, then sends the change,
 * title, progress, status and document-complete events in that order. Per-browser state lives in
 * fields of StandInBrowser, such as its history, credentials, proxy and listener lists. Cookies
 * and permanently accepted certificates are held in static maps shared by every browser in the
 * JVM.
 */
package standin.xulrunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MouseEvent;
import org.w3c.dom.html.HTMLDocument;

import com.ibm.rcp.browser.service.AlertListener;
import com.ibm.rcp.browser.service.AuthenticationEvent;
import com.ibm.rcp.browser.service.AuthenticationListener;
import com.ibm.rcp.browser.service.BrowserFunction;
import com.ibm.rcp.browser.service.BrowserProxyInfo;
import com.ibm.rcp.browser.service.BrowserService;
import com.ibm.rcp.browser.service.CertificateErrorEvent;
import com.ibm.rcp.browser.service.CertificateErrorListener;
import com.ibm.rcp.browser.service.CloseWindowListener;
import com.ibm.rcp.browser.service.ConfirmListener;
import com.ibm.rcp.browser.service.ContextMenuListener;
import com.ibm.rcp.browser.service.DocumentCompleteEvent;
import com.ibm.rcp.browser.service.DocumentCompleteListener;
import com.ibm.rcp.browser.service.FileDownloadEvent;
import com.ibm.rcp.browser.service.FileDownloadListener;
import com.ibm.rcp.browser.service.LocationEvent;
import com.ibm.rcp.browser.service.LocationListener;
import com.ibm.rcp.browser.service.MozillaMemoryReporterService;
import com.ibm.rcp.browser.service.MozillaPrefService;
import com.ibm.rcp.browser.service.OpenWindowListener;
import com.ibm.rcp.browser.service.ProgressEvent;
import com.ibm.rcp.browser.service.ProgressListener;
import com.ibm.rcp.browser.service.PromptListener;
import com.ibm.rcp.browser.service.SecuritySettings;
import com.ibm.rcp.browser.service.StatusTextEvent;
import com.ibm.rcp.browser.service.StatusTextListener;
import com.ibm.rcp.browser.service.TitleEvent;
import com.ibm.rcp.browser.service.TitleListener;
import com.ibm.rcp.browser.service.VisibilityWindowListener;
import com.ibm.rcp.browser.service.WebBrowser;
import com.ibm.rcp.browser.service.WebHistory;
import com.ibm.rcp.browser.service.WebHistoryEntry;

/**
 * STAND-IN: the back end contributed as "xulrunner", in place of a browser engine, which is not
 * rebuilt here. It reads documents through java.net.URL and shows their text in a
 * {@link StandInBrowser}, sends the page events to the listeners WebBrowser hands over, and
 * parses the document with nekohtml and runs page scripts with Rhino ({@link PageScripts}). Its
 * printer is standard output; its engine services are in {@link EngineServices}. Every call
 * returns after it has done its work.
 */
public class StandInBrowserService implements BrowserService {

	private static final String CLASS = StandInBrowserService.class.getName();

	private static Logger logger = Logger.getLogger(StandInBrowserService.class.getPackage().getName());

	private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\";]+)");

	private static final Pattern EXPIRES = Pattern.compile(";\\s*expires\\s*=", Pattern.CASE_INSENSITIVE);

	public Constructor getBrowserConstructor() {
		try {
			return StandInBrowser.class.getConstructor(new Class[] { Composite.class, Integer.class });
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}

	public String whichBrowser() {
		return WebBrowser.XULRUNNER_SERVICE;
	}

	public String getIEOOPProcessGroupID(Composite nativeControl) {
		// No IE back end, so no IE process group.
		return null;
	}

	/*
	 * Loading pages
	 */

	public boolean setUrl(String url, Composite browser) {
		return setUrl(url, null, null, browser);
	}

	public boolean setUrl(String url, String postData, String[] headers, Composite browser) {
		return load((StandInBrowser) browser, url, null, postData, headers, -1);
	}

	public boolean setText(String html, Composite browser) {
		return load((StandInBrowser) browser, "about:blank", html, null, null, -1);
	}

	public String getUrl(Composite browser) {
		return ((StandInBrowser) browser).url;
	}

	public String getText(Composite browser) {
		return ((StandInBrowser) browser).html;
	}

	/**
	 * Loads a page into the browser: html when it is given, else the document at url. It becomes
	 * the history entry at index, or a new last entry when index is -1. The location listeners
	 * may cancel it; once it is in, the page events are sent.
	 * 
	 * @return whether the page was loaded, or handed to the file download listeners
	 */
	private boolean load(final StandInBrowser b, String url, String given, String postData,
			String[] headers, int index) {
		final LocationEvent changing = location(b, url);
		b.send(LocationListener.class, l -> ((LocationListener) l).changing(changing));
		if (!changing.isDoit())
			return false;
		String html = given;
		if (html == null) {
			try {
				html = read(b, url, postData, headers);
			} catch (IOException e) {
				logger.logp(Level.WARNING, CLASS, "load", "Cannot load " + url, e);
				return false;
			}
			// a download: the page shown stays
			if (html == null)
				return true;
		}
		b.show(url, html, given, index);
		PageScripts.start(b, b.document());

		final LocationEvent changed = location(b, url);
		b.send(LocationListener.class, l -> ((LocationListener) l).changed(changed));
		final TitleEvent title = new TitleEvent(b.web());
		title.setTitle(b.title());
		b.send(TitleListener.class, l -> ((TitleListener) l).changed(title));
		final ProgressEvent progress = new ProgressEvent(b.web());
		progress.setCurrent(html.length());
		progress.setTotal(html.length());
		b.send(ProgressListener.class, l -> ((ProgressListener) l).changed(progress));
		b.send(ProgressListener.class, l -> ((ProgressListener) l).completed(progress));
		final StatusTextEvent status = new StatusTextEvent(b.web());
		status.setText("Done");
		b.send(StatusTextListener.class, l -> ((StatusTextListener) l).changed(status));
		final HTMLDocument document = b.document();
		b.send(DocumentCompleteListener.class, l -> ((DocumentCompleteListener) l).changed(new DocumentCompleteEvent() {
			public HTMLDocument getDocument() {
				return document;
			}

			public boolean isFinalComplete() {
				return true;
			}
		}));
		return true;
	}

	private static LocationEvent location(StandInBrowser b, String url) {
		LocationEvent event = new LocationEvent(b.web());
		event.setLocation(url);
		event.setTop(true);
		event.setDoit(true);
		return event;
	}

	/**
	 * Reads the document at url; about:blank is empty. With postData it is sent as a POST
	 * carrying the headers ("Name: value"). Http loads go through the browser's proxy; on 401
	 * and on an untrusted certificate the listeners are asked, and the load is tried once more.
	 * 
	 * @return the document, or null when it is not text and went to the file download listeners
	 */
	private String read(StandInBrowser b, final String url, String postData, String[] headers)
			throws IOException {
		if ("about:blank".equals(url))
			return "";
		URL u = new URL(url);
		int port = u.getPort() < 0 ? u.getDefaultPort() : u.getPort();
		String credentials = (String) b.credentials.get(u.getHost() + ":" + port);
		boolean asked = false;
		X509Certificate accepted = null;
		while (true) {
			URLConnection c = b.proxy != null && "http".equals(u.getProtocol()) ? u.openConnection(b.proxy)
					: u.openConnection();
			Trust trust = null;
			if (c instanceof HttpsURLConnection) {
				trust = new Trust(u.getHost(), accepted);
				((HttpsURLConnection) c).setSSLSocketFactory(trust.factory());
			}
			if (credentials != null)
				c.setRequestProperty("Authorization",
						"Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
			for (int i = 0; headers != null && i < headers.length; i++) {
				int colon = headers[i].indexOf(':');
				if (colon > 0)
					c.setRequestProperty(headers[i].substring(0, colon).trim(), headers[i].substring(colon + 1).trim());
			}
			if (postData != null && c instanceof HttpURLConnection) {
				((HttpURLConnection) c).setRequestMethod("POST");
				c.setDoOutput(true);
				OutputStream out = c.getOutputStream();
				out.write(postData.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			if (c instanceof HttpURLConnection) {
				int code;
				try {
					code = ((HttpURLConnection) c).getResponseCode();
				} catch (SSLHandshakeException e) {
					if (trust == null || trust.shown == null || accepted != null || !b.certErrorNotification)
						throw e;
					accepted = certificateError(b, u.getHost(), port, trust.shown[0], e);
					if (accepted == null)
						throw e;
					continue;
				}
				if (code == HttpURLConnection.HTTP_UNAUTHORIZED && !asked) {
					asked = true;
					final AuthenticationEvent event = new AuthenticationEvent(b.web());
					event.setLocation(url);
					b.send(AuthenticationListener.class, l -> ((AuthenticationListener) l).authenticate(event));
					if (event.isDoit()) {
						credentials = event.getUser() + ":" + event.getPassword();
						continue;
					}
				}
			}
			String type = c.getContentType();
			if (type != null && !type.startsWith("text/")) {
				c.getInputStream().close();
				final FileDownloadEvent download = new FileDownloadEvent(b.web());
				download.setUrl(url);
				b.send(FileDownloadListener.class, l -> ((FileDownloadListener) l).handleEvent(download));
				return null;
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			in.close();
			return bytes.toString(charset(type));
		}
	}

	private static Charset charset(String contentType) {
		Matcher m = CHARSET.matcher(contentType == null ? "" : contentType);
		try {
			return m.find() ? Charset.forName(m.group(1).trim()) : StandardCharsets.UTF_8;
		} catch (IllegalArgumentException e) {
			return StandardCharsets.UTF_8;
		}
	}

	/**
	 * Puts an untrusted certificate to the certificate error listeners.
	 * 
	 * @return the certificate, when they let the load go on with it
	 */
	private static X509Certificate certificateError(StandInBrowser b, String host, int port,
			X509Certificate certificate, SSLHandshakeException failure) {
		final CertificateErrorEvent event = new CertificateErrorEvent(b.web());
		event.setHost(host);
		event.setPort(port);
		event.setErrorFlags(CertificateErrorEvent.ERROR_UNTRUSTED);
		event.setErrorUntrustedStr(failure.getMessage());
		b.send(CertificateErrorListener.class, l -> ((CertificateErrorListener) l).handleCertificateError(event));
		if (!event.isDoit())
			return null;
		if (event.isStoreCertPermanently())
			Trust.stored.put(host, certificate);
		return certificate;
	}

	/**
	 * Trusts what the JDK trusts, the certificate accepted for this load and the one stored for
	 * the host; keeps the chain the server showed.
	 */
	static class Trust implements X509TrustManager {

		/**
		 * Certificates accepted for good, by host.
		 */
		static HashMap stored = new HashMap();

		private String host;

		private X509Certificate accepted;

		X509Certificate[] shown;

		private X509TrustManager jdk;

		Trust(String host, X509Certificate accepted) throws IOException {
			this.host = host;
			this.accepted = accepted;
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init((KeyStore) null);
				jdk = (X509TrustManager) factory.getTrustManagers()[0];
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}

		SSLSocketFactory factory() throws IOException {
			try {
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, new TrustManager[] { this }, null);
				return context.getSocketFactory();
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			shown = chain;
			if (!chain[0].equals(accepted) && !chain[0].equals(stored.get(host)))
				jdk.checkServerTrusted(chain, authType);
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			jdk.checkClientTrusted(chain, authType);
		}

		public X509Certificate[] getAcceptedIssuers() {
			return jdk.getAcceptedIssuers();
		}
	}

	public boolean setProxy(BrowserProxyInfo info, Composite browser) {
		StandInBrowser b = (StandInBrowser) browser;
		if (info.getProxyType() == BrowserProxyInfo.PROXY_NOPROXY) {
			b.proxy = null;
			return true;
		}
		if (info.getProxyType() != BrowserProxyInfo.PROXY_MANUAL_SET)
			return false;
		b.proxy = info.getHTTPProxyServer() == null ? null : new Proxy(Proxy.Type.HTTP,
				new InetSocketAddress(info.getHTTPProxyServer(), info.getHTTPProxyPort()));
		return true;
	}

	public boolean setBasicAuth(String host, int port, String realm, boolean isProxy, String user,
			String password, Composite browser) {
		return setBasicAuth(host, port, realm, isProxy, user, password.toCharArray(), browser);
	}

	/**
	 * realm and isProxy are ignored here. Credentials are keyed by host and port only and always
	 * sent as the server's Authorization header, never to a proxy, unlike Gecko, which keeps them
	 * per realm and sends proxy credentials in Proxy-Authorization.
	 */
	public boolean setBasicAuth(String host, int port, String realm, boolean isProxy, String user,
			char[] password, Composite browser) {
		((StandInBrowser) browser).credentials.put(host + ":" + port, user + ":" + new String(password));
		return true;
	}

	public void enableExtendedCertErrorNotification(Composite browser, boolean enable) {
		((StandInBrowser) browser).certErrorNotification = enable;
	}

	public boolean isExtendedCertErrorNotificationEnabled(Composite browser) {
		return ((StandInBrowser) browser).certErrorNotification;
	}

	/*
	 * The document
	 */

	public HTMLDocument getDocument(Composite browser) {
		return ((StandInBrowser) browser).document();
	}

	public void releaseDocument(EventTarget target, Composite browser) {
		StandInBrowser b = (StandInBrowser) browser;
		if (target == b.document)
			b.document = null;
	}

	public Event makeSWTEvent(org.w3c.dom.events.Event domEvent, Composite browser) {
		Event event = new Event();
		event.widget = ((StandInBrowser) browser).web();
		event.display = browser.getDisplay();
		event.time = (int) domEvent.getTimeStamp();
		int at = Arrays.asList(DOM_TYPES).indexOf(domEvent.getType());
		event.type = at < 0 ? SWT.None : SWT_TYPES[at];
		if (domEvent instanceof MouseEvent) {
			MouseEvent mouse = (MouseEvent) domEvent;
			event.x = mouse.getClientX();
			event.y = mouse.getClientY();
			event.button = mouse.getButton() + 1;
			event.stateMask = (mouse.getShiftKey() ? SWT.SHIFT : 0) | (mouse.getCtrlKey() ? SWT.CTRL : 0)
					| (mouse.getAltKey() ? SWT.ALT : 0) | (mouse.getMetaKey() ? SWT.COMMAND : 0);
		}
		return event;
	}

	private static final String[] DOM_TYPES = { "mousedown", "mouseup", "mousemove", "dblclick", "keydown", "keyup" };

	private static final int[] SWT_TYPES = { SWT.MouseDown, SWT.MouseUp, SWT.MouseMove, SWT.MouseDoubleClick,
			SWT.KeyDown, SWT.KeyUp };

	public void stopEvent(org.w3c.dom.events.Event domEvent) {
		domEvent.stopPropagation();
		domEvent.preventDefault();
	}

	/*
	 * Scripts
	 */

	public boolean execute(String script, Composite browser) {
		return run((StandInBrowser) browser, script, "execute") != null;
	}

	public Object evaluate(String script, Composite browser) {
		Object[] result = run((StandInBrowser) browser, script, "evaluate");
		return result == null ? null : result[0];
	}

	/**
	 * Runs the script in the page when scripts are allowed.
	 * 
	 * @return its value, or null when it did not run or failed
	 */
	private static Object[] run(StandInBrowser b, String script, String method) {
		if (!b.settings.scriptsAllowed())
			return null;
		try {
			return new Object[] { PageScripts.evaluate(b, script) };
		} catch (RhinoException e) {
			logger.logp(Level.WARNING, CLASS, method, "Script error", e);
			return null;
		}
	}

	public void createFunction(BrowserFunction function, Composite browser) {
		StandInBrowser b = (StandInBrowser) browser;
		b.functions.add(function);
		PageScripts.define(b, function);
	}

	public void destroyFunction(BrowserFunction function, Composite browser) {
		StandInBrowser b = (StandInBrowser) browser;
		b.functions.remove(function);
		b.scope.delete(function.getName());
	}

	/**
	 * Runs the page's onbeforeunload function, if it has one, and puts a text it returns to the
	 * confirm listeners.
	 */
	public boolean onBeforeUnload(Composite browser) {
		final StandInBrowser b = (StandInBrowser) browser;
		// Only a function stored as the onbeforeunload property is run, unlike Gecko, which also
		// fires the beforeunload event to listeners added with addEventListener.
		final Object handler = b.scope.get("onbeforeunload", b.scope);
		if (!(handler instanceof Function))
			return true;
		Object text;
		try {
			text = PageScripts.run(b, cx -> PageScripts.toJava(((Function) handler).call(cx, b.scope, b.scope, new Object[0])));
		} catch (RhinoException e) {
			logger.logp(Level.WARNING, CLASS, "onBeforeUnload", "Script error", e);
			return true;
		}
		return !(text instanceof String) || PageScripts.confirm(b, (String) text);
	}

	public SecuritySettings getSecuritySettings(Composite browser) {
		return ((StandInBrowser) browser).settings;
	}

	public String[] getJavaScriptAllowedClasses(Composite browser) {
		return (String[]) ((StandInBrowser) browser).allowedClasses.toArray(new String[0]);
	}

	public boolean addJavaScriptAllowedClass(String className, Composite browser) {
		StandInBrowser b = (StandInBrowser) browser;
		if (b.allowedClasses.contains(className))
			return false;
		b.allowedClasses.add(className);
		PageScripts.refreshJava(b);
		return true;
	}

	public boolean removeJavaScriptAllowedClass(String className, Composite browser) {
		StandInBrowser b = (StandInBrowser) browser;
		if (!b.allowedClasses.remove(className))
			return false;
		PageScripts.refreshJava(b);
		return true;
	}

	public void setCreatorClassLoader(ClassLoader loader, Composite browser) {
		StandInBrowser b = (StandInBrowser) browser;
		b.loader = loader;
		PageScripts.refreshJava(b);
	}

	public ClassLoader getCreatorClassLoader(Composite browser) {
		return ((StandInBrowser) browser).loader;
	}

	/*
	 * History
	 */

	public boolean back(Composite browser) {
		return go((StandInBrowser) browser, -1);
	}

	public boolean forward(Composite browser) {
		return go((StandInBrowser) browser, 1);
	}

	public void navigate(int offset, Composite browser) {
		go((StandInBrowser) browser, offset);
	}

	public void refresh(Composite browser) {
		go((StandInBrowser) browser, 0);
	}

	/**
	 * Nothing is loading once a call has returned, so there is nothing to stop.
	 */
	public void stop(Composite browser) {
	}

	public boolean home(Composite browser) {
		return setUrl("about:blank", browser);
	}

	public boolean isBackEnabled(Composite browser) {
		return ((StandInBrowser) browser).current > 0;
	}

	public boolean isForwardEnabled(Composite browser) {
		StandInBrowser b = (StandInBrowser) browser;
		return b.current < b.history.size() - 1;
	}

	/**
	 * Loads the history entry offset steps away from the current one; 0 loads it again.
	 */
	private boolean go(StandInBrowser b, int offset) {
		int index = b.current + offset;
		if (b.current < 0 || index < 0 || index >= b.history.size())
			return false;
		StandInBrowser.Page page = (StandInBrowser.Page) b.history.get(index);
		return load(b, page.url, page.html, null, null, index);
	}

	public WebHistory getWebHistory(Composite browser) {
		final StandInBrowser b = (StandInBrowser) browser;
		return new WebHistory() {
			public WebHistoryEntry[] getBackList() {
				return (WebHistoryEntry[]) b.history.subList(0, getBackListCount())
						.toArray(new WebHistoryEntry[0]);
			}

			public WebHistoryEntry[] getForwardList() {
				return (WebHistoryEntry[]) b.history.subList(b.current + 1, b.history.size())
						.toArray(new WebHistoryEntry[0]);
			}

			public int getBackListCount() {
				return Math.max(b.current, 0);
			}

			public int getForwardListCount() {
				return b.history.size() - 1 - b.current;
			}

			public boolean navigate(int index) {
				return super.navigate(index) && go(b, index);
			}
		};
	}

	/*
	 * Listeners: each is kept in the list WebBrowser hands over.
	 */

	private static void add(Composite browser, Class type, Object listener, List list) {
		((StandInBrowser) browser).list(type, list).add(listener);
	}

	private static void remove(Object listener, List list) {
		list.remove(listener);
	}

	private static void clear(Composite browser, Class type) {
		List list = (List) ((StandInBrowser) browser).lists.get(type);
		if (list != null)
			list.clear();
	}

	public void addCloseWindowListener(CloseWindowListener l, Composite browser, WebBrowser web, List list) {
		add(browser, CloseWindowListener.class, l, list);
	}

	public void removeCloseWindowListener(CloseWindowListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addLocationListener(LocationListener l, Composite browser, WebBrowser web, List list) {
		add(browser, LocationListener.class, l, list);
	}

	public void removeLocationListener(LocationListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addAuthenticationListener(AuthenticationListener l, Composite browser, WebBrowser web, List list) {
		add(browser, AuthenticationListener.class, l, list);
	}

	public void removeAuthenticationListener(AuthenticationListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addCertificateErrorListener(CertificateErrorListener l, Composite browser, WebBrowser web,
			List list) {
		add(browser, CertificateErrorListener.class, l, list);
	}

	public void removeCertificateErrorListener(CertificateErrorListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addAlertListener(AlertListener l, Composite browser, WebBrowser web, List list) {
		add(browser, AlertListener.class, l, list);
	}

	public void removeAlertListener(AlertListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addConfirmListener(ConfirmListener l, Composite browser, WebBrowser web, List list) {
		add(browser, ConfirmListener.class, l, list);
	}

	public void removeConfirmListener(ConfirmListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addPromptListener(PromptListener l, Composite browser, WebBrowser web, List list) {
		add(browser, PromptListener.class, l, list);
	}

	public void removePromptListener(PromptListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addOpenWindowListener(OpenWindowListener l, Composite browser, WebBrowser web, List list) {
		add(browser, OpenWindowListener.class, l, list);
	}

	public void removeOpenWindowListener(OpenWindowListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addProgressListener(ProgressListener l, Composite browser, WebBrowser web, List list) {
		add(browser, ProgressListener.class, l, list);
	}

	public void removeProgressListener(ProgressListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addStatusTextListener(StatusTextListener l, Composite browser, WebBrowser web, List list) {
		add(browser, StatusTextListener.class, l, list);
	}

	public void removeStatusTextListener(StatusTextListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addTitleListener(TitleListener l, Composite browser, WebBrowser web, List list) {
		add(browser, TitleListener.class, l, list);
	}

	public void removeTitleListener(TitleListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addVisibilityWindowListener(VisibilityWindowListener l, Composite browser, WebBrowser web,
			List list) {
		add(browser, VisibilityWindowListener.class, l, list);
	}

	public void removeVisibilityWindowListener(VisibilityWindowListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addFileDownloadListener(FileDownloadListener l, Composite browser, WebBrowser web, List list) {
		add(browser, FileDownloadListener.class, l, list);
	}

	public void removeFileDownloadListener(Composite browser) {
		clear(browser, FileDownloadListener.class);
	}

	public void removeFileDownloadListener(FileDownloadListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addDocumentCompleteListener(DocumentCompleteListener l, Composite browser, List list) {
		add(browser, DocumentCompleteListener.class, l, list);
	}

	public void removeDocumentCompleteListener(DocumentCompleteListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addContextMenuListener(ContextMenuListener l, Composite browser, List list) {
		add(browser, ContextMenuListener.class, l, list);
	}

	public void removeContextMenuListener(Composite browser) {
		clear(browser, ContextMenuListener.class);
	}

	public void removeContextMenuListener(ContextMenuListener l, List list, Composite browser) {
		remove(l, list);
	}

	/*
	 * Editing and selection, on the text the browser shows
	 */

	public boolean execCommand(String command, boolean showUI, String value, Composite browser) {
		Text view = ((StandInBrowser) browser).view;
		if (!queryCommandEnabled(command, browser))
			return false;
		if ("SelectAll".equalsIgnoreCase(command))
			view.selectAll();
		else if ("Unselect".equalsIgnoreCase(command))
			view.clearSelection();
		else
			view.copy();
		return true;
	}

	/**
	 * SelectAll and Unselect can always run, Copy only with a selection.
	 */
	public boolean queryCommandEnabled(String command, Composite browser) {
		// Other editing commands such as Cut, Paste or Bold are never enabled here and execCommand
		// returns false for them, unlike Gecko, whose document editing supports them.
		return "SelectAll".equalsIgnoreCase(command) || "Unselect".equalsIgnoreCase(command)
				|| "Copy".equalsIgnoreCase(command) && doesSelectionExist(browser);
	}

	public String getSelectedText(Composite browser) {
		return ((StandInBrowser) browser).view.getSelectionText();
	}

	public boolean doesSelectionExist(Composite browser) {
		return ((StandInBrowser) browser).view.getSelectionCount() > 0;
	}

	public void enableContextMenu(boolean enable, Composite browser) {
		((StandInBrowser) browser).contextMenu = enable;
	}

	/*
	 * Cookies, shared by all stand-in browsers, by host
	 */

	private static HashMap cookies = new HashMap();

	/**
	 * A cookie kept: its name, its "name=value" and whether it has an expires.
	 */
	private static class Cookie {
		String name;
		String entry;
		boolean expires;
	}

	public boolean setCookie2(String url, String cookie, Composite browser) {
		String host = host(url);
		if (host == null || cookie == null)
			return false;
		Cookie kept = new Cookie();
		// Only the leading name=value part is kept, filed under the URL's host. Domain, Path and
		// Secure attributes are ignored, unlike Gecko, which scopes and sends cookies by them.
		kept.entry = cookie.split(";", 2)[0].trim();
		kept.name = kept.entry.split("=", 2)[0].trim();
		// Only Expires marks a cookie as lasting, so one with just Max-Age is dropped by
		// clearSessions. This is unlike Gecko, which treats Max-Age like Expires, and the expiry
		// time itself is never checked here.
		kept.expires = EXPIRES.matcher(cookie).find();
		ArrayList list = (ArrayList) cookies.computeIfAbsent(host, h -> new ArrayList());
		list.removeIf(other -> kept.name.equals(((Cookie) other).name));
		list.add(kept);
		return true;
	}

	/**
	 * The "name=value" entries of the URL's host with that name, every one when name is null or
	 * empty, joined by "; ".
	 */
	public String getCookie2(String url, String name, Composite browser) {
		ArrayList list = (ArrayList) cookies.getOrDefault(host(url), new ArrayList());
		StringJoiner found = new StringJoiner("; ");
		for (int i = 0; i < list.size(); i++) {
			Cookie cookie = (Cookie) list.get(i);
			if (name == null || name.length() == 0 || name.equals(cookie.name))
				found.add(cookie.entry);
		}
		return found.toString();
	}

	/**
	 * Drops the cookies that have no expires.
	 */
	public void clearSessions() {
		for (Object list : cookies.values())
			((ArrayList) list).removeIf(cookie -> !((Cookie) cookie).expires);
	}

	private static String host(String url) {
		try {
			return new URL(url).getHost();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public void enableSSO(Composite browser, boolean enable) {
		((StandInBrowser) browser).sso = enable;
	}

	public boolean isSSOEnabled(Composite browser) {
		return ((StandInBrowser) browser).sso;
	}

	/*
	 * Printing, on the stand-in printer: standard output
	 */

	public void print(Composite browser) {
		System.out.println(((StandInBrowser) browser).html);
	}

	public void pageSetup(Composite browser) {
		logger.logp(Level.INFO, CLASS, "pageSetup", "The stand-in printer, standard output, has no page setup.");
	}

	/**
	 * Opens a window showing the page's text as print writes it, and returns.
	 */
	public void printPreview(Composite browser) {
		StandInBrowser b = (StandInBrowser) browser;
		Shell preview = new Shell(browser.getShell(), SWT.SHELL_TRIM);
		preview.setText("Print preview: " + b.title());
		preview.setLayout(new FillLayout());
		new Text(preview, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL).setText(b.html);
		preview.setSize(600, 800);
		preview.open();
	}

	/*
	 * Engine services
	 */

	public MozillaMemoryReporterService getMozillaMemoryReporterService() {
		return EngineServices.MEMORY;
	}

	public MozillaPrefService getMozillaPrefService(Composite browser) {
		return EngineServices.PREFS;
	}
}
