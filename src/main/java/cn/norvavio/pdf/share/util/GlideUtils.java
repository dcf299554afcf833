/*
 * Glide RequestOptions factories plus loaders that pass a url, drawable, resource id, bitmap or
 * file into an ImageView. Each loader first asks isGone about the context and returns without a
 * request when it is true. Otherwise it starts the request with Glide.with, applies the given
 * options and targets the view. The options factories return a new object on every call, so
 * callers may add to them.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Image loading through Glide, with the app's common request options. Loads into a view of a
 * destroyed activity are skipped.
 */
public class GlideUtils {

    /** Cached on disk in both source and transformed form. */
    public static RequestOptions cacheRequestOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions defaultRequestOptions() {
        return new RequestOptions();
    }

    /** Cropped to a circle (avatars). */
    public static RequestOptions circleRequestOptions() {
        return new RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /** Cropped to a circle and never cached, for an avatar that was just replaced. */
    public static RequestOptions circleNoCacheOptions() {
        // Skipping both the disk and the memory cache makes Glide fetch the url again rather than
        // show an image it still holds for that same url.
        return new RequestOptions().circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
    }

    /** Without a url (no picture uploaded yet) the view keeps the image its layout gives it. */
    public static void loadUrl(Context context, String url, ImageView view, RequestOptions options) {
        // An empty or null url is checked here only; the other loaders pass their source to Glide
        // as given.
        if (isGone(context) || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).apply(options).into(view);
    }

    public static void loadUrlAsBitmap(Context context, String url, ImageView view) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(view);
    }

    public static void loadUrlWithCrossFade(String url, ImageView view, RequestOptions options) {
        // The context is read from the view, and Glide.with(view) ties the request to the fragment
        // or activity that holds the view rather than to a passed context.
        if (isGone(view.getContext())) {
            return;
        }
        Glide.with(view).load(url).apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    public static void loadDrawable(Context context, Drawable drawable, ImageView view, RequestOptions options) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context).load(drawable).apply(options).into(view);
    }

    public static void loadResource(Context context, @DrawableRes int resId, ImageView view, RequestOptions options) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context).load(resId).apply(options).into(view);
    }

    public static void loadBitmap(Context context, Bitmap bitmap, ImageView view, RequestOptions options) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context).load(bitmap).apply(options).into(view);
    }

    public static void loadFile(Context context, File file, ImageView view, RequestOptions options) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context).load(file).apply(options).into(view);
    }

    /**
     * A null context counts as gone. Only an Activity is checked for finishing or destroyed; any
     * other context, such as the application's, always lets the load run.
     */
    private static boolean isGone(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
