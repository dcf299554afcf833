/*
 * Runs PdfSaver jobs on a dedicated background looper. The public save methods only post messages
 * carrying the target path and the mutable flag. handleMessage reads these back on this thread and
 * calls the matching saver method. Callbacks return to the main thread through one
 * SaveListenerHandler. The thread must be started before anything is posted, because the handler
 * is built on its looper.
 */
package cn.norvavio.pdf.viewer.save;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.io.PdfIo;
import cn.norvavio.moffice.pdf.core.io.PdfSaver;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

public class SaveThread extends HandlerThread implements Handler.Callback {
    private static final String TAG = SaveThread.class.getSimpleName();

    private Handler handler;
    // 文档保存器
    private PdfIo saver;
    // 将保存回调切换到主线程
    private SaveListenerHandler listener;


    public SaveThread(PDFDocument document) {
        super(TAG);
        // Each saver gets its own SaveFileManager, so its reuse state belongs to that saver alone.
        saver = new PdfSaver(document, new SaveFileManager()
        );
    }

    private void postMessage(int what, boolean mutable, String dstFile) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.getData().putString("save_target", dstFile);
        msg.getData().putBoolean("save_mutable_model", mutable);
        getHandler().sendMessage(msg);
    }

    /**
     * Built lazily because getLooper waits until the started thread has prepared its looper.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }
        return handler;
    }


    public void cancelSave() {
        saver.cancel();
    }

    /**
     * Only one target is kept, and each call replaces the previous one. If a save is already
     * running, onSaveStart is replayed so a listener added late still sees the start.
     */
    public void addListener(PdfIo.OnSaveListener listener) {
        if (this.listener == null) {
            this.listener = new SaveListenerHandler();
        }
        this.listener.setTarget(listener);
        // The saver receives the handler rather than the raw listener, so callbacks land on the
        // main thread.
        saver.setOnSaveListener(this.listener);
        // 校验初始状态
        if (saver.isRunning()) {
            this.listener.onSaveStart();
        }
    }

    public void setDocument(PDFDocument document) {
        if (saver != null) {
            synchronized (this) {
                if (saver.isRunning()) {
                    saver.cancel();
                }
            }
        }
        // The new saver starts with no listener; addListener must run again for callbacks, as
        // SaveController.getSaveThread does.
        saver = new PdfSaver(document
                , new SaveFileManager());
    }

    public void saveTemp(String dstFile) {
        // 仅在未处于保存过程时保存临时文件
        if (!saver.isRunning()) {
            postMessage(MessageInterface.MsgType.SAVE_TEMP_FILE, false, dstFile);
        }
    }

    public void saveAs(String dstFile, boolean mutable) {
        postMessage(MessageInterface.MsgType.SAVE_TO_FILE, mutable, dstFile);
    }

    public void saveFile(String dstFile) {
        postMessage(MessageInterface.MsgType.SAVE_FILE, false, dstFile);
    }


    public boolean isSaving() {
        return saver != null
                && saver.isRunning();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MessageInterface.MsgType.SAVE_FILE:
                AppLog.debug(TAG, "saveFile");
                saver.save(msg.getData().getString("save_target"));
                break;
            case MessageInterface.MsgType.SAVE_TO_FILE:
                AppLog.debug(TAG, "save as file");
                saver.saveAs(msg.getData().getString("save_target")
                        , msg.getData().getBoolean("save_mutable_model"));
                break;

            case MessageInterface.MsgType.SAVE_TEMP_FILE:
                AppLog.debug(TAG, "save as temp");
                saver.saveTemp(msg.getData().getString("save_target"));
                break;

            case MessageInterface.MsgType.SAVE_INTERRUPT:
                AppLog.debug(TAG, "save as interrupt");
                saver.cancel();
                break;
            // Any code not listed above quits the looper; on API 18+ quitSafely lets messages
            // already due finish first.
            default :
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    quitSafely();
                } else {
                    quit();
                }
                AppLog.debug(TAG, "quit looper");
        }
        // Returning false also lets the Handler's own handleMessage run, which has no override
        // here.
        return false;
    }

    private static interface MessageInterface {
        static interface MsgType {
            public static final int SAVE_FILE = 1;
            public static final int SAVE_TO_FILE = 4;
            public static final int SAVE_INTERRUPT = 5;
            public static final int SAVE_TEMP_FILE = 6;
        }
    }
}
