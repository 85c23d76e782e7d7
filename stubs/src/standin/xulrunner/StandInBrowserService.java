package standin.xulrunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLDocument;

import com.ibm.rcp.browser.service.AlertListener;
import com.ibm.rcp.browser.service.AuthenticationListener;
import com.ibm.rcp.browser.service.BrowserFunction;
import com.ibm.rcp.browser.service.BrowserProxyInfo;
import com.ibm.rcp.browser.service.BrowserService;
import com.ibm.rcp.browser.service.CertificateErrorListener;
import com.ibm.rcp.browser.service.CloseWindowListener;
import com.ibm.rcp.browser.service.ConfirmListener;
import com.ibm.rcp.browser.service.ContextMenuListener;
import com.ibm.rcp.browser.service.DocumentCompleteListener;
import com.ibm.rcp.browser.service.FileDownloadListener;
import com.ibm.rcp.browser.service.LocationListener;
import com.ibm.rcp.browser.service.MozillaMemoryReporterService;
import com.ibm.rcp.browser.service.MozillaPrefService;
import com.ibm.rcp.browser.service.OpenWindowListener;
import com.ibm.rcp.browser.service.ProgressListener;
import com.ibm.rcp.browser.service.PromptListener;
import com.ibm.rcp.browser.service.SecuritySettings;
import com.ibm.rcp.browser.service.StatusTextListener;
import com.ibm.rcp.browser.service.TitleListener;
import com.ibm.rcp.browser.service.VisibilityWindowListener;
import com.ibm.rcp.browser.service.WebHistory;
import com.ibm.rcp.browser.service.WebHistoryEntry;
import com.ibm.rcp.browser.service.WebBrowser;

/**
 * STAND-IN: the back end contributed as "xulrunner", in place of a browser engine, which is not
 * rebuilt here. It reads documents through java.net.URL and shows their text in a
 * {@link StandInBrowser}; every call returns after it has done its work.
 */
public class StandInBrowserService implements BrowserService {

	private static final String CLASS = StandInBrowserService.class.getName();

	private static Logger logger = Logger.getLogger(StandInBrowserService.class.getPackage().getName());

	private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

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
	 * the history entry at index, or a new last entry when index is -1.
	 * 
	 * @return whether the page was loaded
	 */
	private boolean load(StandInBrowser b, String url, String given, String postData, String[] headers,
			int index) {
		String html = given;
		if (html == null) {
			try {
				html = read(url, postData, headers);
			} catch (IOException e) {
				logger.logp(Level.WARNING, CLASS, "load", "Cannot load " + url, e);
				return false;
			}
		}
		Matcher title = TITLE.matcher(html);
		b.show(url, html, title.find() ? title.group(1).trim() : url, given, index);
		return true;
	}

	/**
	 * Reads the document at url; about:blank is empty. With postData it is sent as a POST
	 * carrying the headers ("Name: value").
	 */
	private String read(String url, String postData, String[] headers) throws IOException {
		if ("about:blank".equals(url))
			return "";
		URLConnection c = new URL(url).openConnection();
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
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		in.close();
		return bytes.toString(charset(c.getContentType()));
	}

	private static Charset charset(String contentType) {
		Matcher m = Pattern.compile("charset=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
		try {
			return m.find() ? Charset.forName(m.group(1).trim()) : StandardCharsets.UTF_8;
		} catch (IllegalArgumentException e) {
			return StandardCharsets.UTF_8;
		}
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

	private static void add(Object listener, List list) {
		list.add(listener);
	}

	private static void remove(Object listener, List list) {
		list.remove(listener);
	}

	public void addCloseWindowListener(CloseWindowListener l, Composite browser, WebBrowser web, List list) {
		add(l, list);
	}

	public void removeCloseWindowListener(CloseWindowListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addLocationListener(LocationListener l, Composite browser, WebBrowser web, List list) {
		add(l, list);
	}

	public void removeLocationListener(LocationListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addAuthenticationListener(AuthenticationListener l, Composite browser, WebBrowser web, List list) {
		add(l, list);
	}

	public void removeAuthenticationListener(AuthenticationListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addCertificateErrorListener(CertificateErrorListener l, Composite browser, WebBrowser web,
			List list) {
		add(l, list);
	}

	public void removeCertificateErrorListener(CertificateErrorListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addAlertListener(AlertListener l, Composite browser, WebBrowser web, List list) {
		add(l, list);
	}

	public void removeAlertListener(AlertListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addConfirmListener(ConfirmListener l, Composite browser, WebBrowser web, List list) {
		add(l, list);
	}

	public void removeConfirmListener(ConfirmListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addPromptListener(PromptListener l, Composite browser, WebBrowser web, List list) {
		add(l, list);
	}

	public void removePromptListener(PromptListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addOpenWindowListener(OpenWindowListener l, Composite browser, WebBrowser web, List list) {
		add(l, list);
	}

	public void removeOpenWindowListener(OpenWindowListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addProgressListener(ProgressListener l, Composite browser, WebBrowser web, List list) {
		add(l, list);
	}

	public void removeProgressListener(ProgressListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addStatusTextListener(StatusTextListener l, Composite browser, WebBrowser web, List list) {
		add(l, list);
	}

	public void removeStatusTextListener(StatusTextListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addTitleListener(TitleListener l, Composite browser, WebBrowser web, List list) {
		add(l, list);
	}

	public void removeTitleListener(TitleListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addVisibilityWindowListener(VisibilityWindowListener l, Composite browser, WebBrowser web,
			List list) {
		add(l, list);
	}

	public void removeVisibilityWindowListener(VisibilityWindowListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addFileDownloadListener(FileDownloadListener l, Composite browser, WebBrowser web, List list) {
		add(l, list);
	}

	public void removeFileDownloadListener(Composite browser) {
	}

	public void removeFileDownloadListener(FileDownloadListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addDocumentCompleteListener(DocumentCompleteListener l, Composite browser, List list) {
		add(l, list);
	}

	public void removeDocumentCompleteListener(DocumentCompleteListener l, List list, Composite browser) {
		remove(l, list);
	}

	public void addContextMenuListener(ContextMenuListener l, Composite browser, List list) {
		add(l, list);
	}

	public void removeContextMenuListener(Composite browser) {
	}

	public void removeContextMenuListener(ContextMenuListener l, List list, Composite browser) {
		remove(l, list);
	}

	/*
	 * Filled in by later issues: these return neutral values for now.
	 */

	public boolean execute(String script, Composite browser) {
		return false;
	}

	public Object evaluate(String script, Composite browser) {
		return null;
	}

	public void createFunction(BrowserFunction function, Composite browser) {
	}

	public void destroyFunction(BrowserFunction function, Composite browser) {
	}

	public boolean onBeforeUnload(Composite browser) {
		return true;
	}

	public SecuritySettings getSecuritySettings(Composite browser) {
		return null;
	}

	public String[] getJavaScriptAllowedClasses(Composite browser) {
		return new String[0];
	}

	public boolean addJavaScriptAllowedClass(String className, Composite browser) {
		return false;
	}

	public boolean removeJavaScriptAllowedClass(String className, Composite browser) {
		return false;
	}

	public void setCreatorClassLoader(ClassLoader loader, Composite browser) {
	}

	public ClassLoader getCreatorClassLoader(Composite browser) {
		return null;
	}

	public boolean execCommand(String command, boolean showUI, String value, Composite browser) {
		return false;
	}

	public boolean queryCommandEnabled(String command, Composite browser) {
		return false;
	}

	public String getSelectedText(Composite browser) {
		return null;
	}

	public boolean doesSelectionExist(Composite browser) {
		return false;
	}

	public boolean setProxy(BrowserProxyInfo info, Composite browser) {
		return false;
	}

	public boolean setCookie2(String url, String cookie, Composite browser) {
		return false;
	}

	public String getCookie2(String url, String name, Composite browser) {
		return "";
	}

	public void clearSessions() {
	}

	public HTMLDocument getDocument(Composite browser) {
		return null;
	}

	public void releaseDocument(EventTarget target, Composite browser) {
	}

	public Event makeSWTEvent(org.w3c.dom.events.Event domEvent, Composite browser) {
		return null;
	}

	public void stopEvent(org.w3c.dom.events.Event domEvent) {
	}

	public boolean setBasicAuth(String host, int port, String realm, boolean isProxy, String user,
			String password, Composite browser) {
		return false;
	}

	public boolean setBasicAuth(String host, int port, String realm, boolean isProxy, String user,
			char[] password, Composite browser) {
		return false;
	}

	public void enableContextMenu(boolean enable, Composite browser) {
	}

	public void enableSSO(Composite browser, boolean enable) {
	}

	public boolean isSSOEnabled(Composite browser) {
		return false;
	}

	public void enableExtendedCertErrorNotification(Composite browser, boolean enable) {
	}

	public boolean isExtendedCertErrorNotificationEnabled(Composite browser) {
		return false;
	}

	public void print(Composite browser) {
	}

	public void pageSetup(Composite browser) {
	}

	public void printPreview(Composite browser) {
	}

	public MozillaMemoryReporterService getMozillaMemoryReporterService() {
		return null;
	}

	public MozillaPrefService getMozillaPrefService(Composite browser) {
		return null;
	}
}
