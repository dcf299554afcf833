/*
 * Every create method builds a new controller bound to the view passed to attachView most
 * recently. The read mode is passed to the BaseLogic constructor, and the read background mode to
 * the Render constructor. One module instance is shared, so calling attachView for a new render
 * view changes what all later create calls bind to.
 */
package cn.norvavio.pdf.reader.reader;

import cn.norvavio.pdf.reader.core.gesture.UiGesture;
import cn.norvavio.pdf.reader.reader.controller.ReadMgr;
import cn.norvavio.pdf.reader.reader.controller.scroll.ScrollMgr;
import cn.norvavio.pdf.reader.reader.fill.FillMgr;
import cn.norvavio.pdf.reader.reader.logic.BaseLogic;
import cn.norvavio.pdf.reader.reader.render.Render;

/**
 * Builds the controllers of a read mode for the render view attached last.
 */
public class ReaderModule {

    private static final ReaderModule INSTANCE = new ReaderModule();

    /**
     * Stays null until attachView runs, so controllers created before that get a null view.
     */
    private PDFRenderView_Logic view;

    public static ReaderModule getInstance() {
        return INSTANCE;
    }

    /**
     * A scroll manager with no view, used before the first mode is set up.
     */
    public static ScrollMgr getDefaultScrollMgr() {
        // The ScrollMgr here is given a null view instead of the attached one.
        return new ScrollMgr(null);
    }

    public void attachView(PDFRenderView_Logic view) {
        this.view = view;
    }

    public BaseLogic createBaseLogic(int mode) {
        return new BaseLogic(view, mode);
    }

    /**
     * Only the background mode reaches the renderer, which is built for the attached view.
     */
    public Render createRender(int mode, int readBGMode) {
        return new Render(view, readBGMode);
    }

    public ScrollMgr createScrollMgr(int mode) {
        return new ScrollMgr(view);
    }

    public ReadMgr createReadMgr(int mode) {
        return new ReadMgr(view);
    }

    public UiGesture createUiGesture(int mode) {
        return new UiGesture(view);
    }

    public FillMgr createFillMgr(int mode) {
        return new FillMgr(view);
    }
}
