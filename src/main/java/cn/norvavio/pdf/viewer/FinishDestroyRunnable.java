/*
 * Last main-thread step of destroyDocument: runs the caller's callback first if one was given,
 * then, unless restarting, closes the reader through finishAsync.
 */
package cn.norvavio.pdf.viewer;

import android.util.Log;

import base.lib.core.DebugConfig;

class FinishDestroyRunnable implements Runnable {
    final DestroyDocumentRunnable owner;

    FinishDestroyRunnable(DestroyDocumentRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.run();
        }

        if (DebugConfig.debugEnabled) {
            Log.d("PDFDocument", "Finish destroy document");
        }

        if (!owner.restarting) {
            owner.reader.finishAsync();
        }
    }
}
