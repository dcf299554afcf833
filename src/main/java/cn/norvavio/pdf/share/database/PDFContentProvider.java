/*
 * Content provider backing a single key-value table named settings, whose rows hold a key in __k
 * and a value in __v. It accepts only the one settings URI built from the package name. It opens
 * the database lazily through PdfDatabaseHelper and reopens it whenever the weakly held instance
 * is gone or closed. Query, insert, delete and update all run against that table, and the three
 * writes notify observers of the URI on success. Failures show up in return values: null from
 * query and insert, -1 from delete and update.
 */
package cn.norvavio.pdf.share.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.norvavio.pdf.share.util.ObjectUtil;

import java.lang.ref.WeakReference;

/**
 * <p> app settings database content provider </p>
 */
@SuppressWarnings({
        "unused"
})
public final class PDFContentProvider extends ContentProvider implements BaseColumns {

    private UriMatcher uriMatcher;
    // Authority and settings URI are static and built on first use, so every later call in the
    // process gets the same values whatever context it passes.
    private static Uri authorityUri;
    private static Uri settingsUri;
    private WeakReference<SQLiteDatabase> databaseRef;

    private void checkUri(@NonNull Uri uri) {
        // UriMatcher returns NO_MATCH, which is -1, for anything but the settings path, so every
        // operation rejects other URIs with IllegalArgumentException before touching the database.
        if (uriMatcher.match(uri) < 0) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private SQLiteDatabase getDatabase() {
        SQLiteDatabase database = ObjectUtil.getReferent(databaseRef);
        if (database == null || !database.isOpen()) {
            if (getContext() != null) {
                SQLiteOpenHelper helper = PdfDatabaseHelper.getInstance(getContext());
                // Only a weak reference is kept; once it is cleared or the database is closed, the
                // next call asks the helper again for a writable database.
                databaseRef = new WeakReference<>(helper.getWritableDatabase());
                database = databaseRef.get();
            }
        }
        return database;
    }

    @Override
    public boolean onCreate() {
        getAuthorityUri(getContext());
        getSettingsUri(getContext());

        if (uriMatcher == null) {
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(getAuthorityUri(getContext()).toString(), "settings",
                    Integer.MAX_VALUE);
        }

        SQLiteDatabase database = getDatabase();
        if (database != null && database.isOpen()) {
            // Creates the settings table on first start; the provider reports a failed start only
            // when no database could be obtained.
            database.execSQL("CREATE TABLE IF NOT EXISTS settings( _id INTEGER PRIMARY KEY AUTOINCREMENT, __k TEXT, __v TEXT )");
        }

        return database != null;
    }

    protected static Uri getAuthorityUri(Context context) {
        if (authorityUri == null) {
            authorityUri =
                    Uri.parse(ObjectUtil.requireNonNull(context.getApplicationInfo().packageName + ":database"));
        }
        return authorityUri;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection,
                        @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        checkUri(uri);

        final SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        final SQLiteDatabase database = getDatabase();
        if (database == null || !database.isOpen()) {
            return null;
        }
        sqLiteQueryBuilder.setTables("settings");

        return sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
    }

    protected static Uri getSettingsUri(Context context) {
        if (settingsUri == null) {
            settingsUri =
                    Uri.parse("content://" + getAuthorityUri(context).toString() + "/settings");
        }
        return settingsUri;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        checkUri(uri);
        if (values == null) {
            return null;
        }

        final SQLiteDatabase database = getDatabase();
        if (database == null || !database.isOpen()) {
            return null;
        }
        final ContentValues databaseValues = new ContentValues();
        // Only __k and __v are copied, so any other columns in the caller's values are ignored,
        // and a missing key column stores null.
        databaseValues.put("__k", values.getAsString("__k"));
        databaseValues.put("__v", values.getAsString("__v"));

        if (database.insert("settings", null, databaseValues) < 0) {
            return null;
        }
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // Returns the same settings URI that was passed in, not a URI for the new row;
        // SettingsStore only checks it against null.
        return uri;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return "";
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        checkUri(uri);

        final SQLiteDatabase database = getDatabase();
        if (database == null || !database.isOpen()) {
            return -1;
        }
        if (getContext() == null) {
            return -1;
        }

        int cnt = database.delete("settings", selection, selectionArgs);
        if (cnt < 0) {
            return -1;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return cnt;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        checkUri(uri);

        final SQLiteDatabase database = getDatabase();
        if (database == null || !database.isOpen() || values == null || values.size() <= 0) {
            return -1;
        }
        if (getContext() == null) {
            return -1;
        }

        // The values are passed through unfiltered, so the caller decides which columns change.
        int cnt = database.update("settings", values, selection, selectionArgs);
        if (cnt < 0) {
            return -1;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return cnt;
    }
}
