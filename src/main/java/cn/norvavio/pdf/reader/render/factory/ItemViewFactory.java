/*
 * Supplies the picture selection touch handler, building a new one on each request.
 */
package cn.norvavio.pdf.reader.render.factory;

import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.picture.select.PictureSelectTool;
import cn.norvavio.pdf.viewer.reader.manager.touch.HandlerFactory;
import cn.norvavio.pdf.viewer.reader.manager.touch.TouchHandler;

public class ItemViewFactory implements HandlerFactory {
    @Override public TouchHandler createHandler(int type) {
        // Only handler type 5 is provided by this factory
        if (5 == type) {
            // The render view is looked up through the layout manager singleton on each call, so
            // it is whatever layout is current when the handler is made.
            return new PictureSelectTool(type, ReaderLayoutManager.getInstance().getLayout().getRenderView());
        }
        return null;
    }
}
