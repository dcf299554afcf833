/*
 * Close action that destroyDocument hands to PageCache; when it runs, it moves the reader,
 * callback and restart flag onto the main thread by posting FinishDestroyRunnable.
 */
package cn.norvavio.pdf.viewer;

import cn.norvavio.pdf.share.util.MainThreadHandler;

class DestroyDocumentRunnable implements Runnable {
    final BasePDFReader reader;
    final Runnable callback;
    final boolean restarting;

    DestroyDocumentRunnable(BasePDFReader reader, Runnable callback, boolean restarting) {
        this.reader = reader;
        this.callback = callback;
        this.restarting = restarting;
    }

    @Override
    public void run() {
        MainThreadHandler.getInstance().post(new FinishDestroyRunnable(this));
    }
}
