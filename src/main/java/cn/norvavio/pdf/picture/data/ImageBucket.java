/*
 * Queries the device's external image store for one bucket, or for every image when the bucket id
 * is -1, newest first by date taken. getCount runs a one-column query once and caches the row
 * count. loadImages uses that count to clamp a page, reads the _id of each row and builds a
 * LocalImage from it, keeping only available images. Each page's kept images are also appended to
 * the bucket's own list.
 */
package cn.norvavio.pdf.picture.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.io.AppLog;
import cn.norvavio.pdf.picture.data.base.BaseBucket;

import java.util.ArrayList;
import java.util.List;

public class ImageBucket extends BaseBucket {
    public static final String TAG = "d";
    /**
     * Stays -1 until a count query returns a cursor, so a failed count query is retried on the
     * next call.
     */
    private int count = -1;
    private int bucketId = -1;
    private List<LocalImage> images = new ArrayList<LocalImage>();
    private String[] selectionArgs;
    private Uri uri;
    private String selection;
    private String sortOrder;
    private String[] projection;
    private Context context;
    private ContentResolver resolver;
    private String name;

    public ImageBucket(Context context, int bucketId, String title) {
        this.context = context;
        this.resolver = context.getContentResolver();
        this.uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        this.bucketId = bucketId;
        this.name = title;
        // With -1 there is no selection and no argument, so the query covers every image.
        selectionArgs = bucketId == -1 ? null : new String[]{String
                .valueOf(bucketId)};
        selection = bucketId == -1 ? null : "bucket_id = ? ";
        sortOrder = "datetaken DESC";
        projection = LocalImage.PROJECTION;


    }
    public int getBucketId() {
        return bucketId;
    }

    /**
     * Example: offset 64, limit 64 and count 100 give end 100 and the limit parameter "64 , 36". A
     * limit of 0 or less queries without the parameter.
     */
    public List<LocalImage> loadImages(int offset, int limit) {
        Uri uri = this.uri;
        if (limit > 0) {
            int end = Math.min(limit+offset, getCount());
            uri = this.uri.buildUpon().appendQueryParameter("limit", offset + " , " + (end -offset)).build();
        }

        List<LocalImage> items = new ArrayList<LocalImage>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection,
                    selection, selectionArgs, sortOrder);
            // A null cursor yields null rather than an empty list, while an exception inside the
            // loop yields the images read so far.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int _id = cursor.getInt(0);
                    LocalImage image = new LocalImage(context, _id);
                    AppLog.debug(TAG,"image : " + image.getPath());
                    // Dropped rows still count as read, so the returned list can be shorter than
                    // the page asked for.
                    if (image.isAvailable()) {
                        items.add(image);
                    }
                }
            } else {
                AppLog.debug(TAG,"getImageItems fail!!!");
                return null;
            }
        } catch (Exception e) {
            // keep the images read before the failure
            AppLog.debug(TAG,e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        images.addAll(items);
        return items;

    }

    public int getCount() {
        if (count == -1) {
            String[] projections = new String[]{MediaStore.Images.ImageColumns.BUCKET_ID };
            Cursor cursor = resolver.query(uri, projections,
                    selection, selectionArgs, null);
            try {
                if (cursor != null) {
                    this.count = cursor.getCount();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    public String getName() {
        return this.name;
    }
}
