package cn.norvavio.pdf.reader.shell.toolbar;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import cn.norvavio.pdf.reader.renderattached.FillAttachedViewBase;
import cn.norvavio.pdf.reader.renderattached.FillAttachedViewManager;
import cn.norvavio.pdf.viewer.shell.ShellFragment;

/**
 * Base toolbar that keeps the bottom bar and the attached page view above a bottom offset reported
 * by the shell.
 */
public abstract class FillBaseToolBarFragment<T extends ViewDataBinding> extends ShellFragment<T> {
    private void applyOffsetAndRefresh(int offset, boolean updateText) {
        applyBottomOffset(offset);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onBottomOffsetChanged(boolean receive, int offset) {
        // A negative offset is ignored, and the margin keeps its last value.
        if (offset < 0) {
            return;
        }

        applyOffsetAndRefresh(offset, receive);
    }

    // Lifts the bottom bar and shifts the attached page view by the same offset.
    private void applyBottomOffset(int offset) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getBottomView().getLayoutParams();
        // Only the bottom margin is applied. The other three margins are reset to 0.
        params.setMargins(0, 0, 0, offset);
        getBottomView().setLayoutParams(params);
        FillAttachedViewBase pageView = FillAttachedViewManager.getInstance().getFillAttachedView();
        if (pageView != null) {
            pageView.setPageInitializeOffsetY(offset);
            // The X offset is reset to 0 on every change; the page button then moves to the new
            // offset above the bottom bar.
            pageView.setPageInitializeOffsetX(0);
            pageView.animatePageChooseButton(true, getBottomView().getHeight());
        }
    }
}
