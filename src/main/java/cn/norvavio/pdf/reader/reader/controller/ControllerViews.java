package cn.norvavio.pdf.reader.reader.controller;

import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.reader.renderattached.AttachedView;

/**
 * The views over the render content that may take a touch or key first; today the attached view.
 */
public class ControllerViews {

    private PDFRenderView_Logic view;

    public ControllerViews(PDFRenderView_Logic view) {
        this.view = view;
    }

    /**
     * True when a controller took the touch.
     */
    public boolean onTouch(MotionEvent event) {
        AttachedView attached = view == null ? null : view.getAttachedView();
        return attached != null && attached.onInterceptTouch(event);
    }

    /**
     * True when a controller handled the key. Back closes an open input box.
     */
    public boolean onKey(KeyEvent event) {
        if (view != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && view.getFillMgr() != null
                && view.getRender() != null
                && view.getRender().getControl(cn.norvavio.pdf.reader.reader.render.RenderControlType.EDITOR) != null) {
            view.getFillMgr().finishInput();
            return true;
        }
        return false;
    }

    public void release() {
        view = null;
    }
}
