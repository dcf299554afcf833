/*
 * Keeps one row per content URI in a single-table SQLite database, reached through one lazily
 * created process-wide helper. findByUri reads a row into a UriFileRecord, insert adds or replaces
 * a row, and update rewrites an existing one. All three are synchronized on the helper.
 */
package cn.norvavio.pdf.document.urifile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.norvavio.pdf.share.ShareApplication;

/**
 * The URI copies made so far, in a small database keyed by the URI string.
 */
public class UriFileRecordStore extends SQLiteOpenHelper {
    private static final String TABLE = "uri_file";
    private static UriFileRecordStore instance;

    private UriFileRecordStore(Context context) {
        super(context, "uri_file_record.db", null, 1);
    }

    public static synchronized UriFileRecordStore getInstance() {
        if (instance == null) {
            instance = new UriFileRecordStore(ShareApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uri is the primary key, so each URI has at most one row.
        db.execSQL("CREATE TABLE " + TABLE + " (uri TEXT PRIMARY KEY, sha1 TEXT, file_path TEXT, permission INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns null when the URI was never copied.
     */
    public synchronized UriFileRecord findByUri(String uri) {
        // The order of the columns in this projection must match the indices 0 to 3 read below.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"uri", "sha1", "file_path", "permission"},
                "uri = ?", new String[]{uri}, null, null, null)) {
            if (c.moveToFirst()) {
                return new UriFileRecord(c.getString(0), c.getString(1), c.getString(2), c.getInt(3));
            }
        }
        return null;
    }

    public synchronized void insert(UriFileRecord record) {
        // CONFLICT_REPLACE removes any row with the same uri before inserting, so inserting a
        // known URI again overwrites its old copy data instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(record), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void update(UriFileRecord record) {
        // Matches on uri only; when no row exists, nothing is written.
        getWritableDatabase().update(TABLE, toValues(record), "uri = ?", new String[]{record.getUri()});
    }

    private static ContentValues toValues(UriFileRecord record) {
        ContentValues values = new ContentValues();
        values.put("uri", record.getUri());
        values.put("sha1", record.getSha1());
        values.put("file_path", record.getFilePath());
        values.put("permission", record.getPermission());
        return values;
    }
}
