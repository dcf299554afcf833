package cn.norvavio.pdf.viewer.reader.tilerender;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.io.File;

/**
 * Stored page images of the current document, one file per page, that a tile can be filled from
 * instead of rendering the page again.
 */
public final class TileStore {
    private static PDFDocument document;
    private static final SparseArray<File> files = new SparseArray<>();
    /** Bumped by cancelAll and clear; a decode begun under an older value reports nothing. */
    private static volatile int generation;

    private TileStore() {
    }

    public static synchronized void setDocument(PDFDocument doc) {
        if (document != doc) {
            files.clear();
        }
        document = doc;
    }

    /**
     * The stored image of the page, or null when there is none.
     */
    public static synchronized File cacheFileFor(int pageIndex) {
        File file = files.get(pageIndex);
        if (file != null && !file.exists()) {
            files.remove(pageIndex);
            return null;
        }
        return file;
    }

    /**
     * Draws the stored image into rect of the bitmap. Returns 0 when done, 1 when the file cannot
     * be read (the page must be rendered) and 2 when the decode was cancelled meanwhile.
     */
    public static int decodeFromFile(File file, Bitmap bitmap, Rect rect) {
        int started = generation;
        Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (image == null) {
            return 1;
        }
        try {
            if (started != generation || bitmap == null || bitmap.isRecycled()) {
                return 2;
            }
            new Canvas(bitmap).drawBitmap(image, null, rect, null);
            return 0;
        } finally {
            image.recycle();
        }
    }

    /**
     * Decodes in progress report nothing once they finish.
     */
    public static void cancelAll() {
        generation++;
    }

    /**
     * Forgets the stored images of the document's pages (the files stay on disk).
     */
    public static synchronized void clear() {
        generation++;
        files.clear();
    }

    /**
     * The page changed: its stored image is deleted.
     */
    public static synchronized void invalidate(int pageIndex) {
        File file = files.get(pageIndex);
        if (file != null) {
            file.delete();
            files.remove(pageIndex);
        }
    }

    /**
     * The document changed: every stored image of it is deleted.
     */
    public static synchronized void invalidate(PDFDocument doc) {
        if (doc != null && doc != document) {
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            files.valueAt(i).delete();
        }
        files.clear();
    }
}
