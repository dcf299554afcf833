/*
 * Creates touch handlers by integer type and caches them per type in a SparseArray. Types 1, 2 and
 * 4 are built here from the render view logic; any other type is passed to the optional
 * HandlerFactory. getHandler is the entry point: it returns a cached handler or creates and stores
 * one.
 */
package cn.norvavio.pdf.viewer.reader.manager.touch;

import android.util.SparseArray;

import cn.norvavio.pdf.viewer.annotation.creator.markup.MarkupTextSelector;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.select.HitSelectController;
import cn.norvavio.pdf.viewer.reader.controller.select.InsertionHandleController;

public class HandlerRegistry implements HandlerManager {
    private PDFRenderView_Logic logic;

    private HandlerFactory factory;

    private SparseArray<TouchHandler> handlers;

    public HandlerRegistry(PDFRenderView_Logic logic) {
        this.logic = logic;
        handlers = new SparseArray<>();
    }

    // built-in types are created here, any other type is left to the factory
    private TouchHandler createHandler(int type) {
        // Without logic, no handler of any type is created.
        if (null == logic) {
            return null;
        }

        switch (type) {
            case 1:
                return new HitSelectController(type, logic);
            case 4:
                return new MarkupTextSelector(type, logic);
            case 2:
                return new InsertionHandleController(type, logic);
            default:
                // With no factory, unknown types yield null.
                return null != factory ? factory.createHandler(type) : null;
        }
    }

    public TouchHandler getHandler(int type) {
        TouchHandler value = handlers.get(type);
        // A null result is stored too, but SparseArray.get also returns null for it. A later call
        // therefore tries creation again, for example after setFactory.
        if(value == null) {
            value = createHandler(type);
            handlers.put(type, value);
        }

        return value;
    }

    public void setFactory(HandlerFactory factory) {
        // Affects only types not yet cached; handlers already stored are kept.
        this.factory = factory;
    }
}
