/*
 * Central access point for app settings and for the DAO-backed tables. The static key-value
 * methods go through the ContentResolver to the settings provider, storing every value as text and
 * parsing it back on read, so they work without the singleton. The singleton wraps a
 * DatabaseThread built over a writable database; its DAO getters delegate to that thread and must
 * be called on it, for example from an AsyncQueryTask passed to requestCallback. When the database
 * cannot be opened, the singleton still exists but holds no thread, so isReady is false, DAO
 * getters return null and callbacks are ignored.
 */
package cn.norvavio.pdf.share.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.io.AppLog;

import cn.norvavio.pdf.share.util.SafeParseUtil;
import cn.norvavio.pdf.share.util.ObjectUtil;

import com.wps.pdf.database.ConverterItemDao;
import com.wps.pdf.database.DaoMaster;
import com.wps.pdf.database.LabelFileItemDao;
import com.wps.pdf.database.LabelTagItemDao;
import com.wps.pdf.database.LabelTmpItemDao;
import com.wps.pdf.database.UserInfoItemDao;

/**
 * Provides settings functions.
 */
public final class SettingsStore {
    private static final String TAG = "b";

    private static SettingsStore instance;
    private final DatabaseThread databaseThread;

    /**
     * A null context never creates the singleton and returns whatever already exists, possibly
     * null; DatabaseThread uses this form to hand the current instance to each task.
     */
    public static SettingsStore getInstance(Context context) {
        if (context == null) {
            return instance;
        }

        if (instance == null) {
            // Checked again under the class lock, so concurrent first calls build only one
            // database thread.
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    try {
                        SQLiteDatabase database =
                                PdfDatabaseHelper.getInstance(context).getWritableDatabase();
                        // A closed database, like any exception during setup, still yields an
                        // instance, but one without a thread, and that instance is kept for all
                        // later calls.
                        if (!database.isOpen()) {
                            instance = new SettingsStore(null);
                            AppLog.error(TAG, "Database open fail");
                            return instance;
                        }
                        DatabaseThread databaseThread =
                                new DatabaseThread(new DaoMaster(database));
                        instance = new SettingsStore(databaseThread);
                        AppLog.debug(TAG, "Database create or initialization success: " + instance);
                    } catch (Exception e) {
                        AppLog.error(TAG, "Database create or initialization fail: " + e.getLocalizedMessage());
                        instance = new SettingsStore(null);
                    }
                }
            }
        }
        return instance;
    }

    private SettingsStore(DatabaseThread databaseThread) {
        this.databaseThread = databaseThread;
    }

    //region K-V
    public static int getInt(@NonNull final Context context, @NonNull final String key,
                             final int defaultValue) {
        // Hands the stored text, which is empty when the key is absent, to SafeParseUtil along
        // with defaultValue; for example, a stored "42" gives 42.
        return SafeParseUtil.parseIntOrDefault(queryValue(context, key), defaultValue);
    }

    public static long getLong(@NonNull final Context context, @NonNull final String key,
                               final long defaultValue) {
        return SafeParseUtil.parseLongOrDefault(queryValue(context, key), defaultValue);
    }

    public static String getString(@NonNull final Context context, @NonNull final String key,
                                   final String defaultValue) {
        // Checked first because queryValue cannot tell an absent key from a stored empty value;
        // this costs a second query.
        if (contains(context, key)) {
            return queryValue(context, key);
        } else {
            return defaultValue;
        }
    }

    public static boolean getBoolean(@NonNull final Context context, @NonNull final String key,
                                     final boolean defaultValue) {
        String value = queryValue(context, key);
        return SafeParseUtil.parseBooleanOrDefault(value, defaultValue);
    }

    private static String queryValue(@NonNull final Context context, @NonNull final String key) {
        // Stays as the returned value when the key is missing, is stored more than once, or the
        // query fails.
        String value = "";

        Cursor cursor = null;
        try {
            ObjectUtil.requireNonNull(context, "Context is null");
            cursor =
                    context.getApplicationContext().getContentResolver()
                            .query(PDFContentProvider.getSettingsUri(context),
                                    null, "__k=?",
                                    new String[]{
                                            key
                                    },
                                    null);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count == 1) {
                    if (cursor.moveToFirst()) {
                        value =
                                cursor.getString(cursor.getColumnIndex("__v"));
                    }
                    AppLog.debug(TAG, "get properties: <" + key + "> value is " + value);
                }
                // When a key has duplicate rows, all of them are deleted and nothing is returned,
                // so the next put for that key inserts a fresh single row.
                if (count > 1) {
                    AppLog.warn(TAG, "This properties has repeated: " + key);
                    int cnt = context.getApplicationContext().getContentResolver()
                            .delete(PDFContentProvider.getSettingsUri(context),
                                    "__k=?",
                                    new String[]{
                                            key
                                    });
                    AppLog.warn(TAG, "getProperties-> delete: " + cnt);
                }
            }
        } catch (Exception ex) {
            AppLog.logThrowable(TAG, ex);
        } finally {
            // Closing in its own try keeps a close failure from escaping after the value has been
            // read.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
                AppLog.logThrowable(TAG, ex);
            }
        }

        return value;
    }

    public static boolean contains(@NonNull final Context context, @NonNull final String key) {
        ObjectUtil.requireNonNull(key, "Setting key is null");
        Cursor cursor = null;
        int cnt = 0;
        try {
            ObjectUtil.requireNonNull(context, "Context is null");

            cursor = context.getApplicationContext().getContentResolver()
                    .query(PDFContentProvider.getSettingsUri(context),
                            new String[]{
                                    "__k"
                            },
                            "__k=?",
                            new String[]{
                                    key
                            },
                            null);
            if (cursor != null) {
                cnt = cursor.getCount();
            }
        } catch (Exception ex) {
            AppLog.logThrowable(TAG, ex);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
                AppLog.logThrowable(TAG, ex);
            }
        }

        // Any row counts, so a key stored twice still reports true; a failed query leaves the
        // count at 0 and reports false.
        return cnt >= 1;
    }

    public static boolean putLong(@NonNull final Context context, @NonNull final String key,
                                  final long value) {
        // Stored as decimal text, so 42L becomes "42", which getLong parses back.
        return putString(context, key, String.valueOf(value));
    }

    public static boolean putString(@NonNull final Context context, @NonNull final String key,
                                    @Nullable final String value) {
        ObjectUtil.requireNonNull(key, "Setting key is null");
        // A null value is stored as empty text, so reading it back through getString returns empty
        // rather than the default.
        final String newValue = value == null ? "" : value;

        ContentValues contentValues = new ContentValues();
        contentValues.put("__v", newValue);

        boolean result = false;
        ObjectUtil.requireNonNull(context, "Context is null");

        // Updates when the key exists, otherwise inserts with __k added; a key with duplicate rows
        // is updated in every row, because the update selects by __k.
        if (contains(context, key)) {
            // An update counts as success only when at least one row changed; the provider's -1
            // failure code also yields false.
            result =
                    context.getContentResolver().update(PDFContentProvider.getSettingsUri(context),
                            contentValues, "__k=?", new String[]{
                                    key
                            })
                            > 0;
            AppLog.debug(TAG, "update properties: " + key + "<" + newValue + "> is " + result);
        } else {
            contentValues.put("__k", key);
            result =
                    context.getContentResolver()
                            .insert(PDFContentProvider.getSettingsUri(context), contentValues)
                            != null;

            AppLog.debug(TAG, "insert properties: " + key + "<" + newValue + "> is " + result);
        }

        return result;
    }

    public static boolean putBoolean(@NonNull final Context context, @NonNull final String key,
                                     final boolean value) {
        // Stored as "true" or "false" text for getBoolean to parse.
        return putString(context, key, String.valueOf(value));
    }
    //endregion

    //region Function
    public boolean isReady() {
        return databaseThread != null && databaseThread.isReady();
    }

    /**
     * Without a database thread, the task is dropped and never run.
     */
    public final void requestCallback(final AsyncQueryTask callback) {
        if (databaseThread != null) {
            databaseThread.postCallback(callback);
        }
    }

    /**
     * The thread's getter throws unless it is called on the database thread, so these getters
     * belong inside a task passed to requestCallback.
     */
    public final LabelFileItemDao getLabelFileItemDao() {
        return databaseThread == null ? null : databaseThread.getLabelFileItemDao();
    }

    public final LabelTagItemDao getLabelTagItemDao() {
        return databaseThread == null ? null : databaseThread.getLabelTagItemDao();
    }

    public final LabelTmpItemDao getLabelTmpItemDao() {
        return databaseThread == null ? null : databaseThread.getLabelTmpItemDao();
    }

    public final UserInfoItemDao getUserInfoItemDao() {
        return databaseThread == null ? null : databaseThread.getUserInfoItemDao();
    }

    public final ConverterItemDao getConverterItemDao() {
        return databaseThread == null ? null : databaseThread.getConverterItemDao();
    }
    //endregion
}
