package com.ibm.rcp.browser.service;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rcp.browser.example.Host;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Starts the platform once, makes the one Display on the test thread and gives each test a
 * Shell to put browsers in.
 */
abstract class HostedTest {

	static Display display;

	Shell shell;

	HttpServer server;

	@TempDir
	File dir;

	@BeforeAll
	static void startHost() throws Exception {
		Host.start();
		if (display == null)
			display = new Display();
	}

	@BeforeEach
	void openShell() {
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
	}

	@AfterEach
	void closeShell() {
		shell.dispose();
		if (server != null)
			server.stop(0);
	}

	WebBrowser browser() {
		return new WebBrowser(shell, SWT.NONE);
	}

	/**
	 * Writes a page into the test's folder and returns its file: URL.
	 */
	String page(String name, String html) throws IOException {
		File file = new File(dir, name);
		Files.writeString(file.toPath(), html);
		return file.toURI().toString();
	}

	/**
	 * Starts a server on this machine with the handler at "/" and returns its address.
	 */
	String serve(HttpServer server, HttpHandler handler) throws IOException {
		this.server = server;
		server.bind(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	static void reply(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
