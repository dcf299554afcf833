package cn.norvavio.pdf.viewer.reader.decor;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

/**
 * Knows the render view that decorations are drawn on; the view attaches itself when it is built.
 */
public class DecorManager {
    private static final DecorManager instance = new DecorManager();

    private PDFRenderView_Logic renderView;

    private DecorManager() {
    }

    public static DecorManager getInstance() {
        return instance;
    }

    public void attach(PDFRenderView_Logic renderView) {
        this.renderView = renderView;
    }
}
