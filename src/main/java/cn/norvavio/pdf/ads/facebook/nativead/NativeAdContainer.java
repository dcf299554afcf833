/*
 * A NativeAdLayout that calls an optional listener whenever the framework detaches it from its
 * window. The listener runs after super, so the view is already detached when the owner reacts.
 */
package cn.norvavio.pdf.ads.facebook.nativead;

import android.content.Context;

import com.facebook.ads.NativeAdLayout;

class NativeAdContainer extends NativeAdLayout {

    public interface OnDetachedListener {
        void onDetachedFromWindow();
    }

    private OnDetachedListener detachListener;

    public NativeAdContainer(Context context) {
        super(context);
    }

    public void setDetachListener(OnDetachedListener detachListener) {
        this.detachListener = detachListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (detachListener != null) {
            detachListener.onDetachedFromWindow();
        }
    }
}
