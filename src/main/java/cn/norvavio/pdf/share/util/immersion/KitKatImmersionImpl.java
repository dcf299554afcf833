/*
 * Handles the bars the same way as the legacy implementation, but hiding adds sticky immersive
 * mode, so bars revealed by a swipe hide again by themselves.
 */
package cn.norvavio.pdf.share.util.immersion;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.KITKAT)
class KitKatImmersionImpl extends LegacyImmersionImpl {

    KitKatImmersionImpl(Activity activity, int hideDelayMillis, int showDelayMillis, FullScreenHelper.VisibilityListener listener) {
        super(activity, hideDelayMillis, showDelayMillis, listener);
    }

    @Override
    protected int getSystemUiFlags() {
        return super.getSystemUiFlags() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
}
