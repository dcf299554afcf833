/*
 * Sets up single-page overlays. Once layout is ready, it creates the gesture view and subscribes a
 * listener to the read manager's hub. That listener schedules a refresh on every layout or page
 * change. The listener is removed in onDetach before the base class detaches.
 */
package cn.norvavio.pdf.reader.renderattached.singlepage;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.pdf.reader.app.AppContext;
import cn.norvavio.pdf.reader.reader.common.listener.PageListener;
import cn.norvavio.pdf.reader.reader.controller.read.ReadManager;
import cn.norvavio.pdf.reader.renderattached.AttachedViewBase;

/**
 * 单页模式下挂件的基类
 */
@SuppressWarnings("FieldCanBeLocal")
public class SglAttachedView extends AttachedViewBase {
    private ReadManager readManager;
    private PageListener pageListener;

    public SglAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the render view's read manager to be a ReadManager.
        readManager = (ReadManager) AppContext.getInstance().getMainView().getRenderView().getReadMgr();
    }

    @Override
    protected void onLayoutReady() {
        createGestureView();

        if (readManager != null) {
            pageListener = new PageListener() {
                @Override
                public void onLayoutChanged() {
                    scheduleRefresh();
                }

                @Override
                public void onPageChanged() {
                    scheduleRefresh();
                }
            };
            readManager.getListenerHub().addListener(pageListener);
        }

    }

    @Override
    public void onDetach() {
        if (readManager != null) {
            readManager.getListenerHub().removeListener(pageListener);
        }
        super.onDetach();
    }
}
