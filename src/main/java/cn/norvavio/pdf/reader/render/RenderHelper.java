/*
 * Passes the render view to BaseRenderHelper and adds no behaviour of its own.
 */
package cn.norvavio.pdf.reader.render;

import cn.norvavio.pdf.viewer.reader.BaseRenderHelper;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class RenderHelper extends BaseRenderHelper {
    public RenderHelper(PDFRenderView view) {
        super(view);
    }
}
