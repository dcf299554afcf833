/*
 * Implements SharedPreferences so that, when directMode is off, reads, edits and change listeners
 * go to AppDataProvider in another process through ContentResolver.call, with the preference name
 * as the cell argument. open caches one instance per name. A remote call that fails is retried
 * once; if the retry also fails, fallbackCallback is told and a local MODE_MULTI_PROCESS delegate
 * is created, after which every method of that instance uses the delegate directly. directMode
 * starts true, so by default open returns ordinary SharedPreferences.
 */
package cn.norvavio.pdf.document.common.db.persistence;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CloudPreferences implements SharedPreferences {

	/**
	 * Told whether a remote call that failed once succeeded on its retry or failed again. It must
	 * be assigned before the non-direct path is used, because the retry paths call it without a
	 * null check.
	 */
	public interface FallbackCallback {

        void onSuccess();

		void onFailure();

	}

    public static FallbackCallback fallbackCallback;

	public static boolean directMode = true;

	private static Map<String, CloudPreferences> instances;

	private Context context;

	private String name;

	private Uri uri;

	/**
	 * Null until the first failed retry; once set, hasDelegate routes all operations locally, so
	 * the switch is permanent for this instance.
	 */
	private SharedPreferences delegate;

	private Set<OnSharedPreferenceChangeListener> listeners;

	private ContentObserver observer;

	private CloudPreferences(Context context, String name) {
		this.context = context;
		this.name = name;
		String content = PreferenceBundles.contentUri(this.context);
		// The URI is the provider root only; the preference name travels as the string argument of
		// each call.
		this.uri = Uri.parse(content);
	}

	private SharedPreferences getDelegate() {
		if (delegate == null) {
			delegate = this.context.getSharedPreferences(name,
					Context.MODE_MULTI_PROCESS);
		}
		return delegate;
	}

	/**
	 * Instances are keyed by name alone and keep the application context, so a cached instance
	 * outlives the caller's context. For an instance that has already fallen back, the delegate is
	 * fetched again from the caller's context.
	 */
	public static SharedPreferences open(Context context, String name) {
		if (directMode) {
			return context.getSharedPreferences(name,
                    Context.MODE_MULTI_PROCESS);
		}
		synchronized (CloudPreferences.class) {
			if (instances == null) {
				instances = new HashMap<>();
			}
			CloudPreferences instance = instances.get(name);
			if (instance == null) {
				instance = new CloudPreferences(context.getApplicationContext(),
						name);
				instances.put(name, instance);
			}
			if (instance.hasDelegate()) {
				instance.delegate = context.getSharedPreferences(name,
                        Context.MODE_MULTI_PROCESS);
			}
			return instance;
		}
	}

	/**
	 * Mirrors the provider's read dispatch, so local and remote results share one Bundle shape
	 * under "data_result".
	 */
	private Bundle dispatchLocal(SharedPreferences prefs, String method,
			Bundle arg) {
		if ("contains".equals(method)) {
			return PreferenceBundles.containsResult(prefs, arg);
		} else if ("getAll".equals(method)) {
			return PreferenceBundles.toBundle(prefs);
		} else {
			return PreferenceBundles.getValue(prefs, method, arg);
		}
	}

	private static Bundle createKeyBundle(String key) {
		Bundle bundle = new Bundle();
		bundle.putString("data_key", key);
		return bundle;
	}

	/**
	 * Any failure of the first remote attempt, including a null Bundle, leads to one retry through
	 * callProviderWithFallback.
	 */
	private Bundle callProvider(String method, Bundle extras) {
		if (hasDelegate()) {
			SharedPreferences prefs = getDelegate();
			return dispatchLocal(prefs, method, extras);
		} else {
			Bundle bundle;
			try {
				ContentResolver crm = this.context.getContentResolver();
				String arg = this.name;
				bundle = crm.call(this.uri, method, arg, extras);
				PreferenceBundles.requireBundle(bundle);
			} catch (Throwable error) {
				return callProviderWithFallback(method, extras);
			}
			// This is outside the try, so an error the provider caught and serialized is rethrown
			// to the caller instead of triggering the fallback.
			PreferenceBundles.throwIfException(bundle);
			return bundle;
		}
	}

	private Bundle callProviderWithFallback(String method, Bundle extras) {
		Bundle bundle;
		try {
			ContentResolver crm = this.context.getContentResolver();
			String arg = this.name;
			bundle = crm.call(this.uri, method, arg, extras);
			PreferenceBundles.requireBundle(bundle);
			fallbackCallback.onSuccess();
		} catch (Throwable error) {
			fallbackCallback.onFailure();
			PreferenceBundles.logError(error);
			// Creating the delegate here makes hasDelegate true, so later calls skip the provider.
			SharedPreferences prefs = getDelegate();
			return dispatchLocal(prefs, method, extras);
		}
		PreferenceBundles.throwIfException(bundle);
		return bundle;
	}

	private boolean hasDelegate() {
		return delegate != null;
	}

	@Override
	public boolean contains(String key) {
		Bundle extras = createKeyBundle(key);
		Bundle result = callProvider("contains", extras);
		return result.getBoolean("data_result", false);
	}

	@Override
	public Editor edit() {
		if (hasDelegate()) {
			return getDelegate().edit();
		} else {
			return new PreferencesEditor(this.context, this.uri, this.name);
		}
	}

	@Override
	public Map<String, ?> getAll() {
		Bundle result = callProvider("getAll", null);
		return PreferenceBundles.bundleToMap(result);
	}

	@Override
	public boolean getBoolean(String key, boolean value) {
		Bundle extras = createKeyBundle(key);
		// The default goes to the provider, which uses it when the key is absent, and is also used
		// here if the result Bundle lacks "data_result".
		extras.putBoolean("default_value", value);
		Bundle result = callProvider("getBoolean", extras);
		return result.getBoolean("data_result", value);
	}

	@Override
	public float getFloat(String key, float value) {
		Bundle extras = createKeyBundle(key);
		extras.putFloat("default_value", value);
		Bundle result = callProvider("getFloat", extras);
		return result.getFloat("data_result", value);
	}

	@Override
	public int getInt(String key, int value) {
		Bundle extras = createKeyBundle(key);
		extras.putInt("default_value", value);
		Bundle result = callProvider("getInt", extras);
		return result.getInt("data_result", value);
	}

	@Override
	public long getLong(String key, long value) {
		Bundle extras = createKeyBundle(key);
		extras.putLong("default_value", value);
		Bundle result = callProvider("getLong", extras);
		return result.getLong("data_result", value);
	}

	@Override
	public String getString(String key, String value) {
		Bundle extras = createKeyBundle(key);
		extras.putString("default_value", value);
		Bundle result = callProvider("getString", extras);
		return result.getString("data_result", value);
	}

	@Override
	public Set<String> getStringSet(String key, Set<String> value) {
		Bundle arg = createKeyBundle(key);
		// Bundles hold string lists rather than sets, so the set is sent as an ArrayList and
		// converted back; a null default stays null.
		ArrayList<String> list = PreferenceBundles.setToList(value);
		arg.putStringArrayList("default_value", list);
		Bundle result = callProvider("getStringSet", arg);
		list = result.getStringArrayList("data_result");
		return PreferenceBundles.listToSet(list);
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		if (hasDelegate()) {
			SharedPreferences prefs = this.getDelegate();
			prefs.registerOnSharedPreferenceChangeListener(listener);
			return;
		}

		if (listener == null) {
			return;
		}
		if (listeners == null) {
			listeners = new HashSet<>();
		}
		listeners.add(listener);
		// One observer per instance watches <root>/<name> with descendants included, so per-key
		// URIs match. Its Handler on the main looper delivers listener callbacks on the main
		// thread, and deliverSelfNotifications lets this process's own writes reach them.
		if (observer == null) {
			Handler handler = new Handler(Looper.getMainLooper());
			observer = new ContentObserver(handler) {

				@Override
				public boolean deliverSelfNotifications() {
					return true;
				}

				@Override
				public void onChange(boolean selfChange, Uri uri) {
					if (listeners == null || listeners.size() == 0) {
						return;
					}
					String key = PreferenceBundles.keyFromUri(uri);
					// Iterates a copy, so a listener that unregisters during its callback does not
					// disturb the loop.
					Iterator<OnSharedPreferenceChangeListener> itr = new ArrayList<>(
							listeners).iterator();
					while (itr.hasNext()) {
						OnSharedPreferenceChangeListener listener = itr.next();
						listener.onSharedPreferenceChanged(
								CloudPreferences.this, key);
					}
				}

			};
			// Registers the observer, then asks the provider to attach its notifier. On failure
			// the observer is dropped and both steps are retried once; if that fails too, the
			// listener is registered on the local delegate instead.
			try {
				Uri uri = Uri.withAppendedPath(this.uri, this.name);
				ContentResolver resolver = this.context.getContentResolver();
				resolver.registerContentObserver(uri, true, observer);
				Bundle bundles = resolver.call(this.uri, "registerListener",
						this.name, null);
				PreferenceBundles.requireBundle(bundles);
			} catch (Throwable e) {
				this.context.getContentResolver().unregisterContentObserver(observer);
				try {
					Uri uri = Uri.withAppendedPath(this.uri, this.name);
					ContentResolver resolver = this.context.getContentResolver();
					resolver.registerContentObserver(uri, true, observer);
					Bundle bundles = resolver.call(this.uri, "registerListener",
							this.name, null);
					PreferenceBundles.requireBundle(bundles);
					fallbackCallback.onSuccess();
				} catch (Throwable error) {
					fallbackCallback.onFailure();
					PreferenceBundles.logError(error);
					this.context.getContentResolver().unregisterContentObserver(observer);
					SharedPreferences prefs = this.getDelegate();
					prefs.registerOnSharedPreferenceChangeListener(listener);
				}
			}
		}
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		if (hasDelegate()) {
			SharedPreferences prefs = this.getDelegate();
			prefs.unregisterOnSharedPreferenceChangeListener(listener);
			return;
		}
		if (listener == null) {
			return;
		}
		if (listeners != null) {
			listeners.remove(listener);
			// Only the last removal tears down the observer and tells the provider, whose notifier
			// for this cell is shared rather than counted.
			if (listeners.size() == 0 && observer != null) {
				try {
					ContentResolver resolver = this.context.getContentResolver();
					resolver.unregisterContentObserver(observer);
					Bundle bundles = resolver.call(this.uri,
							"unregisterListener", this.name, null);
					PreferenceBundles.requireBundle(bundles);
				} catch (Throwable error) {
					try {
						ContentResolver resolver = this.context.getContentResolver();
						resolver.unregisterContentObserver(observer);
						Bundle bundles = resolver.call(this.uri,
								"unregisterListener", this.name, null);
						PreferenceBundles.requireBundle(bundles);
						fallbackCallback.onSuccess();
					} catch (Throwable error2) {
						fallbackCallback.onFailure();
						PreferenceBundles.logError(error2);
						// switch to the local delegate
						SharedPreferences prefs = this.getDelegate();
					}
				}
				// Cleared even when both attempts fail, so the next registration installs a fresh
				// observer.
				observer = null;
			}
		}
	}

}
