package com.ibm.rcp.browser.example;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.ibm.rcp.browser.service.WebBrowser;

/**
 * Opens a window with an address field and a WebBrowser of the default type, loads the URL
 * given as the argument and each URL typed into the field (Enter), and runs until the window is
 * closed.
 */
public class BrowserExample {

	public static void main(String[] args) throws Exception {
		Host.start();
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("WebBrowser");
		shell.setLayout(new GridLayout());
		final Text address = new Text(shell, SWT.SINGLE | SWT.BORDER);
		address.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		final WebBrowser browser = new WebBrowser(shell, SWT.NONE);
		browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		address.addListener(SWT.DefaultSelection, e -> browser.setUrl(address.getText()));
		if (args.length > 0) {
			address.setText(args[0]);
			browser.setUrl(args[0]);
		}
		shell.setSize(800, 600);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		display.dispose();
		System.exit(0);
	}
}
