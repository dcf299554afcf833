/*
 * Holds one image's orientation, file path and size, read by a query on its _id in the
 * constructor. isAvailable needs a positive size and an existing file. getInfo builds a
 * PictureInfo from path and orientation on its first call and returns that same object afterward.
 */
package cn.norvavio.pdf.picture.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.io.AppLog;
import app.io.FileUtils;
import cn.norvavio.pdf.picture.path.PicturePaths;
import cn.norvavio.pdf.picture.data.base.BaseImage;

/**
 * @Desc Image item
 */
public class LocalImage extends BaseImage{
    public int orientation;//旋转角度
    private String path;//文件路径
    private int size;//文件大小
    public PictureInfo info;

    /**
     * Column order fixes the indexes readCursor uses, and ImageBucket reads the _id at index 0.
     */
    static String[] PROJECTION = {
            MediaStore.Images.Media._ID, // 0
            MediaStore.Images.Media.TITLE, // 1
            MediaStore.Images.Media.MIME_TYPE, // 2
            MediaStore.Images.Media.DATE_TAKEN, // 3
            MediaStore.Images.Media.ORIENTATION, // 4
            MediaStore.Images.ImageColumns.BUCKET_ID, // 5
            MediaStore.Images.Media.WIDTH,//6
            MediaStore.Images.Media.HEIGHT,//7
            MediaStore.MediaColumns.DATA,//8
            MediaStore.MediaColumns.SIZE,//9
    };

    public LocalImage(Context context, int id) {
        super(context);

        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = resolver.query(PicturePaths.IMAGE_URI,
                PROJECTION, "_id=?",
                new String[]{String.valueOf(id)}, null);
        // A null cursor throws, but a query with no matching row leaves path null and size 0, so
        // isAvailable returns false.
        if (cursor == null) {
            throw new RuntimeException(
                    "cursor == null in LocalImage with _id = " + id);
        }
        try {
            if (cursor.moveToFirst()) {
                readCursor(cursor);
            }
        } finally {
            cursor.close();
        }
    }

    private void readCursor(Cursor cursor) {
        int id = cursor.getInt(0);
        orientation = cursor.getInt(4);
        cursor.getString(3);
        cursor.getString(1);
        cursor.getString(2);
        cursor.getInt(6);
        cursor.getInt(7);
        cursor.getInt(5);
        path = cursor.getString(8);
        size = cursor.getInt(9);

        AppLog.debug("@@@","avaiable : " + isAvailable() + " ; filePath : " + path);
    }

    /**
     * The size test runs first, so a missing row never reaches the file check with a null path.
     */
    public boolean isAvailable() {
        return size > 0 && FileUtils.fileExists(path);
    }

    public PictureInfo getInfo() {
        // Orientation changed later is not copied into an info that already exists.
        if(info == null) {
            info = new PictureInfo();
            info.setOriginalPath(this.path);
            info.setOriginalRotation(Integer.valueOf(orientation));
        }

        return info;
    }

    public String getPath() {
        return path;
    }

}
