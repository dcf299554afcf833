/*
 * Callback pair that is handed the guide view on show and on dismiss.
 */
package cn.norvavio.pdf.share.guide.callback;

import cn.norvavio.pdf.share.ui.guide.core.GuideView;

public interface GuideStateListener {

    void onShow(GuideView guideView);

    void onDismiss(GuideView guideView);
}
