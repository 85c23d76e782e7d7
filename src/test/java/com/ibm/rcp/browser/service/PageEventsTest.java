/*
 * Checks how a WebBrowser, made in the shell HostedTest gives each test, reports a page's life to
 * its listeners. It covers the location, title, progress, status and completion events of a load,
 * and downloads for non-text replies. It also covers logins, certificate errors, proxy use, DOM
 * events and visibility. Each network test starts a local server through serve, which HostedTest
 * stops after the test, and drives the browser with setUrl or setText, whose boolean result says
 * whether the load went through. Listeners record what they see into a list compared afterwards,
 * so each expected list also fixes the order of events.
 */
package com.ibm.rcp.browser.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.xerces.dom.events.EventImpl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;
import org.w3c.dom.events.DocumentEvent;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MouseEvent;
import org.w3c.dom.html.HTMLDocument;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

class PageEventsTest extends HostedTest {

	@Test
	void loadSendsPageEventsUntilListenersAreRemoved() throws Exception {
		WebBrowser browser = browser();
		List<Object> events = new ArrayList<>();
		LocationListener location = new LocationListener() {
			public void changing(LocationEvent e) {
				events.add("changing " + e.getLocation() + " " + e.isTop() + " " + e.isDoit());
			}

			public void changed(LocationEvent e) {
				events.add("changed " + e.getLocation());
			}
		};
		TitleListener title = e -> events.add("title " + e.getTitle());
		ProgressListener progress = new ProgressListener() {
			public void changed(ProgressEvent e) {
				events.add("progress " + e.getCurrent() + "/" + e.getTotal());
			}

			public void completed(ProgressEvent e) {
				events.add("completed " + e.getCurrent() + "/" + e.getTotal());
			}
		};
		StatusTextListener status = e -> events.add("status " + e.getText());
		// The completion listener adds the document only on the final completion and null
		// otherwise, so any partial completion would show up as a null in the list.
		DocumentCompleteListener complete = e -> events.add(e.isFinalComplete() ? e.getDocument() : null);
		browser.addLocationListener(location);
		browser.addTitleListener(title);
		browser.addProgressListener(progress);
		browser.addStatusTextListener(status);
		browser.addDocumentCompleteListener(complete);
		String url = page("t.html", "<title>T</title>x");
		assertTrue(browser.setUrl(url));
		// The page "<title>T</title>x" is 17 characters long, and both progress events report
		// 17/17. Events must arrive as changing, changed, title, progress, completed, status Done,
		// then the document, which must be the one getDocument returns afterwards.
		assertEquals(List.of("changing " + url + " true true", "changed " + url, "title T", "progress 17/17",
				"completed 17/17", "status Done", browser.getDocument()), events);

		LocationListener cancel = new LocationListener() {
			public void changing(LocationEvent e) {
				e.setDoit(false);
			}

			public void changed(LocationEvent e) {
			}
		};
		// cancel is added after location, so location still sees doit as true and records the
		// changing event before cancel vetoes it. setText then returns false, and no changed,
		// title or progress event follows.
		browser.addLocationListener(cancel);
		events.clear();
		assertFalse(browser.setText("no title"));
		// A vetoed load leaves the earlier URL in place.
		assertEquals(url, browser.getUrl());
		assertEquals(List.of("changing about:blank true true"), events);

		// Once every listener is removed, the same setText succeeds and the event list stays as it
		// was.
		browser.removeLocationListener(cancel);
		browser.removeLocationListener(location);
		browser.removeTitleListener(title);
		browser.removeProgressListener(progress);
		browser.removeStatusTextListener(status);
		browser.removeDocumentCompleteListener(complete);
		assertTrue(browser.setText("no title"));
		assertEquals(List.of("changing about:blank true true"), events);
	}

	@Test
	void nonTextResponseGoesToDownloadListeners() throws Exception {
		// This local name hides HostedTest's server field. Paths ending in .zip are served as
		// application/zip and all others as text/html, both with the body "body".
		String server = serve(HttpServer.create(), exchange -> reply(exchange,
				exchange.getRequestURI().getPath().endsWith(".zip") ? "application/zip" : "text/html", "body"));
		WebBrowser browser = browser();
		List<String> downloads = new ArrayList<>();
		browser.addFileDownloadListener(e -> downloads.add(e.getUrl()));
		assertTrue(browser.setUrl("http://" + server + "/page.html"));
		// The zip load still returns true, but it only reaches the download listener with its full
		// URL and does not replace the page shown, so getUrl keeps the HTML page.
		assertTrue(browser.setUrl("http://" + server + "/file.zip"));
		assertEquals(List.of("http://" + server + "/file.zip"), downloads);
		assertEquals("http://" + server + "/page.html", browser.getUrl());
	}

	@Test
	void unauthorizedLoadUsesBasicAuthOrAsksListeners() throws Exception {
		// Basic credentials are the Base64 of "user:password". The handler answers any other
		// Authorization header with 401 and a Basic challenge for realm "test".
		String expected = "Basic " + Base64.getEncoder().encodeToString("ann:pw".getBytes());
		String url = "http://" + serve(HttpServer.create(), exchange -> {
			if (expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				reply(exchange, "text/plain", "secret");
			} else {
				exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"test\"");
				exchange.sendResponseHeaders(401, -1);
				exchange.close();
			}
		}) + "/";
		WebBrowser browser = browser();
		List<String> asked = new ArrayList<>();
		List<String> printed = new ArrayList<>();
		AuthenticationListener answer = e -> {
			asked.add(e.getLocation());
			e.setUser("ann");
			e.setPassword("pw");
			printed.add(e.toString());
		};
		browser.addAuthenticationListener(answer);
		// The first load is challenged, asks the listener once with the page's location, and
		// retries with its user and password to get "secret".
		assertTrue(browser.setUrl(url));
		assertEquals("secret", browser.getText());
		assertEquals(List.of(url), asked);
		// The authentication event's toString shows the user name and location but must not show
		// the password.
		assertTrue(printed.get(0).contains(" name=ann location=" + url));
		assertFalse(printed.get(0).contains("pw"));
		browser.removeAuthenticationListener(answer);
		// A listener that clears doit refuses the challenge, so setUrl returns false.
		browser.addAuthenticationListener(e -> e.setDoit(false));
		assertFalse(browser.setUrl(url));

		// server here is HostedTest's field, set by serve.
		int port = server.getAddress().getPort();
		WebBrowser given = browser();
		given.addAuthenticationListener(answer);
		// Credentials given ahead for this host, port and realm are sent without asking, so answer
		// is never called again and asked still holds one entry.
		given.setBasicAuth("127.0.0.1", port, "test", false, "ann", "pw");
		assertTrue(given.setUrl(url));
		assertEquals(1, asked.size());
		WebBrowser wrong = browser();
		// The char[] overload with a wrong password fails, and this browser has no listener to
		// supply other credentials.
		wrong.setBasicAuth("127.0.0.1", port, "test", false, "ann", "bad".toCharArray());
		assertFalse(wrong.setUrl(url));
	}

	@Test
	void untrustedCertificateIsPutToListeners() throws Exception {
		File keys = new File(dir, "keys.p12");
		assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keyalg", "RSA", "-keystore", keys.getPath(), "-storepass", "secret", "-dname", "CN=localhost",
				"-ext", "SAN=ip:127.0.0.1", "-validity", "2").inheritIO().start().waitFor());
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream(keys), "secret".toCharArray());
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(store, "secret".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(managers.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create();
		https.setHttpsConfigurator(new HttpsConfigurator(context));
		String url = "https://" + serve(https, exchange -> reply(exchange, "text/plain", "safe")) + "/";

		WebBrowser browser = browser();
		List<CertificateErrorEvent> errors = new ArrayList<>();
		CertificateErrorListener refuse = e -> {
			errors.add(e);
			e.setDoit(false);
		};
		browser.addCertificateErrorListener(refuse);
		// Without extended notification the untrusted certificate fails the load, and the listener
		// is never called.
		assertFalse(browser.setUrl(url));
		assertTrue(errors.isEmpty());
		browser.enableExtendedCertErrorNotification(true);
		assertTrue(browser.isExtendedCertErrorNotificationEnabled());
		assertFalse(browser.setUrl(url));
		CertificateErrorEvent error = errors.get(0);
		// The event names the server's host and port and carries only the ERROR_UNTRUSTED flag.
		assertEquals("127.0.0.1:" + https.getAddress().getPort(), error.getHost() + ":" + error.getPort());
		assertEquals(CertificateErrorEvent.ERROR_UNTRUSTED, error.getErrorFlags());
		assertNotNull(error.getErrorUntrustedStr());

		browser.removeCertificateErrorListener(refuse);
		browser.addCertificateErrorListener(e -> {
			errors.add(e);
			e.setStoreCertPermanently(true);
		});
		// Storing the certificate permanently lets this load through. A fresh browser with no
		// listener then loads the same URL without an error event, so errors grows by one only.
		assertTrue(browser.setUrl(url));
		assertEquals("safe", browser.getText());
		assertTrue(browser().setUrl(url));
		assertEquals(2, errors.size());
	}

	@Test
	void httpLoadsGoThroughTheProxySet() throws Exception {
		// The same server acts as proxy and as target. Through a proxy the request line holds the
		// whole URL, and directly it holds only the path, which is what the two text checks tell
		// apart.
		String url = "http://" + serve(HttpServer.create(),
				exchange -> reply(exchange, "text/plain", "asked for " + exchange.getRequestURI())) + "/page";
		WebBrowser browser = browser();
		BrowserProxyInfo info = new BrowserProxyInfo();
		info.setProxyType(BrowserProxyInfo.PROXY_MANUAL_SET);
		info.setHTTPProxy("127.0.0.1", server.getAddress().getPort());
		assertTrue(browser.setProxy(info));
		assertTrue(browser.setUrl(url));
		assertEquals("asked for " + url, browser.getText());
		// setProxy refuses autodetection and returns false, while no-proxy is accepted and the
		// next load goes straight to the server.
		info.setProxyType(BrowserProxyInfo.PROXY_AUTODETECT);
		assertFalse(browser.setProxy(info));
		info.setProxyType(BrowserProxyInfo.PROXY_NOPROXY);
		assertTrue(browser.setProxy(info));
		assertTrue(browser.setUrl(url));
		assertEquals("asked for /page", browser.getText());
	}

	@Test
	void documentAndItsDomEvents() {
		WebBrowser browser = browser();
		browser.setText("<html><head><title>T</title></head><body><p>Hi</p></body></html>");
		HTMLDocument document = browser.getDocument();
		assertEquals("T", document.getTitle());
		assertEquals("Hi", document.getBody().getTextContent());
		// getDocument returns the same document until releaseDocument is called on it.
		assertSame(document, browser.getDocument());

		MouseEvent mouse = (MouseEvent) ((DocumentEvent) document).createEvent("MouseEvents");
		// The arguments give screen point 1,2, client point 30,40, Ctrl down and DOM button 2.
		mouse.initMouseEvent("mousedown", true, true, null, 0, 1, 2, 30, 40, true, false, false, false, (short) 2,
				null);
		Event event = browser.makeSWTEvent(mouse);
		assertSame(browser, event.widget);
		assertEquals(SWT.MouseDown, event.type);
		// makeSWTEvent takes the client coordinates, maps DOM button 2 (the secondary button) to
		// SWT button 3, and maps Ctrl to SWT.CTRL.
		assertEquals("30,40 3 " + SWT.CTRL, event.x + "," + event.y + " " + event.button + " " + event.stateMask);
		browser.stopEvent(mouse);
		// stopEvent both stops propagation and prevents the default action, as the Xerces event's
		// two flags show.
		assertTrue(((EventImpl) mouse).stopPropagation && ((EventImpl) mouse).preventDefault);

		browser.releaseDocument((EventTarget) document);
		// After the release the browser hands out a new document object.
		assertNotSame(document, browser.getDocument());
	}

	@Test
	void showingAndHidingSendsVisibilityEvents() {
		WebBrowser browser = browser();
		List<String> events = new ArrayList<>();
		browser.addVisibilityWindowListener(new VisibilityWindowListener() {
			public void hide(WindowEvent e) {
				events.add("hide " + (e.getSource() == browser));
			}

			public void show(WindowEvent e) {
				events.add("show " + (e.getSource() == browser));
			}
		});
		// Hiding and then showing the browser's composite sends hide and then show, each with the
		// browser as source.
		browser.getBrowserComposite().setVisible(false);
		browser.getBrowserComposite().setVisible(true);
		assertEquals(List.of("hide true", "show true"), events);
	}
}
