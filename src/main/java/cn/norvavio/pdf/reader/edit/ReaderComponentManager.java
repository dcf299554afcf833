package cn.norvavio.pdf.reader.edit;

import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;

/**
 * Prepares the fill components for each newly opened document: form editing becomes the touch
 * mode.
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
        AnnotationEditManager.getInstance().setEditType(EDIT_TYPE_FORM);
    }

    @Override
    protected void onRelease() {
    }

    private static class Holder {
        private static final ReaderComponentManager INSTANCE = new ReaderComponentManager();
    }
}
