package standin.xulrunner;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.ibm.rcp.browser.service.MozillaMemoryReporter;
import com.ibm.rcp.browser.service.MozillaMemoryReporterService;
import com.ibm.rcp.browser.service.MozillaPrefService;
import com.ibm.rcp.browser.service.MozillaPreference;
import com.ibm.rcp.browser.service.MozillaPreference.MozillaPrefType;

/**
 * STAND-IN: the engine services of the stand-in back end, in place of a browser engine's. The
 * memory reports describe this Java process; the preferences are a store of the stand-in's own,
 * shared by all its browsers.
 */
class EngineServices {

	private static final String CLASS = EngineServices.class.getName();

	private static Logger logger = Logger.getLogger(EngineServices.class.getPackage().getName());

	static final Memory MEMORY = new Memory();

	static final Prefs PREFS = new Prefs();

	/**
	 * The memory of this process: the heap in use, the resident size, and a report per memory
	 * pool.
	 */
	static class Memory implements MozillaMemoryReporterService {

		public long getExplicit() {
			Runtime runtime = Runtime.getRuntime();
			return runtime.totalMemory() - runtime.freeMemory();
		}

		/**
		 * The resident size from /proc/self/status, in bytes; 0 when it cannot be read.
		 */
		public long getResident() {
			try {
				List<String> lines = Files.readAllLines(Paths.get("/proc/self/status"));
				for (int i = 0; i < lines.size(); i++) {
					if (lines.get(i).startsWith("VmRSS:"))
						return Long.parseLong(lines.get(i).replaceAll("\\D", "")) * 1024;
				}
			} catch (IOException e) {
				logger.logp(Level.WARNING, CLASS, "getResident", "Cannot read the resident size", e);
			}
			return 0;
		}

		public HashMap<String, HashMap<String, MozillaMemoryReporter>> collectMemoryInformation() {
			String process = ManagementFactory.getRuntimeMXBean().getName();
			HashMap<String, MozillaMemoryReporter> reports = new HashMap<String, MozillaMemoryReporter>();
			for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
				reports.put(pool.getName(), new Report(process, pool.getName(), "Memory used by the " + pool.getName()
						+ " pool", pool.getUsage().getUsed(), pool.getType() == MemoryType.HEAP ? MozillaMemoryReporter.MemoryKind.KIND_HEAP
						: MozillaMemoryReporter.MemoryKind.KIND_NONHEAP));
			}
			HashMap<String, HashMap<String, MozillaMemoryReporter>> all = new HashMap<String, HashMap<String, MozillaMemoryReporter>>();
			all.put(process, reports);
			return all;
		}
	}

	/**
	 * A report of bytes used.
	 */
	static class Report implements MozillaMemoryReporter {
		private String process, path, description;

		private long amount;

		private MemoryKind kind;

		Report(String process, String path, String description, long amount, MemoryKind kind) {
			this.process = process;
			this.path = path;
			this.description = description;
			this.amount = amount;
			this.kind = kind;
		}

		public void merge(MozillaMemoryReporter mr) {
			amount += mr.getAmount();
		}

		public String getProcess() {
			return process;
		}

		public String getPath() {
			return path;
		}

		public String getDescription() {
			return description;
		}

		public long getAmount() {
			return amount;
		}

		public MemoryKind getKind() {
			return kind;
		}

		public MemoryAmountUnit getAmountUnits() {
			return MemoryAmountUnit.UNITS_BYTES;
		}
	}

	/**
	 * The preference store: each preference by its id, with whether it has a user value and
	 * whether it is locked.
	 */
	static class Prefs implements MozillaPrefService {
		private HashMap prefs = new HashMap();

		private HashSet userValues = new HashSet();

		private HashSet locked = new HashSet();

		public MozillaPreference createUserPref(String id, MozillaPrefType type) {
			if (id == null || !id.matches("[A-Za-z0-9._-]+") || type == null || prefs.containsKey(id))
				return null;
			prefs.put(id, new Pref(id, type));
			return getUserPref(id);
		}

		public MozillaPreference getUserPref(String id) {
			Pref pref = (Pref) prefs.get(id);
			if (pref == null)
				return null;
			Pref copy = new Pref(id, pref.type);
			copy.value = pref.value;
			return copy;
		}

		/**
		 * Takes the value of the preference's type; refused for a locked or unknown preference
		 * or another type.
		 */
		public boolean setUserPref(MozillaPreference given) {
			Pref pref = (Pref) prefs.get(given.getPrefID());
			if (pref == null || locked.contains(pref.id) || pref.type != given.getPrefType())
				return false;
			pref.value = pref.type == MozillaPrefType.PREF_INT ? Integer.valueOf(given.getPrefIntValue())
					: pref.type == MozillaPrefType.PREF_BOOL ? (Object) Boolean.valueOf(given.getPrefBooleanValue())
							: given.getPrefStrValue();
			userValues.add(pref.id);
			return true;
		}

		public boolean clearUserPref(MozillaPreference given) {
			Pref pref = (Pref) prefs.get(given.getPrefID());
			if (pref == null)
				return false;
			pref.value = Pref.initial(pref.type);
			userValues.remove(pref.id);
			return true;
		}

		public boolean prefHasUserValue(MozillaPreference given) {
			return userValues.contains(given.getPrefID());
		}

		public boolean lockPref(MozillaPreference given) {
			if (!prefs.containsKey(given.getPrefID()))
				return false;
			locked.add(given.getPrefID());
			return true;
		}

		public boolean unlockPref(MozillaPreference given) {
			return locked.remove(given.getPrefID());
		}

		public boolean prefIsLocked(MozillaPreference given) {
			return locked.contains(given.getPrefID());
		}

		public boolean deletePref(MozillaPreference given) {
			userValues.remove(given.getPrefID());
			locked.remove(given.getPrefID());
			return prefs.remove(given.getPrefID()) != null;
		}
	}

	/**
	 * A preference: its id, its type and a value of that type.
	 */
	static class Pref implements MozillaPreference {
		private String id;

		private MozillaPrefType type;

		private Object value;

		Pref(String id, MozillaPrefType type) {
			this.id = id;
			this.type = type;
			value = initial(type);
		}

		/**
		 * The value a preference of the type has before a user value is set.
		 */
		static Object initial(MozillaPrefType type) {
			return type == MozillaPrefType.PREF_INT ? Integer.valueOf(0)
					: type == MozillaPrefType.PREF_BOOL ? (Object) Boolean.FALSE : "";
		}

		public String getPrefID() {
			return id;
		}

		public MozillaPrefType getPrefType() {
			return type;
		}

		public boolean getPrefBooleanValue() {
			return type == MozillaPrefType.PREF_BOOL && ((Boolean) value).booleanValue();
		}

		public boolean setPrefBooleanValue(boolean newValue) {
			return set(MozillaPrefType.PREF_BOOL, Boolean.valueOf(newValue));
		}

		public int getPrefIntValue() {
			return type == MozillaPrefType.PREF_INT ? ((Integer) value).intValue() : 0;
		}

		public boolean setPrefIntValue(int newValue) {
			return set(MozillaPrefType.PREF_INT, Integer.valueOf(newValue));
		}

		public String getPrefStrValue() {
			return type == MozillaPrefType.PREF_STRING ? (String) value : null;
		}

		public boolean setPrefStrValue(String newValue) {
			return set(MozillaPrefType.PREF_STRING, newValue);
		}

		/**
		 * A value of another type than the preference's is refused.
		 */
		private boolean set(MozillaPrefType valueType, Object newValue) {
			if (valueType != type)
				return false;
			value = newValue;
			return true;
		}
	}
}
