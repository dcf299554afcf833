/*
 * Ties one page's draw window to a subclass. The constructor registers a listener with the shared
 * DrawWindowManager under getPageIndex, and dispose removes it under the same index, so
 * getPageIndex must keep returning the same value. Each window change is passed to onRectUpdated
 * with the new rect and isFolding false; the old rect and the index are ignored.
 */
package cn.norvavio.pdf.viewer.reader.listener;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowListener;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import lib.base.util.lifecycle.Disposable;

public abstract class DrawWindowObserver implements Disposable {

    private DrawWindowListener listener = new DrawWindowListener() {
        @Override
        public void onDrawWindowChanged(int index, RectF newRect, RectF oldRect) {
            // 通知PageLayout，页面位置发生变化
            onRectUpdated(newRect, false);
        }
    };

    public DrawWindowObserver() {
        DrawWindowManager.getInstance().addListener(getPageIndex(), listener);
    }

    @Override
    public void dispose() {
        DrawWindowManager.getInstance().removeListener(getPageIndex(), listener);
    }

    public abstract int getPageIndex();

    public abstract void onRectChanged(RectF newRect);

    public abstract void onRectUpdated(RectF rect, boolean isFolding);
}
