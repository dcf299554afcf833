/*
 * Process-wide singleton that owns the single overlay over the reader. On each read-mode change it
 * disposes any current overlay and installs a new FillPagePhoneAttachedView, both in the layout's
 * bottom container and on the render view. onRelease disposes the current overlay.
 */
package cn.norvavio.pdf.reader.renderattached;

import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.renderattached.page.FillPagePhoneAttachedView;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeListener;
import cn.norvavio.pdf.viewer.reader.attached.AttachedView;

public class FillAttachedViewManager extends BaseComponent implements ReadModeListener {

    private AttachedView attachedView = null;

    public static FillAttachedViewManager getInstance() {
        return FillAttachedViewManagerHolder.INSTANCE;
    }

    @Override
    public void onModeChanging(int oldMode, int newMode) {/*do nothing*/}

    @Override
    public void onModeChanged(int oldMode, int newMode) {
        // Every mode change builds a new overlay. It is added to the bottom layout at match-parent
        // size and passed to the render view.
        if (attachedView != null) {
            // The overlay leaves the bottom container before dispose removes its listeners, and
            // the field is cleared so a failed rebuild never leaves a disposed overlay stored.
            if (attachedView instanceof View) {
                ReaderLayoutManager.getInstance().getLayout().getBottomLayout().removeView((View) attachedView);
            }
            attachedView.dispose();
            attachedView = null;
        }
        FillPagePhoneAttachedView fillPagePhoneAttachedView = new FillPagePhoneAttachedView(reader, null);
        attachedView = fillPagePhoneAttachedView;
        ReaderLayoutManager.getInstance().getLayout().getBottomLayout().addView(fillPagePhoneAttachedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ReaderLayoutManager.getInstance().getLayout().getRenderView().setAttachedView(fillPagePhoneAttachedView);
    }

    @Override
    protected void onRelease() {
        // Disposes without removing the view from the bottom container.
        if (attachedView != null) {
            attachedView.dispose();
            attachedView = null;
        }
    }

    /**
     * Returns null before the first mode change and after release.
     */
    public FillAttachedViewBase getFillAttachedView() {
        return (FillAttachedViewBase) attachedView;
    }

    private static class FillAttachedViewManagerHolder {
        private static final FillAttachedViewManager INSTANCE = new FillAttachedViewManager();
    }
}
