package standin.xulrunner;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import com.ibm.rcp.browser.service.WebHistoryEntry;

/**
 * STAND-IN: the browser widget of the stand-in back end, in place of a browser engine's
 * rendering widget, which is not rebuilt here. It shows the current document's text read-only
 * and keeps the state of the document and of its history.
 */
public class StandInBrowser extends Composite {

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
	 * The constructor the service's getBrowserConstructor() returns.
	 */
	public StandInBrowser(Composite parent, Integer style) {
		super(parent, style.intValue() & (SWT.BORDER | SWT.FLAT));
		setLayout(new FillLayout());
		view = new Text(this, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
	}

	/**
	 * Shows a loaded document and makes it the history entry at index, or a new last entry
	 * when index is -1.
	 */
	void show(String url, String html, String title, String given, int index) {
		this.url = url;
		this.html = html;
		view.setText(html);
		if (index < 0) {
			while (history.size() > current + 1)
				history.remove(history.size() - 1);
			index = history.size();
			history.add(new Page());
		}
		Page page = (Page) history.get(index);
		page.url = url;
		page.title = title;
		page.html = given;
		page.index = index;
		current = index;
	}
}
