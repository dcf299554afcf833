/*
 * A big card template that inflates item_big_card_template and shows its icon slot only when the
 * bound data is a String.
 */
package cn.norvavio.pdf.ads.facebook.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.ads.facebook.R;

class BigCardTemplateView extends FacebookNativeAdView {

    public BigCardTemplateView(Context context) {
        super(context);
    }

    @Override
    protected void updateIconVisibility(Object iconUrl) {
        FrameLayout iconContainer = (FrameLayout) getNativeAdViewLayout()
                .findViewById(R.id.template_icon_container);
        // instanceof is already false for null, so a null or non-String value hides the icon
        // container as GONE, which keeps no space for it.
        int visibility = iconUrl != null && iconUrl instanceof String ? View.VISIBLE : View.GONE;
        iconContainer.setVisibility(visibility);
    }

    @Override
    protected int getNativeAdLayoutId() {
        return R.layout.item_big_card_template;
    }
}
