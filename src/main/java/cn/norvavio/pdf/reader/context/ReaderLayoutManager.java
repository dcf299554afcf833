/*
 * Process-wide singleton, created lazily by its holder class, that owns the reader's main layout.
 * getLayout builds a DefaultReaderLayout on first use and reuses it until onRelease disposes and
 * clears both layouts.
 */
package cn.norvavio.pdf.reader.context;

import app.io.AppLog;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;

public class ReaderLayoutManager extends BaseComponent {

    static final String TAG =  null;

    private ReaderLayout mainLayout = null;
    /**
     * 暂时保持空
     */
    private ReaderLayout secondLayout = null;

    public static ReaderLayoutManager getInstance() {
        return ReaderLayoutManagerHolder.INSTANCE;
    }

    @Override
    protected void onRelease() {
        if (null != mainLayout) {
            mainLayout.dispose();
            mainLayout = null;
        }
        if (null != secondLayout) {
            secondLayout.dispose();
            secondLayout = null;
        }
    }

    public ReaderLayout getLayout() {
        // Without the inherited reader there is nothing to build from, so it logs a warning with a
        // stack trace and returns null.
        if (null == reader) {
            AppLog.warnWithThrowable(TAG, "Please Call init method first !", new Exception());
            return null;
        }

        if (null == mainLayout) {
            mainLayout = new DefaultReaderLayout(reader);
        }

        return mainLayout;
    }

    private static class ReaderLayoutManagerHolder {
        private static final ReaderLayoutManager INSTANCE = new ReaderLayoutManager();
    }
}
