/*
 * Data binding adapters that set an ImageView's image, either from a Drawable or from a drawable
 * resource id.
 */
package cn.norvavio.pdf.share.ui.widgets.share.annotation;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

/**
 * Binding adapters for icon and thumbnail images.
 */
public class ThumbnailBindings {

    @BindingAdapter("iconDrawable")
    public static void setDrawable(ImageView view, Drawable drawable) {
        // A null drawable clears the image.
        view.setImageDrawable(drawable);
    }

    /** A resource id of 0 clears the image. */
    @BindingAdapter("thumbnail")
    public static void bindThumbnail(ImageView view, @DrawableRes int resId) {
        if (resId == 0) {
            view.setImageDrawable(null);
        } else {
            view.setImageResource(resId);
        }
    }
}
