package cn.pelveno.host.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.norvavio.moffice.pdf.core.std.PDFPictureEditor;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: pictures placed on a page
 * (signature images and photos) that stay editable: found at a point, moved, resized, turned,
 * flipped, faded, replaced, removed and restored from a snapshot. Rectangles are in page space;
 * alpha is 0..1; results are 1 for success where the Java side checks for 1.
 */
@Implements(value = PDFPictureEditor.class, isInAndroidSdk = false)
public class ShadowPDFPictureEditor {

    interface PictureWork<T> {
        T run(EnginePictures.Picture p) throws Exception;
    }

    private static <T> T with(long page, long imageObj, T fallback, PictureWork<T> work) {
        return Engine.call(fallback, () -> {
            EnginePage p = Engine.page(page);
            EnginePictures.Picture pic = p == null ? null : EnginePictures.picture(p, imageObj);
            return pic == null ? fallback : work.run(pic);
        });
    }

    private static <T> T change(long page, long imageObj, T ok, T fallback, PictureWork<Boolean> work) {
        return with(page, imageObj, fallback, pic -> {
            if (!work.run(pic)) {
                return fallback;
            }
            pic.draw();
            return ok;
        });
    }

    @Implementation
    protected long native_addImage(final long page, final Bitmap image, final float x0, final float y0,
                                   final float x1, final float y1) {
        return Engine.call(0L, () -> {
            EnginePage p = Engine.page(page);
            if (p == null || image == null || image.isRecycled()) {
                return 0L;
            }
            return EnginePictures.add(p, EnginePictures.fromBitmap(p.doc, image), x0, y0, x1, y1).id;
        });
    }

    @Implementation
    protected float native_getAlpha(long page, long imageObj) {
        return with(page, imageObj, 0f, pic -> pic.alpha);
    }

    /** A snapshot of the picture's state, for restoreImageToPage to put back. */
    @Implementation
    protected long native_getImageObjectInfo(long page, long imageObj, Integer rotate) {
        return with(page, imageObj, 0L, pic -> Engine.register(pic.copy()));
    }

    @Implementation
    protected boolean native_getImageRect(long page, long imageObj, final RectF rect) {
        return with(page, imageObj, false, pic -> {
            if (pic.removed || rect == null) {
                return false;
            }
            rect.set(pic.left, pic.bottom, pic.right, pic.top);
            return true;
        });
    }

    @Implementation
    protected long native_findPicture(final long page, final float x, final float y) {
        return Engine.call(0L, () -> {
            EnginePage p = Engine.page(page);
            EnginePictures.Picture pic = p == null ? null : EnginePictures.at(p, x, y);
            return pic == null ? 0L : pic.id;
        });
    }

    @Implementation
    protected int native_removeImage(long page, long imageObj) {
        return change(page, imageObj, 1, 0, pic -> {
            pic.removed = true;
            return true;
        });
    }

    @Implementation
    protected long native_replaceImage(long page, final long msoImageObj, final Bitmap image, final float x,
                                       final float y, final float x1, final float y1) {
        return change(page, msoImageObj, msoImageObj, 0L, pic -> {
            if (image == null || image.isRecycled()) {
                return false;
            }
            pic.image = EnginePictures.fromBitmap(pic.page.doc, image);
            pic.setBounds(x, y, x1, y1);
            pic.removed = false;
            return true;
        });
    }

    @Implementation
    protected boolean native_resizeImage(long page, long imageObj, final float x, final float y,
                                         final float width, final float height) {
        return change(page, imageObj, true, false, pic -> {
            pic.setBounds(x, y, width, height);
            return true;
        });
    }

    @Implementation
    protected boolean native_restoreImageToPage(long page, long imageObj, final long handle, final int rotate) {
        return change(page, imageObj, true, false, pic -> {
            EnginePictures.Picture snap = Engine.get(handle, EnginePictures.Picture.class);
            if (snap != null && snap != pic) {
                pic.image = snap.image;
                pic.setBounds(snap.left, snap.top, snap.right, snap.bottom);
                pic.alpha = snap.alpha;
                pic.flipH = snap.flipH;
                pic.flipV = snap.flipV;
                pic.removed = snap.removed;
            }
            pic.rotate = rotate;
            pic.removed = false;
            return true;
        });
    }

    @Implementation
    protected int native_setAlpha(long page, long imageObj, final float alpha) {
        return change(page, imageObj, 1, 0, pic -> {
            pic.alpha = alpha > 1f ? alpha / 255f : alpha;
            return true;
        });
    }

    /** Turns the picture by degree (counter-clockwise in page space) about its centre. */
    @Implementation
    protected int native_setRotate(long page, long imageObj, final int rotate) {
        return change(page, imageObj, 1, 0, pic -> {
            pic.rotate = rotate;
            return true;
        });
    }

    @Implementation
    protected int native_getRotate(long page, long imageObj) {
        return with(page, imageObj, 0, pic -> pic.rotate);
    }

    @Implementation
    protected int native_reverseHorizontal(long page, long imageObj) {
        return change(page, imageObj, 1, 0, pic -> {
            pic.flipH = !pic.flipH;
            return true;
        });
    }

    @Implementation
    protected int native_reverseVertical(long page, long imageObj) {
        return change(page, imageObj, 1, 0, pic -> {
            pic.flipV = !pic.flipV;
            return true;
        });
    }
}
