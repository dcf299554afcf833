/*
 * A Kp template that inflates item_kp_template. On bind it shows or hides the icon slot and moves
 * the body text, so the body starts right of a visible icon or at the left edge when there is no
 * icon.
 */
package cn.norvavio.pdf.ads.facebook.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norvavio.pdf.ads.facebook.R;

class KpTemplateView extends FacebookNativeAdView {

    public KpTemplateView(Context context) {
        super(context);
    }

    @Override
    protected void updateIconVisibility(Object iconUrl) {
        FrameLayout iconContainer = (FrameLayout) getNativeAdViewLayout()
                .findViewById(R.id.template_icon_container);

        if (iconUrl != null && iconUrl instanceof String) {
            iconContainer.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconContainer.getLayoutParams();
            FrameLayout.LayoutParams bodyParams = (FrameLayout.LayoutParams) getAdBodyView().getLayoutParams();
            // The body indent equals the icon's full horizontal footprint. For example, a 48px
            // icon with 8px left and 12px right margins gives a 68px left margin. The casts need
            // the icon container inside a LinearLayout and the body inside a FrameLayout.
            bodyParams.leftMargin = iconParams.width + iconParams.leftMargin + iconParams.rightMargin;
            getAdBodyView().setLayoutParams(bodyParams);
        } else {
            iconContainer.setVisibility(View.GONE);

            FrameLayout.LayoutParams bodyParams = (FrameLayout.LayoutParams) getAdBodyView().getLayoutParams();
            // With no icon the indent is reset to 0, undoing any shift from an earlier bind.
            bodyParams.leftMargin = 0;
            getAdBodyView().setLayoutParams(bodyParams);
        }
    }

    @Override
    protected int getNativeAdLayoutId() {
        return R.layout.item_kp_template;
    }
}
