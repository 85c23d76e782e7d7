package standin.xulrunner;

import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.ClassShutter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJavaTopPackage;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLDocument;

import com.ibm.rcp.browser.service.AlertEvent;
import com.ibm.rcp.browser.service.AlertListener;
import com.ibm.rcp.browser.service.BrowserFunction;
import com.ibm.rcp.browser.service.CloseWindowListener;
import com.ibm.rcp.browser.service.ConfirmEvent;
import com.ibm.rcp.browser.service.ConfirmListener;
import com.ibm.rcp.browser.service.OpenWindowListener;
import com.ibm.rcp.browser.service.PromptEvent;
import com.ibm.rcp.browser.service.PromptListener;
import com.ibm.rcp.browser.service.SecuritySettings;
import com.ibm.rcp.browser.service.WindowEvent;

/**
 * STAND-IN: the script engine of the stand-in back end, in place of a browser engine's. It runs
 * a page's scripts with Rhino, in one scope per loaded page whose global object is also
 * "window", and hands alert, confirm, prompt, window.open and window.close to the listeners.
 */
class PageScripts {

	private static final String CLASS = PageScripts.class.getName();

	private static Logger logger = Logger.getLogger(PageScripts.class.getPackage().getName());

	/**
	 * The browser whose script runs; page scripts reach only the Java classes it allows.
	 */
	private static StandInBrowser running;

	private static final ClassShutter SHUTTER = name -> running != null && running.allowedClasses.contains(name);

	/**
	 * Runs an action in a Rhino context on the browser's behalf.
	 */
	static Object run(StandInBrowser b, Function<Context, Object> action) {
		boolean fresh = Context.getCurrentContext() == null;
		Context cx = Context.enter();
		StandInBrowser outer = running;
		running = b;
		try {
			if (fresh) {
				cx.setOptimizationLevel(-1);
				cx.setClassShutter(SHUTTER);
				cx.getWrapFactory().setJavaPrimitiveWrap(false);
			}
			// the Java packages of a scope load classes with this loader
			cx.setApplicationClassLoader(b.loader != null ? b.loader : PageScripts.class.getClassLoader());
			return action.apply(cx);
		} finally {
			running = outer;
			Context.exit();
		}
	}

	/**
	 * Runs the script in the page's scope.
	 * 
	 * @return its value as Java
	 * @throws RhinoException
	 *             on a script error
	 */
	static Object evaluate(final StandInBrowser b, final String script) {
		return run(b, cx -> toJava(cx.evaluateString(b.scope, script, b.url, 1, null)));
	}

	/**
	 * Starts the scope of a newly loaded page: the window functions, the browser functions, then
	 * the page's own scripts when scripts are allowed.
	 */
	static void start(final StandInBrowser b, final HTMLDocument document) {
		run(b, cx -> {
			b.scope = cx.initStandardObjects();
			b.scope.put("window", b.scope, b.scope);
			define(b, "alert", (c, scope, self, args) -> {
				final AlertEvent event = new AlertEvent(b.web());
				event.setAlertText(text(args, 0));
				event.setAlertTitle(b.title());
				b.send(AlertListener.class, l -> ((AlertListener) l).handleAlertDialog(event));
				return null;
			});
			define(b, "confirm", (c, scope, self, args) -> Boolean.valueOf(confirm(b, text(args, 0))));
			define(b, "prompt", (c, scope, self, args) -> {
				final PromptEvent event = new PromptEvent(b.web(), b.title(), text(args, 0), text(args, 1), null,
						false);
				b.send(PromptListener.class, l -> ((PromptListener) l).handlePromptDialog(event));
				return event.getPromptValue();
			});
			define(b, "open", (c, scope, self, args) -> {
				if (allowed(b.settings.getPopupsPolicy(), b.settings.getEnablePopups())) {
					final WindowEvent event = new WindowEvent(b.web());
					b.send(OpenWindowListener.class, l -> ((OpenWindowListener) l).open(event));
					if (event.getBrowser() != null && text(args, 0) != null)
						event.getBrowser().setUrl(text(args, 0));
				}
				return null;
			});
			define(b, "close", (c, scope, self, args) -> {
				final WindowEvent event = new WindowEvent(b.web());
				b.send(CloseWindowListener.class, l -> ((CloseWindowListener) l).close(event));
				return null;
			});
			for (int i = 0; i < b.functions.size(); i++)
				define(b, (BrowserFunction) b.functions.get(i));
			if (document == null || !b.settings.scriptsAllowed())
				return null;
			NodeList scripts = document.getElementsByTagName("script");
			for (int i = 0; i < scripts.getLength(); i++) {
				try {
					cx.evaluateString(b.scope, scripts.item(i).getTextContent(), b.url, 1, null);
				} catch (RhinoException e) {
					logger.logp(Level.WARNING, CLASS, "start", "Script error in " + b.url, e);
				}
			}
			return null;
		});
	}

	private static void define(StandInBrowser b, String name, Callable call) {
		b.scope.put(name, b.scope, new LambdaFunction(b.scope, name, 0, call));
	}

	/**
	 * Defines the browser function in the page; its result goes back to the script.
	 */
	static void define(final StandInBrowser b, final BrowserFunction function) {
		run(b, cx -> {
			define(b, function.getName(),
					(c, scope, self, args) -> toScript(c, scope, function.function((Object[]) toJava(c.newArray(scope, args)))));
			return null;
		});
	}

	/**
	 * Makes the page's Java packages anew, so that the allowed classes and the loader as they are
	 * now decide what its scripts reach.
	 */
	static void refreshJava(final StandInBrowser b) {
		run(b, cx -> {
			NativeJavaTopPackage.init(cx, b.scope, false);
			return null;
		});
	}

	/**
	 * Puts the text to the confirm listeners.
	 * 
	 * @return whether they chose the first button
	 */
	static boolean confirm(StandInBrowser b, String text) {
		final ConfirmEvent event = new ConfirmEvent(b.web());
		event.setDialogTitle(b.title());
		event.setDialogText(text);
		b.send(ConfirmListener.class, l -> ((ConfirmListener) l).handleConfirmDialog(event));
		return event.getOptionValue() == ConfirmEvent.ButtonOptionType.BUTTON_POS_0;
	}

	/**
	 * A policy of DEFAULT defers to the matching setting.
	 */
	static boolean allowed(int policy, boolean setting) {
		return policy == SecuritySettings.DEFAULT ? setting : policy == SecuritySettings.ALLOW;
	}

	private static String text(Object[] args, int index) {
		Object value = index < args.length ? toJava(args[index]) : null;
		return value == null ? null : Context.toString(value);
	}

	/**
	 * A script value as Java: String, Double, Boolean, null, Object[] for an array, or the Java
	 * object a script holds; other script objects give null.
	 */
	static Object toJava(Object value) {
		if (value instanceof Wrapper)
			value = ((Wrapper) value).unwrap();
		if (value instanceof NativeArray) {
			NativeArray array = (NativeArray) value;
			Object[] items = new Object[(int) array.getLength()];
			for (int i = 0; i < items.length; i++)
				items[i] = toJava(array.get(i, array));
			return items;
		}
		if (value instanceof Number)
			return Double.valueOf(((Number) value).doubleValue());
		if (value instanceof CharSequence)
			return value.toString();
		return value instanceof Scriptable || Undefined.isUndefined(value) ? null : value;
	}

	private static Object toScript(Context cx, Scriptable scope, Object value) {
		if (!(value instanceof Object[]))
			return Context.javaToJS(value, scope);
		Object[] items = ((Object[]) value).clone();
		for (int i = 0; i < items.length; i++)
			items[i] = toScript(cx, scope, items[i]);
		return cx.newArray(scope, items);
	}

	/**
	 * The security settings of one browser, as they are given.
	 */
	static class Settings implements SecuritySettings {
		private boolean plugins = true, popups = true, script = true;

		private int pluginsPolicy = DEFAULT, popupsPolicy = DEFAULT, scriptsPolicy = DEFAULT;

		public boolean getAllowPlugins() {
			return plugins;
		}

		public void setAllowPlugins(boolean allow) {
			plugins = allow;
		}

		public boolean getEnablePopups() {
			return popups;
		}

		public void setEnablePopups(boolean enable) {
			popups = enable;
		}

		public boolean getAllowScript() {
			return script;
		}

		public void setAllowScript(boolean allow) {
			script = allow;
		}

		public int getPluginsPolicy() {
			return pluginsPolicy;
		}

		public void setPluginsPolicy(int policy) {
			pluginsPolicy = policy;
		}

		public int getPopupsPolicy() {
			return popupsPolicy;
		}

		public void setPopupsPolicy(int policy) {
			popupsPolicy = policy;
		}

		public int getScriptsPolicy() {
			return scriptsPolicy;
		}

		public void setScriptsPolicy(int policy) {
			scriptsPolicy = policy;
		}

		/**
		 * Whether page scripts may run, by the policy or, when it is DEFAULT, by the setting.
		 */
		boolean scriptsAllowed() {
			return allowed(scriptsPolicy, script);
		}
	}
}
