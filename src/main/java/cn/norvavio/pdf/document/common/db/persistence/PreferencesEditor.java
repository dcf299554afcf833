/*
 * Implements SharedPreferences.Editor on top of a ContentResolver call: each put or remove writes
 * into one Bundle, and commit or apply sends the whole bundle with the preference file name as the
 * call's argument. The clear flag only changes the method name sent; the edits go in the same
 * call. commit reports success from the result bundle, while apply ignores it.
 */
package cn.norvavio.pdf.document.common.db.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import java.util.Set;

/**
 * Editor of a CloudPreferences file. Edits are collected in a bundle (a null value removes the
 * key) and sent to AppDataProvider in one call: "apply"/"commit", or their "WithClear" forms after
 * clear().
 */
class PreferencesEditor implements SharedPreferences.Editor {
    private final Context context;
    private final Uri uri;
    private final String name;
    private final Bundle edits = new Bundle();
    /**
     * Never reset, and edits is never emptied, so a second commit or apply on the same editor
     * sends the same edits and clear flag again.
     */
    private boolean clear;

    PreferencesEditor(Context context, Uri uri, String name) {
        this.context = context;
        this.uri = uri;
        this.name = name;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        edits.putString(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        // The set is stored as a string list, so the provider receives a list rather than a Set.
        edits.putStringArrayList(key, PreferenceBundles.setToList(values));
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        edits.putInt(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        edits.putLong(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        edits.putFloat(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        edits.putBoolean(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        // Any value put earlier for this key is overwritten with null, so a put followed by remove
        // on the same key leaves only the removal.
        edits.putString(key, null);
        return this;
    }

    @Override
    public SharedPreferences.Editor clear() {
        // Only a flag: edits already collected stay in the bundle and are still sent along with
        // the clear.
        clear = true;
        return this;
    }

    @Override
    public boolean commit() {
        Bundle result = send(clear ? "commitWithClear" : "commit");
        // False when send returned null or when the result has no true data_result entry.
        return result != null && result.getBoolean("data_result", false);
    }

    @Override
    public void apply() {
        // The result, and any failure, go no further than send's logging.
        send(clear ? "applyWithClear" : "apply");
    }

    /**
     * Returns null when the provider cannot be reached; the failure is logged.
     */
    private Bundle send(String method) {
        try {
            Bundle result = context.getContentResolver().call(uri, method, name, edits);
            PreferenceBundles.requireBundle(result);
            PreferenceBundles.throwIfException(result);
            return result;
        } catch (Throwable error) {
            PreferenceBundles.logError(error);
            return null;
        }
    }
}
