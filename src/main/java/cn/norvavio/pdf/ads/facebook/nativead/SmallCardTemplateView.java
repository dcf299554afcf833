/*
 * A small card template that inflates item_small_card_template. It shows the icon MediaView
 * itself, not its container, only when the bound data is a String.
 */
package cn.norvavio.pdf.ads.facebook.nativead;

import android.content.Context;
import android.view.View;

import cn.norvavio.pdf.ads.facebook.R;

class SmallCardTemplateView extends FacebookNativeAdView {

    public SmallCardTemplateView(Context context) {
        super(context);
    }

    @Override
    protected void updateIconVisibility(Object iconUrl) {
        getAdIconView().setVisibility(iconUrl != null && iconUrl instanceof String
                ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getNativeAdLayoutId() {
        return R.layout.item_small_card_template;
    }
}
