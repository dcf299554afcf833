/*
 * Serves SharedPreferences to other processes through ContentProvider.call. The method name picks
 * the operation, the string argument names the preference file (the "cell"), and PreferenceBundles
 * encodes keys, values, results and errors as Bundles; CloudPreferences is the matching client.
 * Registering a listener attaches one notifier per cell, which turns every change into a
 * content-URI notification ending in the changed key for client ContentObservers to receive. The
 * table-style provider methods do nothing, and only call carries work.
 */
package cn.norvavio.pdf.document.common.db.persistence;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AppDataProvider extends ContentProvider {

    /**
     * One notifier per cell name, created lazily; the synchronized register and unregister methods
     * are its only writers.
     */
    private Map<String, OnSharedPreferenceChangeListener> listeners;

    @Override
    public boolean onCreate() {
        return true;
    }

    private SharedPreferences getPreferences(String cellName) {
        return getContext().getSharedPreferences(cellName, Context.MODE_PRIVATE);
    }

    /**
     * Registering a cell that already has a notifier does nothing, so repeated client
     * registrations never double notifications; a single unregisterListener then removes it for
     * every client.
     */
    private synchronized void registerListener(String cellName) {
        SharedPreferences prefs = getPreferences(cellName);
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        OnSharedPreferenceChangeListener listener = listeners.get(cellName);
        if (listener == null) {
            listener = new PreferenceChangeNotifier(getContext(), cellName);
            listeners.put(cellName, listener);
            prefs.registerOnSharedPreferenceChangeListener(listener);
        }
    }

    private synchronized void unregisterListener(String cellName) {
        if (listeners != null && listeners.get(cellName) != null) {
            OnSharedPreferenceChangeListener listener = listeners.get(cellName);
            SharedPreferences prefs = getPreferences(cellName);
            prefs.unregisterOnSharedPreferenceChangeListener(listener);
            listeners.remove(cellName);
        }
    }

    /**
     * Any method starting with "get" other than getAll goes to getValue, which returns an empty
     * Bundle for an unrecognised name; other unknown methods return null, which the client's
     * requireBundle treats as a failure.
     */
    public Bundle dispatchCall(String method, String cellName, Bundle arg) {
        // get "getXXX" operations
        if (method.startsWith("get")) {
            if ("getAll".equals(method)) {
                SharedPreferences prefs = this.getPreferences(cellName);
                return PreferenceBundles.toBundle(prefs);
            } else {
                SharedPreferences prefs = this.getPreferences(cellName);
                return PreferenceBundles.getValue(prefs, method, arg);
            }
        }

        // edit operations
        if ("apply".equals(method)) {
            SharedPreferences prefs = this.getPreferences(cellName);
            // The flags are (clear, apply): applyWithClear wipes the file before writing the
            // Bundle's entries, and the apply variants report true at once because the write
            // finishes asynchronously.
            return PreferenceBundles.applyEdits(prefs, arg, false, true);
        } else if ("applyWithClear".equals(method)) {
            SharedPreferences prefs = this.getPreferences(cellName);
            return PreferenceBundles.applyEdits(prefs, arg, true, true);
        } else if ("commit".equals(method)) {
            SharedPreferences prefs = this.getPreferences(cellName);
            return PreferenceBundles.applyEdits(prefs, arg, false, false);
        } else if ("commitWithClear".equals(method)) {
            SharedPreferences prefs = this.getPreferences(cellName);
            return PreferenceBundles.applyEdits(prefs, arg, true, false);
        }

        // contains and listener operations
        if ("contains".equals(method)) {
            SharedPreferences prefs = getPreferences(cellName);
            return PreferenceBundles.containsResult(prefs, arg);
        } else if ("registerListener".equals(method)) {
            this.registerListener(cellName);
            // Returns an empty Bundle rather than null, so the client's requireBundle check
            // passes.
            return Bundle.EMPTY;
        } else if ("unregisterListener".equals(method)) {
            this.unregisterListener(cellName);
            return Bundle.EMPTY;
        }
        return null;
    }

    @Override
    public Bundle call(String method, String cellName, Bundle arg) {
        try {
            return dispatchCall(method, cellName, arg);
        } catch (Throwable error) {
            return PreferenceBundles.exceptionToBundle(error);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    private static class PreferenceChangeNotifier implements
            OnSharedPreferenceChangeListener {

        private Context context;
        private Uri baseUri;

        PreferenceChangeNotifier(Context context, String cellName) {
            this.context = context;
            String uri = PreferenceBundles.contentUri(context);
            baseUri = Uri.parse(uri);
            baseUri = Uri.withAppendedPath(baseUri, cellName);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
            // The changed key becomes the last path segment, e.g. .../user/token, which keyFromUri
            // on the client reads back.
            Uri uri = Uri.withAppendedPath(baseUri, key);
            context.getContentResolver().notifyChange(uri, null);
        }

    }


}
