package cn.norvavio.pdf.picture.crop;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.io.AppLog;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.path.PicturePaths;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The albums (MediaStore buckets) that hold images, for the album list of the picture chooser.
 */
public class AlbumInfo {
    public static final String TAG = "AlbumInfo";

    /**
     * Bucket id of the entry that holds every image.
     */
    public static final int DEFAULT_BUCKET_ID = -1;

    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
    };

    /**
     * One album: its bucket, name, number of images and the newest image as cover.
     */
    public static class AlbumEntry {
        public int bucketId;
        public String name;
        public int count;
        public String coverPath;

        public AlbumEntry(int bucketId, String name, String coverPath) {
            this.bucketId = bucketId;
            this.name = name;
            this.coverPath = coverPath;
        }
    }

    /**
     * Queries all images newest first. The entry for all images comes first, then one entry per
     * bucket in the order of its newest image. Returns null when MediaStore gives no cursor.
     */
    public static ArrayList<AlbumEntry> loadAlbums(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(PicturePaths.IMAGE_URI, PROJECTION,
                    null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            if (cursor == null) {
                AppLog.error(TAG, "loadAlbums cursor == null");
                return null;
            }
            AlbumEntry all = new AlbumEntry(DEFAULT_BUCKET_ID,
                    context.getString(R.string.pdf_picture_all_picture_album_name), null);
            LinkedHashMap<Integer, AlbumEntry> buckets = new LinkedHashMap<>();
            while (cursor.moveToNext()) {
                int bucketId = cursor.getInt(0);
                String path = cursor.getString(2);
                AlbumEntry entry = buckets.get(bucketId);
                if (entry == null) {
                    entry = new AlbumEntry(bucketId, cursor.getString(1), path);
                    buckets.put(bucketId, entry);
                }
                entry.count++;
                if (all.coverPath == null) {
                    all.coverPath = path;
                }
                all.count++;
            }
            ArrayList<AlbumEntry> albums = new ArrayList<>();
            albums.add(all);
            albums.addAll(buckets.values());
            return albums;
        } catch (Exception e) {
            AppLog.error(TAG, "loadAlbums : " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
