/*
 * Checks the services a WebBrowser offers beside page display: cookies, editing commands and the
 * clipboard, context menus, printing, memory reports and preferences. It also checks bounds, focus
 * and single sign-on settings. Cookies and preferences outlive a single browser, so several checks
 * make a second browser to show what it shares with the first.
 */
package com.ibm.rcp.browser.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import com.ibm.rcp.browser.service.MozillaMemoryReporter.MemoryAmountUnit;
import com.ibm.rcp.browser.service.MozillaMemoryReporter.MemoryKind;
import com.ibm.rcp.browser.service.MozillaPreference.MozillaPrefType;

class ServicesTest extends HostedTest {

	@Test
	void cookiesAreSharedAndSessionsCleared() {
		WebBrowser browser = browser();
		// setCookie2 takes the URL first and returns a boolean, while setCookie takes the cookie
		// first and returns 1 on success. A string that is not a URL is refused.
		assertTrue(browser.setCookie2("http://shop.test/cart", "session=1; path=/"));
		assertEquals(1, browser.setCookie("kept=2; Expires=Fri, 01 Jan 2038 00:00:00 GMT", "http://shop.test/"));
		assertTrue(browser.setCookie2("http://other.test/", "session=3"));
		assertFalse(browser.setCookie2("no url", "a=b"));
		// A named lookup gives "name=value". A null or empty name gives every cookie for the URL
		// joined with "; ", and a URL with none gives "".
		assertEquals("session=1", browser.getCookie2("http://shop.test/x", "session"));
		assertEquals("session=1; kept=2", browser.getCookie2("http://shop.test/", null));
		assertEquals("", browser.getCookie2("http://none.test/", ""));
		// clearSessions drops cookies that have no expiry in every browser, so a new browser still
		// sees kept=2 but session=3 is gone.
		WebBrowser.clearSessions();
		assertEquals("kept=2", browser().getCookie2("http://shop.test/", ""));
		assertEquals("", browser.getCookie2("http://other.test/", "session"));
	}

	@Test
	void selectAllCopyAndUnselect() {
		WebBrowser browser = browser();
		browser.setText("hello");
		assertFalse(browser.doesSelectionExist());
		// With nothing selected, Copy is disabled and fails. After SelectAll it copies "hello" to
		// the system clipboard.
		assertFalse(browser.queryCommandEnabled("Copy"));
		assertFalse(browser.execCommand("Copy", false, null));
		assertTrue(browser.execCommand("SelectAll", false, null));
		assertEquals("hello", browser.getSelectedText());
		assertTrue(browser.queryCommandEnabled("Copy"));
		assertTrue(browser.execCommand("Copy", false, null));
		Clipboard clipboard = new Clipboard(display);
		assertEquals("hello", clipboard.getContents(TextTransfer.getInstance()));
		clipboard.dispose();
		assertTrue(browser.execCommand("Unselect", false, null));
		assertFalse(browser.doesSelectionExist());
		// Bold is refused on this page.
		assertFalse(browser.execCommand("Bold", false, null));
	}

	@Test
	void menuRequestGoesToContextMenuListeners() {
		WebBrowser browser = browser();
		browser.setText("<p>menu</p>");
		// The first child of the browser composite is the control that receives menu requests.
		Control view = browser.getBrowserComposite().getChildren()[0];
		List<ContextMenuEvent> events = new ArrayList<>();
		browser.addContextMenuListener(e -> events.add(e));
		assertTrue(request(view).doit);
		ContextMenuEvent event = events.get(0);
		// The request is made at view point 5,6, and the event reports it back as 5,6. With
		// nothing selected the context is the document, and its node is the page's document.
		assertEquals("5,6", event.getX() + "," + event.getY());
		assertEquals(ContextMenuEvent.CONTEXT_DOCUMENT, event.getContextFlag());
		assertSame(browser.getDocument(), event.getNode());

		// Listeners run in the order added, so the first records the event before this one vetoes
		// it and doit comes back false. With text selected the context is CONTEXT_TEXT.
		browser.addContextMenuListener(e -> e.setDoit(false));
		browser.execCommand("SelectAll", false, null);
		assertFalse(request(view).doit);
		assertEquals(ContextMenuEvent.CONTEXT_TEXT, events.get(1).getContextFlag());

		// A disabled context menu refuses the request without calling any listener.
		browser.enableContextMenu(false);
		assertFalse(request(view).doit);
		assertEquals(2, events.size());
		browser.enableContextMenu(true);
		// The no-argument remove takes off every context-menu listener, so the request passes and
		// nothing is recorded.
		browser.removeContextMenuListener();
		assertTrue(request(view).doit);
		assertEquals(2, events.size());
	}

	private static Event request(Control view) {
		Event request = new Event();
		// MenuDetect events carry display coordinates, so the view point is converted first. The
		// event is returned so the caller can read doit.
		Point at = view.toDisplay(5, 6);
		request.x = at.x;
		request.y = at.y;
		view.notifyListeners(SWT.MenuDetect, request);
		return request;
	}

	@Test
	void printWritesThePageTextAndPreviewShowsIt() {
		WebBrowser browser = browser();
		browser.setText("<p>printed</p>");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// print writes the page source and a line separator to System.out, so the test swaps in
		// its own stream and restores the old one in finally.
		System.setOut(new PrintStream(printed, true));
		try {
			browser.print();
		} finally {
			System.setOut(out);
		}
		assertEquals("<p>printed</p>" + System.lineSeparator(), printed.toString());
		browser.printPreview();
		// printPreview opens a child shell of the test shell whose first child is a Text holding
		// the source.
		Shell preview = shell.getShells()[0];
		assertEquals("<p>printed</p>", ((Text) preview.getChildren()[0]).getText());
	}

	@Test
	void memoryReporterDescribesThisProcess() {
		browser();
		MozillaMemoryReporterService memory = WebBrowser.getMozillaMemoryReporterService();
		assertTrue(memory.getExplicit() > 0);
		// 1 << 20 is 1,048,576 bytes, one MiB.
		assertTrue(memory.getResident() > 1 << 20);
		HashMap<String, HashMap<String, MozillaMemoryReporter>> information = memory.collectMemoryInformation();
		// The first group's reports are searched for a heap report with a positive amount. Merging
		// that report with itself doubles its amount.
		MozillaMemoryReporter heap = information.values().iterator().next().values().stream()
				.filter(r -> r.getKind() == MemoryKind.KIND_HEAP && r.getAmount() > 0).findFirst().get();
		assertEquals(MemoryAmountUnit.UNITS_BYTES, heap.getAmountUnits());
		long amount = heap.getAmount();
		heap.merge(heap);
		assertEquals(2 * amount, heap.getAmount());
	}

	@Test
	void prefServiceKeepsLocksAndClearsPreferences() {
		MozillaPrefService prefs = browser().getMozillaPrefService();
		// Every browser returns the same preference service.
		assertSame(prefs, browser().getMozillaPrefService());
		// createUserPref returns null for an invalid name, a null type, or a name already made.
		assertNull(prefs.createUserPref("bad$name", MozillaPrefType.PREF_INT));
		assertNull(prefs.createUserPref("ui.count", null));
		MozillaPreference pref = prefs.createUserPref("ui.count", MozillaPrefType.PREF_INT);
		assertNull(prefs.createUserPref("ui.count", MozillaPrefType.PREF_INT));
		assertFalse(prefs.prefHasUserValue(pref));
		// A string cannot go into an int preference.
		assertFalse(pref.setPrefStrValue("five"));
		assertTrue(pref.setPrefIntValue(5));
		assertTrue(prefs.setUserPref(pref));
		assertEquals(5, prefs.getUserPref("ui.count").getPrefIntValue());
		assertTrue(prefs.prefHasUserValue(pref));

		// A locked preference refuses setUserPref until it is unlocked.
		assertTrue(prefs.lockPref(pref));
		assertTrue(prefs.prefIsLocked(pref));
		pref.setPrefIntValue(6);
		assertFalse(prefs.setUserPref(pref));
		assertTrue(prefs.unlockPref(pref));
		assertTrue(prefs.setUserPref(pref));
		assertEquals(6, prefs.getUserPref("ui.count").getPrefIntValue());

		// Clearing removes the user value, so 0 is read afterwards. After deletePref the name is
		// unknown and locking fails.
		assertTrue(prefs.clearUserPref(pref));
		assertFalse(prefs.prefHasUserValue(pref));
		assertEquals(0, prefs.getUserPref("ui.count").getPrefIntValue());
		assertTrue(prefs.deletePref(pref));
		assertNull(prefs.getUserPref("ui.count"));
		assertFalse(prefs.lockPref(pref));
	}

	@Test
	void setBoundsLeavesTheFocusWhereItWas() {
		Text field = new Text(shell, SWT.SINGLE);
		WebBrowser browser = browser();
		shell.open();
		field.forceFocus();
		assertSame(field, display.getFocusControl());
		// Both setBounds overloads move the browser without taking the focus from field, and
		// getBounds reflects the last call.
		browser.setBounds(new Rectangle(0, 30, 200, 100));
		assertSame(field, display.getFocusControl());
		browser.setBounds(0, 30, 300, 100);
		assertEquals(new Rectangle(0, 30, 300, 100), browser.getBounds());
		assertSame(field, display.getFocusControl());
		// No process group ID is reported. Single sign-on is set per browser, so a new one has it
		// off.
		assertNull(browser.getIEOOPProcessGroupID());
		browser.enableSSO(true);
		assertTrue(browser.isSSOEnabled());
		assertFalse(browser().isSSOEnabled());
	}
}
