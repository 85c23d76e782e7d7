package standin.xulrunner;

import java.io.IOException;
import java.io.StringReader;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.cyberneko.html.parsers.DOMParser;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.mozilla.javascript.ScriptableObject;
import org.w3c.dom.html.HTMLDocument;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.ibm.rcp.browser.service.ContextMenuEvent;
import com.ibm.rcp.browser.service.ContextMenuListener;
import com.ibm.rcp.browser.service.VisibilityWindowListener;
import com.ibm.rcp.browser.service.WebBrowser;
import com.ibm.rcp.browser.service.WebHistoryEntry;
import com.ibm.rcp.browser.service.WindowEvent;

/**
 * STAND-IN: the browser widget of the stand-in back end, in place of a browser engine's
 * rendering widget, which is not rebuilt here. It shows the current document's text read-only
 * and keeps the state of the document and of its history.
 */
public class StandInBrowser extends Composite {

	private static final String CLASS = StandInBrowser.class.getName();

	private static Logger logger = Logger.getLogger(StandInBrowser.class.getPackage().getName());

	/**
	 * A loaded page: its URL, its title, its position in the history and, for a page given by
	 * setText, its html (a fetched page is read again when it is shown again).
	 */
	static class Page implements WebHistoryEntry {
		String url;
		String title;
		String html;
		int index;

		public String getURL() {
			return url;
		}

		public String getTitle() {
			return title;
		}

		public int getIndex() {
			return index;
		}
	}

	Text view;

	String url = "about:blank";

	String html = "";

	/**
	 * The pages loaded, oldest first; current is the position of the one shown.
	 */
	ArrayList history = new ArrayList();

	int current = -1;

	/**
	 * The current document parsed; null until document() is asked for it.
	 */
	HTMLDocument document;

	/**
	 * The listener lists WebBrowser handed over, by listener type.
	 */
	HashMap lists = new HashMap();

	/**
	 * The proxy of http loads, null for none.
	 */
	Proxy proxy;

	/**
	 * "user:password" given by setBasicAuth, by "host:port".
	 */
	HashMap credentials = new HashMap();

	boolean certErrorNotification;

	/**
	 * The current page's script scope, whose global object is also "window".
	 */
	ScriptableObject scope;

	/**
	 * The BrowserFunctions defined in every page until they are disposed.
	 */
	ArrayList functions = new ArrayList();

	PageScripts.Settings settings = new PageScripts.Settings();

	/**
	 * The names of the Java classes that page scripts may reach.
	 */
	ArrayList allowedClasses = new ArrayList();

	/**
	 * The loader of those classes, when one is set.
	 */
	ClassLoader loader;

	boolean contextMenu = true;

	boolean sso;

	/**
	 * The constructor the service's getBrowserConstructor() returns.
	 */
	public StandInBrowser(Composite parent, Integer style) {
		super(parent, style.intValue() & (SWT.BORDER | SWT.FLAT));
		setLayout(new FillLayout());
		view = new Text(this, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		PageScripts.start(this, null);
		view.addListener(SWT.MenuDetect, e -> menu(e));
		addListener(SWT.Show, e -> send(VisibilityWindowListener.class,
				l -> ((VisibilityWindowListener) l).show(new WindowEvent(web()))));
		addListener(SWT.Hide, e -> send(VisibilityWindowListener.class,
				l -> ((VisibilityWindowListener) l).hide(new WindowEvent(web()))));
	}

	/**
	 * The WebBrowser this widget belongs to, which events come from.
	 */
	Widget web() {
		Object web = getData(WebBrowser.CLASS_NAME);
		return web != null ? (Widget) web : this;
	}

	/**
	 * Puts a menu request to the context menu listeners, unless the context menu is off; they may
	 * cancel it or give the menu to show.
	 */
	private void menu(org.eclipse.swt.widgets.Event request) {
		if (!contextMenu) {
			request.doit = false;
			return;
		}
		final ContextMenuEvent event = new ContextMenuEvent(web());
		Point at = view.toControl(request.x, request.y);
		event.setX(at.x);
		event.setY(at.y);
		event.setContextFlag(view.getSelectionCount() > 0 ? ContextMenuEvent.CONTEXT_TEXT
				: ContextMenuEvent.CONTEXT_DOCUMENT);
		event.setNode(document());
		send(ContextMenuListener.class, l -> ((ContextMenuListener) l).show(event));
		Menu menu = event.getMenu();
		if (event.isDoit() && menu != null) {
			menu.setLocation(request.x, request.y);
			menu.setVisible(true);
		}
		request.doit = event.isDoit() && menu == null;
	}

	/**
	 * The current document parsed by nekohtml, the same object until the next load.
	 */
	HTMLDocument document() {
		if (document == null) {
			DOMParser parser = new DOMParser();
			try {
				parser.parse(new InputSource(new StringReader(html)));
			} catch (SAXException | IOException e) {
				logger.logp(Level.WARNING, CLASS, "document", "Cannot parse " + url, e);
				return null;
			}
			document = (HTMLDocument) parser.getDocument();
		}
		return document;
	}

	/**
	 * The title of the current page; the URL when it has none.
	 */
	String title() {
		return current < 0 ? url : ((Page) history.get(current)).title;
	}

	/**
	 * Keeps the list of a listener type that WebBrowser hands over.
	 */
	List list(Class type, List list) {
		lists.put(type, list);
		return list;
	}

	/**
	 * Calls each listener of the type in its kept list, on a copy, so a call may change the list.
	 */
	void send(Class type, Consumer call) {
		List list = (List) lists.get(type);
		Object[] listeners = list == null ? new Object[0] : list.toArray();
		for (int i = 0; i < listeners.length; i++) {
			// prompt listeners share the confirm listeners' list
			if (type.isInstance(listeners[i]))
				call.accept(listeners[i]);
		}
	}

	/**
	 * Shows a loaded document and makes it the history entry at index, or a new last entry
	 * when index is -1; the entry's title is the document's, or the URL when it has none.
	 */
	void show(String url, String html, String given, int index) {
		this.url = url;
		this.html = html;
		document = null;
		view.setText(html);
		if (index < 0) {
			while (history.size() > current + 1)
				history.remove(history.size() - 1);
			index = history.size();
			history.add(new Page());
		}
		Page page = (Page) history.get(index);
		page.url = url;
		HTMLDocument parsed = document();
		page.title = parsed != null && parsed.getElementsByTagName("title").getLength() > 0
				? parsed.getTitle().trim() : url;
		page.html = given;
		page.index = index;
		current = index;
	}
}
