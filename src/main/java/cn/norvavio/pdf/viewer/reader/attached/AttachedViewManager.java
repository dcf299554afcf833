/*
 * Keeps one overlay that matches the reader's read mode. On a mode change it builds the page view
 * (mode 1) or reflow view (mode 2) in a tablet or phone form, or the single-page view (mode 4). It
 * adds that view full size to the attached container and hands it to the render view. Before a
 * change the old overlay is detached and disposed, while release only disposes it.
 */
package cn.norvavio.pdf.viewer.reader.attached;

import android.view.ViewGroup;

import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeListener;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.holder.ReaderViewsManager;
import cn.norvavio.pdf.viewer.reader.attached.page.PagePadAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.page.PagePhoneAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.reflow.ReflowPadAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.reflow.ReflowPhoneAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.singlepage.SglAttachedView;

public class AttachedViewManager extends BaseComponent implements ReadModeListener{

    private AttachedView attachedView = null;

    /**
     * Any other mode returns null, so no overlay is shown for it.
     */
    private AttachedViewBase createAttachedView(int readMode) {
        AttachedViewBase view = null;

        boolean isTablet = ScreenInfo.isTablet();
        switch (readMode) {
            case 1: {
                view = isTablet? new PagePadAttachedView(context, null) : new PagePhoneAttachedView(context, null);
                break;
            }
            case 2: {
                view = isTablet ? new ReflowPadAttachedView(context, null) : new ReflowPhoneAttachedView(context, null);
                break;
            }
            case 4: {
                view = new SglAttachedView(context, null);
                break;
            }
        }
        return view;
    }

    @Override
    public void onModeChanged(int oldMode, int newMode) {
        AttachedViewBase view = createAttachedView(newMode);
        // Assigned even when null, so getAttachedView returns null for a mode without an overlay.
        attachedView = view;
        if (view != null) {
            ReaderViewsManager.getInstance().getViews().getAttachedContainer().addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ReaderViewsManager.getInstance().getViews().getRenderView().setAttachedView(view);
        }
    }

    @Override
    public void onModeChanging(int oldMode, int newMode) {
        // The overlay is detached from the render view first, then removed from the container, and
        // finally disposed so that its listeners are dropped.
        if (attachedView != null) {
            ReaderViewsManager.getInstance().getViews().getRenderView().setAttachedView(null);
            ReaderViewsManager.getInstance().getViews().getAttachedContainer().removeAllViews();
            attachedView.dispose();
            attachedView = null;
        }
    }

    @Override
    protected void onRelease() {
        if (attachedView != null) {
            attachedView.dispose();
            attachedView = null;
        }
    }

    /**
     * The instance is created once, on the first call to getInstance, when this holder class is
     * loaded.
     */
    private static class InstanceHolder {
        private static final AttachedViewManager instance = new AttachedViewManager();
    }
    public static AttachedViewManager getInstance() {
        return InstanceHolder.instance;
    }

    public AttachedViewBase getAttachedView() {
        if (attachedView != null && attachedView instanceof  AttachedViewBase) {
            return (AttachedViewBase)attachedView;
        } else {
            return null;
        }
    }
}
