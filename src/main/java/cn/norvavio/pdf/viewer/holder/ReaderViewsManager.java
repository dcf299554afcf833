/*
 * Process-wide holder that builds and caches the reader's view set. getViews() lazily creates the
 * primary views through createViews() using the reader inherited from BaseComponent. onRelease()
 * disposes any cached views so the next getViews() builds a fresh set. The singleton comes from a
 * holder class, so it is created on first use under the JVM's class-initialisation guarantee.
 */
package cn.norvavio.pdf.viewer.holder;

import app.io.AppLog;

import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.editor.views.EditorReaderViews;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.reader.panel.PdfReaderPanel;

public class ReaderViewsManager extends BaseComponent {

    static final String TAG = null;
    private AnnotatedReaderViews primaryViews = null;

    private AnnotatedReaderViews secondaryViews = null;

    public static ReaderViewsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Each call builds a new instance and caches nothing. It uses the editor's view set when
     * AppFlavorUtil reports an editor build for this reader, and the reader panel otherwise.
     */
    public AnnotatedReaderViews createViews(BasePDFReader reader) {
        AnnotatedReaderViews views = null;
        if (AppFlavorUtil.isEditor(reader)) {
            views = new EditorReaderViews(reader);
            return views;
        }
        views = new PdfReaderPanel(reader);
        return views;
    }

    @Override
    protected void onRelease() {
        if (primaryViews != null) {
            primaryViews.dispose();
            primaryViews = null;
        }
        if (secondaryViews != null) {
            secondaryViews.dispose();
            secondaryViews = null;
        }
    }

    /**
     * If the inherited reader is unset, this logs a warning carrying a fresh exception, so the
     * stack shows the caller, and returns null. Otherwise the first call creates the primary views
     * and later calls return that same object.
     */
    public AnnotatedReaderViews getViews() {
        if (reader == null) {
            AppLog.warnWithThrowable(TAG, "Please Call init method first !", new Exception());
            return null;
        }
        if (primaryViews == null) {
            primaryViews = createViews(reader);
        }
        return primaryViews;
    }

    private static class InstanceHolder {
        private static final ReaderViewsManager INSTANCE = new ReaderViewsManager();
    }


}
