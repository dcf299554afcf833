/*
 * Contract for bitmap caches keyed by a BitmapRequest, with lookup, storage, a spare bitmap for
 * decode reuse, clearing and disposal.
 */
package cn.norvavio.pdf.share.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.norvavio.pdf.share.imageloader.request.BitmapRequest;

public interface BitmapCache {
    void clear();

    void dispose();

    Bitmap get(BitmapRequest bitmapRequest);

    Bitmap getReusable(BitmapFactory.Options options);

    void put(BitmapRequest bitmapRequest, Bitmap bitmap);
}
