package cn.norvavio.pdf.ads.bridge.nativead.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.pdf.ads.bridge.core.AdShowListener;
import cn.norvavio.pdf.ads.bridge.core.NativeAd2;
import cn.norvavio.pdf.ads.bridge.core.NativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad template view. Subclasses build the template's views (setupViews, once, when the
 * first ad is set), render an ad into them and add the network's ad choices mark. The ad is
 * destroyed when the view leaves the window.
 */
public abstract class BaseNativeAdView extends FrameLayout implements NativeAdView {

    private NativeAd2 nativeAd;
    private boolean viewsReady;
    private final boolean releaseOnDetach = true;

    public BaseNativeAdView(Context context) {
        super(context);
    }

    /** The layout of the template, inflated by setupViews. */
    protected abstract int getNativeAdLayoutId();

    protected abstract void setupViews();

    protected abstract void renderAd(Object data);

    protected abstract void addAdChoices();

    protected abstract boolean isAdChoicesEnabled();

    /** Shows the icon block when an icon url is given, hides it otherwise. */
    protected abstract void updateIconVisibility(Object iconUrl);

    @Override
    public void setNativeAd(NativeAd2 ad) {
        nativeAd = ad;
        if (!viewsReady) {
            setupViews();
            viewsReady = true;
        }
        renderAd(ad);
    }

    @Override
    public NativeAd2 getNativeAd() {
        return nativeAd;
    }

    /**
     * Adds the template to the parent and lets the ad network track it: the title, body and call
     * to action are its clickable views.
     */
    @Override
    public void registerViews(ViewGroup parent, AdShowListener listener) {
        ViewGroup layout = getNativeAdViewLayout();
        if (layout.getParent() != parent) {
            if (layout.getParent() instanceof ViewGroup) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            parent.removeAllViews();
            parent.addView(layout);
        }
        if (isAdChoicesEnabled()) {
            addAdChoices();
        }
        if (nativeAd != null) {
            List<View> clickable = new ArrayList<>();
            addIfPresent(clickable, getAdTitleView());
            addIfPresent(clickable, getAdBodyView());
            addIfPresent(clickable, getCallToActionView());
            nativeAd.registerView(layout, getMediaView(), getAdIconView(), clickable, listener);
        }
    }

    private static void addIfPresent(List<View> views, View view) {
        if (view != null) {
            views.add(view);
        }
    }

    @Override
    public void bindData(Object data) {
    }

    @Override
    public void unbindData(Object data) {
    }

    /** Writes the ad's texts into the template and shows or hides the icon for its icon url. */
    protected void renderContent(Object data) {
        if (!(data instanceof NativeAd2)) {
            return;
        }
        NativeAd2 ad = (NativeAd2) data;
        setText(getAdTitleView(), ad.getTitle());
        setText(getAdBodyView(), ad.getBody());
        setText(getCallToActionView(), ad.getCallToAction());
        bindData(ad.getIconUrl());
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public boolean isReleaseOnDetach() {
        return releaseOnDetach;
    }

    /** Destroys the ad; the view shows nothing until another ad is set. */
    public void release() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
