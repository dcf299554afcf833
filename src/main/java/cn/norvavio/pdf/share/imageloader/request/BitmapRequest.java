package cn.norvavio.pdf.share.imageloader.request;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

import cn.norvavio.pdf.share.image.size.ViewSizeUtils;
import cn.norvavio.pdf.share.util.file.FileKeyHelper;

/**
 * One image to load into one view. The view is held weakly; its size decides the size the image
 * is loaded at. The cache keys are derived from the URI.
 */
public class BitmapRequest {
    public final String imageUri;
    public final String memoryCacheKey;
    public final String diskCacheKey;
    public boolean justCacheInMem;
    private final WeakReference<ImageView> viewRef;
    private final int width;
    private final int height;

    public BitmapRequest(ImageView view, String imageUri) {
        this.imageUri = imageUri;
        this.memoryCacheKey = FileKeyHelper.toKey(imageUri);
        this.diskCacheKey = memoryCacheKey;
        this.viewRef = new WeakReference<>(view);
        this.width = ViewSizeUtils.getWidth(view);
        this.height = ViewSizeUtils.getHeight(view);
    }

    public ImageView getView() {
        return viewRef.get();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
