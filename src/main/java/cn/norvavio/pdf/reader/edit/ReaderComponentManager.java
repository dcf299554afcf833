package cn.norvavio.pdf.reader.edit;

import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annotation.FormGestureHandler;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.render.factory.ItemViewFactory;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;

/**
 * Prepares the fill components for each newly opened document: the renderer gets the fill
 * editor and the signature layer, the touch dispatcher the picture tool (handler type 5), form
 * editing becomes the touch mode, and the render view's gestures go to the form gesture handler.
 */
public class ReaderComponentManager extends BaseComponent {

    /** Touch mode in which taps edit form fields and annotations. */
    private static final int EDIT_TYPE_FORM = 91001;

    public static ReaderComponentManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Must run after the editor was built for the opened document.
     */
    public void reset() {
        PDFRenderView view = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        view.getRender().addDecorView(DecorKey.FILL_EDITOR);
        view.getRender().addDecorView(DecorKey.SIGNATURE_CONTROL);
        view.getControllerViews().setHandlerFactory(new ItemViewFactory());
        AnnotationEditManager.getInstance().setEditType(EDIT_TYPE_FORM);
        view.getGestureDispatch().setListener(new FormGestureHandler());
    }

    @Override
    protected void onRelease() {
    }

    private static class Holder {
        private static final ReaderComponentManager INSTANCE = new ReaderComponentManager();
    }
}
