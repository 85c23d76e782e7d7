package com.ibm.rcp.browser.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

import com.ibm.rcp.browser.service.auto.AutomationEvent;
import com.ibm.rcp.browser.service.auto.AutomationHelper;
import com.ibm.rcp.browser.service.auto.AutomationListener;
import com.ibm.rcp.browser.service.internal.ext.BrowserServiceNLS;
import com.ibm.rcp.browser.service.internal.ext.BrowserServiceRegistry;
import com.sun.net.httpserver.HttpServer;

import standin.xulrunner.StandInBrowser;

class WebBrowserTest extends HostedTest {

	@Test
	void browserWithNoTypeIsBuiltThroughTheRegistry() {
		WebBrowser browser = new WebBrowser(shell, SWT.NONE, null);
		assertEquals("xulrunner", browser.whichBrowser());
		StandInBrowser composite = (StandInBrowser) browser.getBrowserComposite();
		// The back end's widget holds its WebBrowser under CLASS_NAME, so StandInBrowser.web()
		// makes the WebBrowser the source of its events.
		assertSame(browser, composite.getData(WebBrowser.CLASS_NAME));
		// ie is mapped to xulrunner on GTK
		assertEquals("xulrunner", new WebBrowser(shell, SWT.NONE, "ie").whichBrowser());
		// the dispose link is cleared before the back end's widget goes
		Object[] linked = new Object[1];
		// The listener runs during dispose and records what the widget still holds at that moment;
		// null there shows the link was removed before the widget was disposed.
		browser.addDisposeListener(e -> linked[0] = composite.getData(WebBrowser.CLASS_NAME));
		browser.dispose();
		assertNull(linked[0]);
		assertTrue(composite.isDisposed());
	}

	@Test
	void unregisteredTypeGivesDeadBrowser() {
		List<LogRecord> records = new ArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				records.add(record);
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// A handler on the package logger captures the records that the constructor and the calls
		// on the dead browser log.
		Logger logger = Logger.getLogger("com.ibm.rcp.browser.service");
		logger.addHandler(handler);
		try {
			WebBrowser browser = new WebBrowser(shell, SWT.NONE, "nosuch");
			assertNull(browser.getBrowserComposite());
			assertFalse(browser.setUrl("about:blank"));
			assertNull(browser.getUrl());
			assertEquals("", browser.getText());
			assertFalse(browser.back());
			assertNull(browser.getWebHistory());
			assertTrue(browser.onBeforeUnload());
			// On a dead browser, setCookie gives -1 where the other calls give false, null or an
			// empty string.
			assertEquals(-1, browser.setCookie("a=b", "http://h/"));
			// On a live browser a null listener throws (see nullListenerRaisesNullArgumentError);
			// here the dead-browser check comes first.
			browser.addTitleListener(null); // no error: the browser is dead first
		} finally {
			logger.removeHandler(handler);
		}
		LogRecord missing = records.get(0);
		assertEquals(Level.SEVERE, missing.getLevel());
		// The record carries a pattern and its parameters, so it is formatted here before the
		// comparison.
		assertEquals("No browser service extension is registered for nosuch.",
				MessageFormat.format(missing.getMessage(), missing.getParameters()));
		assertTrue(records.stream().allMatch(r -> r.getLevel() == Level.SEVERE));
		// Each call on the dead browser logs Null_Browser, and the last record comes from the last
		// of those calls.
		assertEquals(BrowserServiceNLS.Null_Browser, records.get(records.size() - 1).getMessage());
	}

	@Test
	void backEndsComeAndGoAtRunTime() throws Exception {
		// The map is read live, so the polls below see it change as the bundle starts and is
		// uninstalled.
		HashMap services = new BrowserServiceRegistry().getServiceRegistry();
		assertTrue(services.containsKey("xulrunner"));
		assertFalse(services.containsKey("other"));
		Bundle bundle = EclipseStarter.getSystemBundleContext()
				.installBundle("reference:file:" + new File("src/test/resources/otherbundle").getAbsolutePath());
		try {
			bundle.start();
			poll(() -> services.containsKey("other"));
		} finally {
			bundle.uninstall();
		}
		poll(() -> !services.containsKey("other"));
	}

	private static void poll(BooleanSupplier condition) throws InterruptedException {
		// Up to 50 tries 100 ms apart, about 5 s in all; the final assert makes a timeout fail the
		// test.
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void loadsPagesAndMovesThroughThem() throws Exception {
		WebBrowser browser = browser();
		String a = page("a.html", "<html><title>A</title>page a</html>");
		String b = page("b.html", "<html>page b</html>");
		assertTrue(browser.setUrl(a));
		assertEquals(a, browser.getUrl());
		assertTrue(browser.setText("<p>text</p>"));
		// setText loads its html as about:blank, and it becomes a history entry of its own.
		assertEquals("about:blank", browser.getUrl());
		assertEquals("<p>text</p>", browser.getText(browser.getBrowserComposite()));
		assertTrue(browser.setUrl(b));
		assertEquals("<html>page b</html>", browser.getText());

		// The history is a, the setText page, b; going back to the setText page shows its kept
		// html again.
		assertTrue(browser.back());
		assertEquals("<p>text</p>", browser.getText());
		assertTrue(browser.back());
		assertEquals(a, browser.getUrl());
		assertFalse(browser.isBackEnabled());
		assertFalse(browser.back());
		WebHistory history = browser.getWebHistory();
		assertEquals(0, history.getBackListCount());
		// From index 0 the forward list is the setText page and then b, nearest first, so b is at
		// index 1.
		assertEquals(2, history.getForwardListCount());
		assertEquals(b, history.getForwardList()[1].getURL());

		assertTrue(browser.forward());
		// forward() reaches the setText page and navigate(1) one more step reaches b; the back
		// list's first entry is a with its title A.
		browser.navigate(1);
		assertEquals(b, browser.getUrl());
		assertFalse(browser.isForwardEnabled());
		assertEquals("A", history.getBackList()[0].getTitle());
		browser.navigate(-2);
		assertEquals(a, browser.getUrl());

		// home loads about:blank as a new entry after a, which drops both forward entries: 1 back,
		// 0 forward.
		assertTrue(browser.home());
		assertEquals("about:blank", browser.getUrl());
		assertEquals("", browser.getText());
		assertEquals(1, history.getBackListCount());
		assertEquals(0, history.getForwardListCount());
		assertFalse(browser.setUrl(new File(dir, "missing.html").toURI().toString()));
	}

	@Test
	void postsDataWithHeaders() throws Exception {
		// The server echoes the method, the X-Test header and the body, so the page text shows all
		// three arrived.
		String server = serve(HttpServer.create(), exchange -> reply(exchange, "text/plain",
				exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test") + " "
						+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		WebBrowser browser = browser();
		assertTrue(browser.setUrl("http://" + server + "/form", "a=1", new String[] { "X-Test: yes" }));
		assertEquals("POST yes a=1", browser.getText());
	}

	@Test
	void historyNavigateChecksItsRange() throws Exception {
		WebBrowser browser = browser();
		browser.setText("one");
		browser.setText("two");
		WebHistory history = browser.getWebHistory();
		// With two entries and the current one last, -2 and +1 are out of range; both give false
		// and leave "two" shown.
		assertFalse(history.navigate(-2));
		assertFalse(history.navigate(1));
		assertEquals("two", browser.getText());
		assertTrue(history.navigate(-1));
		assertEquals("one", browser.getText());
	}

	/** Named like one of the browser views whose calls go to the external browser. */
	static class BrowserControl {
		static boolean open(WebBrowser browser, String url) {
			return browser.setUrl(url);
		}
	}

	@Test
	void browserViewsGoToTheExternalLauncher() {
		WebBrowser browser = browser();
		List<String> launched = new ArrayList<>();
		// With a launcher set, the load goes to it instead: add returns true, so setUrl gives true
		// and the browser stays on about:blank.
		AbstractExternalBrowserLauncher.instance = new AbstractExternalBrowserLauncher() {
			public boolean goWithExternal(String target) {
				return launched.add(target);
			}
		};
		try {
			assertTrue(BrowserControl.open(browser, "http://example.invalid/"));
			assertEquals(List.of("http://example.invalid/"), launched);
			assertEquals("about:blank", browser.getUrl());
		} finally {
			AbstractExternalBrowserLauncher.instance = null;
		}
		// With no launcher, the call goes to the browser, where this load fails.
		assertFalse(BrowserControl.open(browser, "http://example.invalid/"));
	}

	@Test
	void proxyInfoFollowsItsType() {
		BrowserProxyInfo info = new BrowserProxyInfo();
		// Before a proxy type is set, setHTTPProxy is refused, and so is type 4.
		assertFalse(info.setHTTPProxy("proxy", 8080));
		assertFalse(info.setProxyType(4));
		assertTrue(info.setProxyType(BrowserProxyInfo.PROXY_MANUAL_SET));
		assertTrue(info.setHTTPPorxy("proxy", 8080));
		// A manual HTTP proxy is reported as "http=proxy:8080", while getProxy stays null and an
		// autoconfig URL is refused.
		assertEquals("http=proxy:8080", info.getHTTPProxy());
		assertNull(info.getProxy());
		assertFalse(info.setAutoconfigURL("http://pac"));
		assertTrue(info.setProxyType(BrowserProxyInfo.PROXY_NOPROXY));
		// After the switch to PROXY_NOPROXY, setProxy is refused, but the HTTP server set earlier
		// is still reported.
		assertFalse(info.setProxy("proxy", 80));
		assertEquals("proxy", info.getHTTPProxyServer());
	}

	@Test
	void automationHelperDispatches() {
		List<String> calls = new ArrayList<>();
		AutomationListener late = e -> calls.add("late");
		AutomationListener twice = new AutomationListener() {
			public void automationEvent(AutomationEvent event) {
				// On its first call, when the list grows to 1, twice registers late during the
				// dispatch; the expected order shows late is called in that same dispatch.
				if (calls.add("twice") && calls.size() == 1)
					AutomationHelper.addAutomationListener(late);
			}
		};
		AutomationHelper.addAutomationListener(twice);
		AutomationHelper.addAutomationListener(null);
		AutomationHelper.addAutomationListener(twice);
		try {
			AutomationHelper.sendAutomationEvent(new AutomationEvent(this));
			// twice, registered two times, runs twice, and the null registration is skipped.
			assertEquals(List.of("twice", "twice", "late"), calls);
			// One removal drops only one of the two registrations of twice.
			AutomationHelper.removeAutomationListener(twice);
			AutomationHelper.sendAutomationEvent(new AutomationEvent(this));
			assertEquals(List.of("twice", "twice", "late", "twice", "late"), calls);
		} finally {
			// AutomationHelper is static, so every registration, including null, is removed for
			// later tests.
			AutomationHelper.removeAutomationListener(twice);
			AutomationHelper.removeAutomationListener(null);
			AutomationHelper.removeAutomationListener(late);
		}
	}

	@Test
	void nullListenerRaisesNullArgumentError() {
		WebBrowser browser = browser();
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> browser.addLocationListener(null));
		assertEquals("Argument cannot be null", e.getMessage());
		assertThrows(IllegalArgumentException.class, () -> browser.removeProgressListener(null));
	}
}
