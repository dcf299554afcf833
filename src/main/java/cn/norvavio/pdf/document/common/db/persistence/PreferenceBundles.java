package cn.norvavio.pdf.document.common.db.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import app.io.AppLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wire format shared by provider and client: "data_key" carries the key, "default_value" the
 * default and "data_result" the answer. Errors are flagged by "operation_has_exception".
 */
class PreferenceBundles {
	/**
	 * Read all preferences as a bundle
	 * 
	 * @param prefs
	 *            The preferences
	 * @return A serialized bundle that contains all preferences in this cell
	 */
	static Bundle toBundle(SharedPreferences prefs) {
		Map<String, ?> source = prefs.getAll();
		return mapToBundle(source);
	}

	/**
	 * Handles "contains" operations
	 * 
	 * @param prefs
	 *            The preferences
	 * @param arg
	 *            The arg that contains the key
	 * @return A serialized bundle that contains the check result
	 */
	static Bundle containsResult(SharedPreferences prefs, Bundle arg) {
		// If the key is absent, null is passed to contains.
		String key = arg.getString("data_key");
		boolean result = prefs.contains(key);
		Bundle bundle = new Bundle(1);
		bundle.putBoolean("data_result", result);
		return bundle;
	}

	/**
	 * Handles editing operations including apply, applyWithClear, commit, and
	 * commitWithClear
	 * 
	 * @param prefs
	 *            The preferences
	 * @param bundle
	 *            The bundle of values
	 * @param clear
	 *            whether to clear the preferences
	 * @param apply
	 *            whether use apply, unlike commit, apply is a not a blocking
	 *            operation.
	 * @return A serialized bundle that contains the result.
	 */
	static Bundle applyEdits(SharedPreferences prefs, Bundle bundle,
			boolean clear, boolean apply) {
		SharedPreferences.Editor editor = prefs.edit();
		if (clear) {
			// With clear set, the file ends up holding only the entries in this bundle.
			editor.clear();
		}
		Set<String> keySet = bundle.keySet();
		Iterator<String> itr = keySet.iterator();
		while (itr.hasNext()) {
			String key = itr.next();
			Object value = bundle.get(key);
			// A null value in the edit bundle means remove the key.
			if (value == null) {
				editor.remove(key);
			} else if (value instanceof String) {
				editor.putString(key, (String) value);
			} else if (value instanceof ArrayList<?>) {
				editor.putStringSet(key, listToSet((ArrayList<String>) value));
			} else if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				editor.putLong(key, (Long) value);
			} else if (value instanceof Float) {
				editor.putFloat(key, (Float) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			}
		}
		Bundle result = new Bundle(1);
		if (apply) {
			editor.apply();
            // apply reports no outcome, so true here only means the write was queued.
            result.putBoolean("data_result", true);
		} else {
            result.putBoolean("data_result", editor.commit());
		}
		return result;
	}

	/**
	 * Handles getXXX operations
	 * 
	 * @param prefs
	 *            The preferences
	 * @param method
	 *            the method, such as getLong
	 * @param arg
	 *            the argument, which must contains the key to get
	 * @return A serialized bundle that contains the value
	 */
	static Bundle getValue(SharedPreferences prefs, String method, Bundle arg) {
		// An unrecognised method returns an empty bundle, and the caller then falls back to its
		// own default.
		String key = arg.getString("data_key");
		Bundle bundle = new Bundle(1);
		if ("getString".equals(method)) {
			String value = prefs.getString(key, arg.getString("default_value"));
			bundle.putString("data_result", value);
		} else if ("getStringSet".equals(method)) {
			ArrayList<String> list = arg.getStringArrayList("default_value");
			Set<String> value = prefs.getStringSet(key, listToSet(list));
			bundle.putStringArrayList("data_result", setToList(value));
		} else if ("getInt".equals(method)) {
			// When the default is missing from arg, it reads as 0 (or false, or null for objects).
			int value = prefs.getInt(key, arg.getInt("default_value"));
			bundle.putInt("data_result", value);
		} else if ("getLong".equals(method)) {
			long value = prefs.getLong(key, arg.getLong("default_value"));
			bundle.putLong("data_result", value);
		} else if ("getFloat".equals(method)) {
			float value = prefs.getFloat(key, arg.getFloat("default_value"));
			bundle.putFloat("data_result", value);
		} else if ("getBoolean".equals(method)) {
			boolean value = prefs.getBoolean(key, arg.getBoolean("default_value"));
			bundle.putBoolean("data_result", value);
		}
		return bundle;
	}

	/**
	 * Serializes error into the result bundle so that the caller can rethrow it
	 * 
	 * @param error
	 *            The error to serialize
	 * @return A bundle that contains the serialized error data
	 */
	static Bundle exceptionToBundle(Throwable error) {
		Bundle bundle = new Bundle();
		// Only the class name and message cross the process boundary; the stack trace and cause
		// are lost.
		bundle.putBoolean("operation_has_exception", true);
		if (error == null) {
			error = new RuntimeException("Unknown Exception!!!");
		}
		bundle.putString("exception_name", error.getClass().getName());
		bundle.putString("exception_msg", error.getMessage() != null ? 
				error.getMessage() : "Unknown Exception!!!");
		return bundle;
	}

	/**
	 * Converts a map to a bundle
	 * 
	 * @param map
	 *            The map
	 * @return The serialized bundle
	 */
	static Bundle mapToBundle(Map<String, ?> map) {
		if (map == null) {
			// Bundle.EMPTY is a shared, unmodifiable instance, so callers must not put into it.
			return Bundle.EMPTY;
		}
		Bundle bundle = new Bundle();
		Set<String> keys = map.keySet();
		Iterator<String> itr = keys.iterator();
		while (itr.hasNext()) {
			String key = itr.next();
			Object value = map.get(key);
			if (value == null) {
				// Null values are skipped, so those keys are absent from the bundle.
				continue;
			}
			if (value instanceof String) {
				bundle.putString(key, (String) value);
			} else if (value instanceof Set<?>) {
				bundle.putStringArrayList(key, setToList((Set<String>) value));
			} else if (value instanceof Integer) {
				bundle.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				bundle.putLong(key, (Long) value);
			} else if (value instanceof Float) {
				bundle.putFloat(key, (Float) value);
			} else if (value instanceof Boolean) {
				bundle.putBoolean(key, (Boolean) value);
			}
		}
		return bundle;
	}

	static String contentUri(Context context) {
		String packageName = context.getPackageName();
		return String.format("content://%s.preferences", packageName);
	}

	static String keyFromUri(Uri uri) {
		List<String> segments = uri.getPathSegments();
		// For example, ".../settings/theme" gives "theme". A URI with no path segments throws
		// here.
		return segments.get(segments.size() - 1);
	}

	static ArrayList<String> setToList(Set<String> value) {
		if (value == null) {
			return null;
		}
		return new ArrayList<String>(value);
	}

	static Set<String> listToSet(ArrayList<String> list) {
		if (list == null) {
			return null;
		}
		return new HashSet<String>(list);
	}

	static void throwIfException(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		// Only the presence of the flag counts, not its value.
		if (bundle.containsKey("operation_has_exception")) {
			String errorName = bundle.getString("exception_name");
			String errorMessage = bundle.getString("exception_msg");
			RuntimeException exception = null;
			try {
				// The exception is rebuilt only for RuntimeException subclasses with a public
				// (String) constructor. Anything else becomes a generic RuntimeException carrying
				// no message.
				Class<?> errorClass = Class.forName(errorName);
				Constructor<?> constructor = errorClass.getConstructor(String.class);
				Object instance = constructor.newInstance(errorMessage);
				if (instance instanceof RuntimeException) {
					exception = (RuntimeException) instance;
				}
			} catch (Throwable error) {
				// Ignore all errors
			}
			if (exception == null) {
				exception = new RuntimeException("Unknown Exception!!!");
			}
			throw exception;
		}
	}

	static void requireBundle(Bundle bundle) {
		if (bundle == null) {
			throw new NullPointerException("Bundle is null!");
		}
	}

	static void logError(Throwable error) {
		try {
			AppLog.debugWithThrowable("KSharedPreferences",
					"KSP error, fallback: " + error.getMessage(), error);
		} catch (Throwable ignored) {
			// Ignore errors in logging mechanism
		}
	}

	/**
	 * ArrayLists are turned back into sets to match the getAll types; all other values are passed
	 * through unchanged.
	 */
	static Map<String, ?> bundleToMap(Bundle bundle) {
		Map<String, Object> map = new HashMap<>();
		if (bundle == null) {
			return map;
		}
		Set<String> keySet = bundle.keySet();
		Iterator<String> itr = keySet.iterator();
		while (itr.hasNext()) {
			String key = itr.next();
			Object value = bundle.get(key);
			if (value == null) {
				continue;
			}
			if (value instanceof ArrayList) {
				value = listToSet((ArrayList<String>) value);
			}
			map.put(key, value);
		}
		return map;
	}

}
