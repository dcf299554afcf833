/*
 * Root touch handler (type 0) that starts with the hit-select (type 1) and insertion-handle (type
 * 2) children. It adds further handlers on demand from a HandlerRegistry. A handler that accepts
 * onTouchDown is remembered as pending. On the next non-DOWN onTouchUp call it takes over the
 * gesture, and any different handler that held it first gets a cancel. A DOWN seen by onTouchUp
 * discards the pending handler and lets the group choose again.
 */
package cn.norvavio.pdf.viewer.reader.manager;

import android.view.MotionEvent;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.select.HitSelectController;
import cn.norvavio.pdf.viewer.reader.controller.select.InsertionHandleController;
import cn.norvavio.pdf.viewer.reader.manager.touch.GroupTouchHandler;
import cn.norvavio.pdf.viewer.reader.manager.touch.HandlerFactory;
import cn.norvavio.pdf.viewer.reader.manager.touch.HandlerRegistry;
import cn.norvavio.pdf.viewer.reader.manager.touch.TouchHandler;

public class PdfTouchDispatcher extends GroupTouchHandler {

    private HandlerRegistry handlerRegistry;
    /**
     * Set by onTouchDown and consumed by the next onTouchUp; null means no handover is waiting.
     */
    private TouchHandler pendingHandler;

    public PdfTouchDispatcher(PDFRenderView_Logic logic) {
        super(0);
        this.handlerRegistry = new HandlerRegistry(logic);

        addChild(new HitSelectController(1, logic));
        addChild(new InsertionHandleController(2, logic));
    }

    public void setHandlerFactory(HandlerFactory factory) {
        handlerRegistry.setFactory(factory);
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        boolean ret = super.onTouchDown(event);
        if (ret) {
            // the handler that took this event receives the following events
            pendingHandler = lastHandler;
        }
        return ret;
    }

    public TouchHandler getOrCreateHandler(int type) {
        // findHandler searches this group and its children recursively. Only when nothing matches
        // is the registry asked and the result appended as the last child; a null result is not
        // added.
        TouchHandler value = super.findHandler(type);
        if (null == value) {
            // The registry caches per type, so a call after reset re-adds the same instance rather
            // than creating a new one.
            value = handlerRegistry.getHandler(type);
            addChild(value);
        }
        return value;
    }

    @Override
    public void reset() {
        // Cleared before super.reset, which removes all children and clears downHandler and
        // lastHandler.
        pendingHandler = null;
        super.reset();
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        // A new DOWN starts a new gesture, so an earlier onTouchDown choice is dropped and
        // super.onTouchUp picks among the visible children.
        if (null != pendingHandler && action == MotionEvent.ACTION_DOWN) {
            pendingHandler = null;
        }

        if (null != pendingHandler) {
            if (null != downHandler && downHandler != pendingHandler) {
                //执行原来的downHandler退出
                int oldAction = event.getAction();
                // The same event object is reused: its action is switched to CANCEL for the old
                // handler and restored so super.onTouchUp sees the real action.
                event.setAction(MotionEvent.ACTION_CANCEL);
                downHandler.onTouchUp(event);
                event.setAction(oldAction);
            }
            // Making the pending handler downHandler routes this and the following non-DOWN events
            // to it in super.onTouchUp.
            downHandler = pendingHandler;
            pendingHandler = null;
        }

        return super.onTouchUp(event);

    }
}
