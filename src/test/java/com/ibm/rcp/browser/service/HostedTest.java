package com.ibm.rcp.browser.service;

import java.io.File;
import java.io.IOException;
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

/**
 * Starts the platform once, makes the one Display on the test thread and gives each test a
 * Shell to put browsers in.
 */
abstract class HostedTest {

	static Display display;

	Shell shell;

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
}
