package cn.norvavio.pdf.viewer.reader.manager.zoom;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

/**
 * The read mode two handler of a render view's ReadModeRouter. That mode draws reflowed text, so
 * there are no page coordinates to convert and the router answers its queries itself.
 */
public class ZoomHandler {
    private final PDFRenderView_Logic logic;

    public ZoomHandler(PDFRenderView_Logic logic) {
        this.logic = logic;
    }
}
