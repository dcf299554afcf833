package cn.norvavio.pdf.share.binding;

import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.GlideUtils;

/**
 * Bind methods for view
 */
public class ImageBindingAdapters {
    @BindingAdapter({"android:src"})
    public static void bindSrc(ImageView view, final Bitmap bitmap) {
        // A null bitmap leaves the current image in place rather than clearing it.
        if (bitmap == null) {
            return;
        }
        view.setImageBitmap(bitmap);
    }

    /**
     * Load Bitmap with url, showing the default header as placeholder
     * @param view the image view to load the image
     * @param icon the url address of the bitmap
     */
    @BindingAdapter({"headerIcon"})
    public static void bindHeaderIcon(final ImageView view, final String icon) {
        // Unlike imageUrl, there is no empty check here, so every value, including null, is passed
        // to GlideUtils.
        GlideUtils.loadUrlWithCrossFade(
                icon,
                view,
                GlideUtils.circleRequestOptions()
                        .placeholder(R.drawable.defult_header));
    }

    @BindingAdapter({"imageUrl"})
    public static void bindImageUrl(final ImageView view, final String url) {
        // A null or empty URL leaves the view unchanged and starts no request.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GlideUtils.loadUrlWithCrossFade(
                url,
                view, GlideUtils.cacheRequestOptions());
    }
}
