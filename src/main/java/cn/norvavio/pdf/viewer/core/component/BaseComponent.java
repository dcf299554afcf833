package cn.norvavio.pdf.viewer.core.component;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.core.session.SessionManager;

/**
 * Base of the reader's per-document singletons. A reader registers itself with addListener (or
 * attachReader); the component then belongs to the reader's session and is released with it, when
 * onRelease drops its state.
 */
public abstract class BaseComponent {
    protected BasePDFReader reader;

    public void addListener(BasePDFReader reader) {
        attachReader(reader);
    }

    public void attachReader(BasePDFReader reader) {
        this.reader = reader;
        SessionManager.getInstance().register(this);
    }

    public BasePDFReader getReader() {
        return reader;
    }

    /** The reader activity of the session, as an activity to start screens from or finish. */
    public BasePDFReader getActivity() {
        return reader;
    }

    /**
     * Called by the session when the document closes.
     */
    public final void release() {
        onRelease();
        reader = null;
    }

    protected abstract void onRelease();
}
