package cn.norvavio.pdf.share.imageloader.loader;

import android.graphics.Bitmap;

import cn.norvavio.pdf.share.imageloader.request.BitmapRequest;

/**
 * Produces the bitmap of one URI scheme. Called on the loader's worker thread.
 */
public abstract class BitmapLoader {

    public final Bitmap load(BitmapRequest request) {
        return onLoadImage(request);
    }

    protected abstract Bitmap onLoadImage(BitmapRequest request);
}
