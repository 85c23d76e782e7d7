package com.ibm.rcp.browser.example;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts the plug-in's host, the Equinox framework, in this JVM. Every jar of the class path
 * is installed and started as a bundle, with the plug-in (target/classes) and the stand-in back
 * end (stubs). Classes still come from the class path, so the caller, the bundles and the
 * plug-in share one WebBrowser and one Platform.
 */
public class Host {

	/**
	 * Starts the framework once; later calls return at once.
	 */
	public static synchronized void start() throws Exception {
		if (EclipseStarter.isRunning())
			return;
		String bundles = "";
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			File file = new File(entry);
			// Directories (target/classes, target/test-classes) are installed below or not at all.
			if (file.isFile() && !file.getName().matches("org\\.eclipse\\.osgi-[0-9].*"))
				bundles += bundle(file) + ",";
		}
		bundles += bundle(new File("target/classes")) + "," + bundle(new File("stubs"));

		Map props = new HashMap();
		props.put("osgi.bundles", bundles);
		props.put("osgi.parentClassloader", "app");
		props.put("org.osgi.framework.bootdelegation", "*");
		props.put("osgi.configuration.area", new File("target/configuration").getAbsolutePath());
		props.put("osgi.instance.area", new File("target/workspace").getAbsolutePath());
		props.put("osgi.clean", "true");
		props.put("eclipse.ignoreApp", "true");
		props.put("osgi.noShutdown", "true");
		EclipseStarter.setInitialProperties(props);
		EclipseStarter.startup(new String[0], null);
	}

	private static String bundle(File file) {
		return "reference:file:" + file.getAbsolutePath() + "@start";
	}
}
