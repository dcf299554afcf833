/*
 * Callback given an inflated view together with the guide view it belongs to.
 */
package cn.norvavio.pdf.share.guide.callback;

import android.view.View;

import cn.norvavio.pdf.share.ui.guide.core.GuideView;

public interface GuideViewBinder {
    void bind(View view, GuideView guideView);
}
