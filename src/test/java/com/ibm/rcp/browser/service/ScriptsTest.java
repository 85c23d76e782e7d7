/*
 * Checks the script side of a WebBrowser. It covers running and evaluating scripts and how their
 * values come back to Java, and the security settings that stop scripts and popups. It also covers
 * the Java functions and Java classes pages can call, and the alert, confirm, prompt, window and
 * unload requests pages hand to listeners. Each test loads its page with setText and drives it
 * through execute, which returns whether the script ran, and evaluate, which returns the converted
 * value or null.
 */
package com.ibm.rcp.browser.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.junit.jupiter.api.Test;

import com.ibm.rcp.browser.service.ConfirmEvent.ButtonOptionType;

class ScriptsTest extends HostedTest {

	@Test
	void executeAndEvaluateWhileScriptsAreAllowed() {
		WebBrowser browser = browser();
		browser.setText("<script>var n = 20;</script>");
		assertTrue(browser.execute("n = n + 1;"));
		// JavaScript numbers come back as Double: n is 20 from the page and 21 after execute, so n
		// * 2 gives 42.0. Arrays come back as Object[] with null kept.
		assertEquals(42.0, browser.evaluate("n * 2"));
		assertEquals("ab", browser.evaluate("'a' + 'b'"));
		assertEquals(Boolean.TRUE, browser.evaluate("n > 1"));
		assertArrayEquals(new Object[] { 1.0, "x", null }, (Object[]) browser.evaluate("[1, 'x', null]"));
		// A syntax error makes execute return false, and a runtime error makes evaluate return
		// null.
		assertFalse(browser.execute("n = ("));
		assertNull(browser.evaluate("nothing.here()"));

		SecuritySettings settings = browser.getSecuritySettings();
		assertSame(settings, browser.getSecuritySettings());
		// getSecuritySettings returns the browser's one settings object, so a change here acts on
		// the browser at once.
		settings.setAllowScript(false);
		assertFalse(browser.execute("n = 0;"));
		assertNull(browser.evaluate("n"));
		browser.setText("<script>var n = 1;</script>");
		settings.setScriptsPolicy(SecuritySettings.ALLOW);
		// The page loaded while scripts were off never ran its script, and allowing scripts again
		// does not run it later, so n is undefined.
		assertEquals("undefined", browser.evaluate("typeof n"));
	}

	@Test
	void browserFunctionIsCalledFromThePageUntilDisposed() {
		WebBrowser browser = browser();
		// SWT.error with ERROR_NULL_ARGUMENT throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new BrowserFunction(browser, null));
		List<Object[]> calls = new ArrayList<>();
		BrowserFunction function = new BrowserFunction(browser, "javaPair") {
			public Object function(Object[] arguments) {
				calls.add(arguments);
				return new Object[] { arguments[0], "x" };
			}
		};
		// The function is made before this page loads and is still callable on it.
		browser.setText("<p>another page</p>");
		assertEquals("x", browser.evaluate("javaPair(1, [true])[1]"));
		assertEquals(2.0, browser.evaluate("javaPair(2)[0] * 1"));
		// Page arguments arrive converted, the number 1 as 1.0 and [true] as Object[]. The
		// returned Object[] reaches the page as an array, so [1] is "x" and javaPair(2)[0] * 1 is
		// 2.0.
		assertArrayEquals(new Object[] { 1.0, new Object[] { true } }, calls.get(0));
		function.dispose();
		assertTrue(function.isDisposed());
		assertEquals("undefined", browser.evaluate("typeof javaPair"));

		IEclipsePreferences node = DefaultScope.INSTANCE.getNode("com.ibm.rcp.browser");
		// With enableBrowserFunction false in the default scope, the constructor still returns but
		// installs nothing. The finally removes the key because every test shares the one running
		// platform.
		node.putBoolean("enableBrowserFunction", false);
		try {
			new BrowserFunction(browser, "refused");
			assertEquals("undefined", browser.evaluate("typeof refused"));
		} finally {
			node.remove("enableBrowserFunction");
		}
	}

	@Test
	void dialogsGoToTheirListeners() {
		WebBrowser browser = browser();
		browser.setText("<title>Dialogs</title>");
		List<String> seen = new ArrayList<>();
		// Alerts and confirms carry the page title, "Dialogs", as their title.
		browser.addAlertListener(e -> seen.add(e.getAlertTitle() + ": " + e.getAlertText()));
		browser.addConfirmListener(e -> {
			seen.add(e.getDialogTitle() + ": " + e.getDialogText());
			// BUTTON_POS_0 makes confirm return true and BUTTON_POS_1 makes it return false. A
			// prompt value set to null makes prompt return null.
			e.setOptionValue(e.getDialogText().equals("ok?") ? ButtonOptionType.BUTTON_POS_0 : ButtonOptionType.BUTTON_POS_1);
		});
		browser.addPromptListener(e -> {
			seen.add(e.getPromptText() + " " + e.getPromptValue());
			e.setPromptValue(e.getPromptValue().equals("clear") ? null : "answer");
		});
		assertTrue(browser.execute("alert('hi')"));
		assertEquals(true, browser.evaluate("confirm('ok?')"));
		assertEquals(false, browser.evaluate("confirm('no?')"));
		assertEquals("answer", browser.evaluate("prompt('name', 'guess')"));
		assertNull(browser.evaluate("prompt('name', 'clear')"));
		assertEquals(List.of("Dialogs: hi", "Dialogs: ok?", "Dialogs: no?", "name guess", "name clear"), seen);
	}

	@Test
	void windowOpenAndCloseGoToTheirListeners() throws Exception {
		WebBrowser browser = browser();
		WebBrowser popup = browser();
		String target = page("popup.html", "popup page");
		List<String> events = new ArrayList<>();
		browser.addOpenWindowListener(e -> {
			events.add("open");
			// The open listener hands over popup, so window.open loads the target page into it.
			e.setBrowser(popup);
		});
		browser.addCloseWindowListener(e -> events.add("close"));
		assertTrue(browser.execute("window.open('" + target + "')"));
		assertEquals(target, popup.getUrl());
		assertTrue(browser.execute("window.close()"));
		assertEquals(List.of("open", "close"), events);
		browser.getSecuritySettings().setPopupsPolicy(SecuritySettings.DISALLOW);
		// With popups disallowed, window.open returns null and the open listener is not called.
		// Any other result would make the script throw and execute return false.
		assertTrue(browser.execute("if (window.open('about:blank') !== null) throw 'opened'"));
		assertEquals(List.of("open", "close"), events);
	}

	@Test
	void onBeforeUnloadAsksConfirmListenersWhenThePageHasAHandler() {
		WebBrowser browser = browser();
		List<String> asked = new ArrayList<>();
		ButtonOptionType[] answer = { ButtonOptionType.BUTTON_POS_1 };
		browser.addConfirmListener(e -> {
			asked.add(e.getDialogText());
			e.setOptionValue(answer[0]);
		});
		// With no beforeunload handler, onBeforeUnload returns true without asking.
		assertTrue(browser.onBeforeUnload());
		browser.setText("<script>window.onbeforeunload = function() { return 'Leave?'; };</script>");
		// With a handler, its text goes to the confirm listeners. BUTTON_POS_1 keeps the page and
		// gives false, while BUTTON_POS_0 leaves it and gives true.
		assertFalse(browser.onBeforeUnload());
		answer[0] = ButtonOptionType.BUTTON_POS_0;
		assertTrue(browser.onBeforeUnload());
		assertEquals(List.of("Leave?", "Leave?"), asked);
	}

	@Test
	void pagesReachOnlyAllowedJavaClasses() throws Exception {
		WebBrowser browser = browser();
		String reverse = "new java.lang.StringBuilder('ab').reverse().toString()";
		// Pages reach no Java class until it is allowed. Adding a class twice returns false the
		// second time, and removing it blocks it again.
		assertNull(browser.evaluate(reverse));
		assertTrue(browser.addJavaScriptAllowedClass("java.lang.StringBuilder"));
		assertFalse(browser.addJavaScriptAllowedClass("java.lang.StringBuilder"));
		assertArrayEquals(new String[] { "java.lang.StringBuilder" }, browser.getJavaScriptAllowedClasses());
		assertEquals("ba", browser.evaluate(reverse));
		assertTrue(browser.removeJavaScriptAllowedClass("java.lang.StringBuilder"));
		assertNull(browser.evaluate(reverse));

		// a class only the creator class loader knows
		File source = new File(dir, "Secret.java");
		Files.writeString(source.toPath(), "package hidden; public class Secret { public static String word() { return \"found\"; } }");
		// The system compiler writes hidden/Secret.class into the test folder, where only the
		// URLClassLoader below can find it.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), source.getPath()));
		browser.addJavaScriptAllowedClass("hidden.Secret");
		// Allowing the name is not enough while the class cannot be loaded. Once that loader is
		// set as the creator class loader, the page can call it.
		assertNull(browser.evaluate("Packages.hidden.Secret.word()"));
		ClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL() }, getClass().getClassLoader());
		browser.setCreatorClassLoader(loader);
		assertSame(loader, browser.getCreatorClassLoader());
		assertEquals("found", browser.evaluate("Packages.hidden.Secret.word()"));
	}
}
