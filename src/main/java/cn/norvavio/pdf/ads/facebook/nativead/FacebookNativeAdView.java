/*
 * Base view for the Facebook native templates. setupViews builds a NativeAdContainer, inflates the
 * subclass layout into it, adds this view to it, and finds the title, body, call-to-action, icon
 * and media slots. It creates MediaViews for the icon and the media. The getters expose these
 * views to BaseNativeAdView, and subclasses supply only the layout id and the icon-visibility
 * rule.
 */
package cn.norvavio.pdf.ads.facebook.nativead;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.ads.bridge.nativead.ui.BaseNativeAdView;
import cn.norvavio.pdf.ads.bridge.utils.AdUtils;
import cn.norvavio.pdf.ads.facebook.R;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;

abstract class FacebookNativeAdView extends BaseNativeAdView {

    /**
     * The SDK layout that holds the inflated template and this view. It is returned by
     * getNativeAdViewLayout and given to AdOptionsView.
     */
    private NativeAdContainer container;

    private TextView titleView;
    private TextView bodyView;
    private TextView ctaView;
    private MediaView mediaView;
    private MediaView iconView;
    private FrameLayout adSourceContainer;

    public FacebookNativeAdView(Context context) {
        super(context);
    }

    @Override
    protected void addAdChoices() {
        // Returns early when the slot already has a child, so repeated calls add only one
        // AdOptionsView.
        int count = adSourceContainer.getChildCount();
        if(count > 0) {
            return;
        }

        // Unwraps the SDK ad from either Facebook wrapper, because AdOptionsView takes the SDK
        // object, not the app's wrapper.
        NativeAdBase nativeAd = null;
        if(getNativeAd() instanceof FacebookNativeAd) {
            nativeAd = ((FacebookNativeAd) getNativeAd()).getNativeAd();
        } else if(getNativeAd() instanceof FacebookBannerNativeAd) {
            nativeAd = ((FacebookBannerNativeAd) getNativeAd()).getNativeBannerAd();
        }
        adSourceContainer.removeAllViews();
        FrameLayout.LayoutParams adSourceParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adSourceParams.gravity = Gravity.CENTER;

        // Built with the container, the same NativeAdLayout that holds this view.
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, getNativeAdViewLayout());
        adOptionsView.setLayoutParams(adSourceParams);
        adOptionsView.setSingleIcon(true);

        adSourceContainer.addView(adOptionsView);
    }

    @Override
    protected boolean isAdChoicesEnabled() {
        return true;
    }

    @Override
    public void bindData(Object data) {
        // Binding only toggles the icon slot, and each subclass decides what counts as an icon.
        updateIconVisibility(data);
    }

    @Override
    protected void setupViews() {
        container = new NativeAdContainer(getContext());
        // When the container leaves the window, the ad is released if isReleaseOnDetach allows it.
        // This ties the ad's lifetime to the container.
        container.setDetachListener(new NativeAdContainer.OnDetachedListener() {
            @Override
            public void onDetachedFromWindow() {
                if (isReleaseOnDetach()) {
                    release();
                }
            }
        });
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerParams);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a root attaches the template's views directly to the container.
        inflater.inflate(getNativeAdLayoutId(), container);

        // Added after inflation, so this view becomes the container's last child.
        container.addView(this);

        titleView = container.findViewById(R.id.template_title);
        bodyView = container.findViewById(R.id.template_body);
        ctaView = container.findViewById(R.id.template_call_to_action);
        // Every template must define template_icon_container, or addView below throws
        // NullPointerException.
        FrameLayout iconContainer = container.findViewById(R.id.template_icon_container);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iconView = new MediaView(getContext());
        iconView.setLayoutParams(iconParams);
        iconContainer.addView(iconView);

        adSourceContainer = container.findViewById(R.id.template_ad_source_container);

        // The media slot is optional. Without it, mediaView stays null.
        FrameLayout mediaViewContainer = container.findViewById(R.id.template_media_view_container);
        if (mediaViewContainer != null) {
            // This cast needs the media container's parent in each layout to be a RelativeLayout.
            RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) mediaViewContainer.getLayoutParams();
            int margin = mlp.leftMargin + mlp.rightMargin;
            int screenWidth = AdUtils.getScreenSize(getContext())[0] - margin;
            mlp.width = screenWidth > 0 ? screenWidth : RelativeLayout.LayoutParams.MATCH_PARENT ;
            // Width is the screen width minus the horizontal margins, and height keeps a 1.9:1
            // ratio. For example, a 1080px screen with 16px margins on each side gives 1048 by 551
            // (1048/1.9 is 551.6, truncated). A non-positive width falls back to match_parent by
            // wrap_content.
            mlp.height = screenWidth > 0 ? (int) (screenWidth / 1.9)  : RelativeLayout.LayoutParams.WRAP_CONTENT ;

            mediaView = new MediaView(getContext());
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mediaView.setLayoutParams(fp);
            mediaViewContainer.addView(mediaView);
        }
    }

    @Override
    public void renderAd(Object data) {
        renderContent(data);
    }

    @Override
    public TextView getAdTitleView() {
        return titleView;
    }

    @Override
    public TextView getAdBodyView() {
        return bodyView;
    }

    @Override
    public TextView getCallToActionView() {
        return ctaView;
    }

    @Override
    public MediaView getMediaView() {
        return mediaView;
    }

    @Override
    public MediaView getAdIconView() {
        return iconView;
    }

    @Override
    public NativeAdLayout getNativeAdViewLayout() {
        return container;
    }
}
