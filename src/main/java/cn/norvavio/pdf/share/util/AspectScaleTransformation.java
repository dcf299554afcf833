/*
 * Scales each bitmap Glide passes through it to the requested height and keeps its width-to-height
 * ratio, ignoring the requested width. Equality, hash code and disk cache key all come from one
 * fixed id, so Glide's caches treat every instance as the same transformation.
 */
package cn.norvavio.pdf.share.util;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class AspectScaleTransformation extends BitmapTransformation {

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectScaleTransformation;
    }

    private static final String transformId = "cn.norvavio.pdf.share.util.o";

    @Override
    public int hashCode() {
        return transformId.hashCode();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // 缩放图片到指定高度，宽度按比例缩放
        float scale = outHeight * 1.0f / toTransform.getHeight();
        // The int cast truncates the width. For example, a 400x200 source with outHeight 100 gives
        // scale 0.5 and a 200x100 result.
        int width = (int) (toTransform.getWidth() * scale);
        return Bitmap.createScaledBitmap(toTransform, width, outHeight, true);

    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(transformId.getBytes());
    }
}
