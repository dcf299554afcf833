/*
 * Base for statistic records that subclasses fill as key/value pairs and send as one map event
 * named by the table name. The constructor calls the subclass's getTableName and then fillValues.
 * At that point the subclass's own field initializers have not run yet. flush copies the collected
 * values and hands them to StatHelper.logEventMap. It also logs them when the static debug flag
 * shared by all agents is set.
 */
package cn.norvavio.pdf.share.analytics;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class BaseStatAgent {
    private String tableName;
    private static boolean debugLogging;
    private ContentValues values;

    protected abstract String getTableName();

    /**
     * values must exist before fillValues runs so that putInt and putString can write into it.
     */
    protected BaseStatAgent() {
        setTableName(getTableName());
        values = new ContentValues();
        fillValues();
    }

    private void setTableName(String name) {
        // A null or empty name makes construction fail.
        if (TextUtils.isEmpty(name)) {
            throw new RuntimeException("table name is empty");
        }

        this.tableName = name;
    }

    protected abstract void fillValues();

    protected void putInt(String key, int value) {
        values.put(key, value);
    }

    protected void putString(String key, String value) {
        values.put(key, value);
    }

    /**
     * Values are never cleared, so each call resends the same content.
     */
    public final void flush() {
        if (TextUtils.isEmpty(tableName)) {
            return;
        }

        // Copies into a plain map for StatHelper. For example, putInt("count", 3) and
        // putString("src", "menu") give the map {count=3, src=menu}.
        HashMap<String, Object> params = new HashMap<>();
        Set<String> keys = this.values.keySet();
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Object value = this.values.get(key);
            params.put(key, value);
        }
        StatHelper.logEventMap(tableName, params);
        if (debugLogging) {
            String infoString = tableName + "->" + params.toString();
            Log.d("StatAgent", infoString);
        }
    }

    public static void setDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    @NonNull
    @Override
    public String toString() {
        return "BaseStatAgent{mContentValues=" + values + "}";
    }
}
