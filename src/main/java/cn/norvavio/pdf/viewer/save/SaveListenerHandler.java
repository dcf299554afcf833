/*
 * Moves PdfIo save callbacks from any thread onto the main looper as messages, and handleMessage
 * replays them on the current target. The target is held weakly, so messages that arrive before
 * setTarget or after the target is collected are dropped. The codes are 1 start, 2 progress, 3
 * error, 4 cancel and 5 success.
 */
package cn.norvavio.pdf.viewer.save;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.norvavio.moffice.pdf.core.io.PdfIo;

import java.lang.ref.WeakReference;

public class SaveListenerHandler extends Handler implements PdfIo.OnSaveListener {
    private WeakReference<cn.norvavio.moffice.pdf.core.io.PdfIo.OnSaveListener> listenerRef;

    SaveListenerHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void onSuccess(String dstPath) {
        Message msg = Message.obtain(this, 5, dstPath);
        msg.sendToTarget();
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // The error code travels in arg1 and the message text in obj.
        Message msg = Message.obtain(this, 3, errCode, 0, errMsg);
        msg.sendToTarget();

    }

    @Override
    public void onCancel() {
        sendEmptyMessage(4);

    }

    @Override
    public void onProgress(float progress) {
        // The float is boxed into obj, and the cast in handleMessage unboxes it.
        Message msg = Message.obtain(this, 2, progress);
        msg.sendToTarget();
    }

    @Override
    public void onSaveStart() {
        sendEmptyMessage(1);
    }

    /**
     * Messages already queued are delivered to whichever target is set when they are handled.
     */
    void setTarget(PdfIo.OnSaveListener listener) {
        this.listenerRef =
                new WeakReference<cn.norvavio.moffice.pdf.core.io.PdfIo.OnSaveListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        if (listenerRef == null
                || listenerRef.get() == null) return;

        switch (msg.what) {
            case 5:
                listenerRef.get().onSuccess((String) msg.obj);
                break;
            case 3:
                listenerRef.get().onError(msg.arg1, (String) msg.obj);
                break;

            case 4:
                listenerRef.get().onCancel();
                break;

            case 2:
                listenerRef.get().onProgress((float) msg.obj);
                break;
            case 1 :
                listenerRef.get().onSaveStart();
                break;

            default:
                break;

        }
    }
}
