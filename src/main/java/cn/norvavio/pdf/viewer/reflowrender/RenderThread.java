/*
 * Runs rendering on a background looper thread. The public request methods only post numbered
 * messages to the work handler, and dispatchMessage carries them out one at a time in arrival
 * order. Results and state changes go back to a listener through a handler on the main looper.
 * Rendering is double-buffered: each render draws into a private back buffer sized like the
 * caller's bitmap and swaps bitmaps with the caller's PageBuffer on success. Page, size and params
 * changes drop every still-queued message before applying.
 */
package cn.norvavio.pdf.viewer.reflowrender;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.reflow.ReflowCursor;
import cn.norvavio.moffice.pdf.core.reflow.ReflowLayout;
import cn.norvavio.moffice.pdf.core.reflow.RenderLock;
import cn.norvavio.moffice.pdf.core.theme.ColorMode;

import java.lang.ref.WeakReference;

public class RenderThread extends HandlerThread implements Handler.Callback {
    final static String TAG = null;

    private PageRenderer renderer;
    
    private PageBuffer backBuffer = null;

    private Handler callbackHandler;

    private Handler workHandler;

    /**
     * Creates the handler lazily on this thread's looper; getLooper waits for the looper once the
     * thread has started. Sharing the lock with onLooperPrepared means only one handler is ever
     * made.
     */
    private synchronized Handler getWorkHandler() {
        if (workHandler == null) {
            workHandler = new Handler(getLooper(), this);
        }
        return workHandler;
    }
    
    /**
     * Delivers callbacks on the main looper. The weak reference lets the listener be collected,
     * and messages for a collected listener are dropped.
     */
    private static class CallbackHandler extends Handler {
        private WeakReference<PageRenderListener> listenerRef;
        CallbackHandler(PageRenderListener listener) {
            super(Looper.getMainLooper());
            listenerRef = new WeakReference<PageRenderListener>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            // what 0 means a state change finished, 1 carries a RenderTask with its mode in arg1,
            // and 2 reports a renderer reset.
            switch (msg.what) {
                case 0:
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onRenderFinished();
                    }
                    break;
                case 1:
                    RenderTask task = (RenderTask)msg.obj;
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onRenderResult(task.buffer, task.result, msg.arg1);
                    }
                    break;
                case 2:
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onNextPageReset();
                    }
                    break;
            }
        }
    }

    /**
     * page holds the color mode passed to renderPage and bitmap the background texture. doRender
     * fills result before sending the task back.
     */
    public static class RenderTask {
        public PageBuffer buffer;

        private ColorMode page;

        public Bitmap bitmap;

        public ReflowLayout.RenderResult result;

        public RenderTask(PageBuffer buffer, ColorMode page, Bitmap bitmap, RectF rectF) {
            super();
            this.buffer = buffer;
            this.page = page;
            this.bitmap = bitmap;
        }
    }

    public RenderThread(PageRenderer renderer) {
        super(RenderThread.class.getSimpleName());
        this.renderer = renderer;
    }

    /**
     * Clears everything queued on both handlers. That includes undelivered callbacks and any
     * requests sent after the message now being handled.
     */
    public void cancelPendingMessages() {
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true keeps the Handler from running its own handleMessage as well.
        dispatchMessage(msg);
        return true;
    }
    
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            // -1 drops the back buffer and 6 releases the renderer carried in the message. Both
            // then quit the looper, so no later message is processed.
            case -1:
            case 6: 
                if (msg.what == -1) {
                    releaseBackBuffer();
                } else {
                    ((PageRenderer) msg.obj).release();
                }
                quit();
                break;
            case 0:
                doRender((RenderTask) msg.obj, msg.arg1);
                break;
            case 1:
                applyParams((RenderParams) msg.obj, msg.arg1);
                break;
            case 2:
                applyPage((ReflowCursor) msg.obj);
                break;
            case 3:
                applySize(msg.arg1, msg.arg2);
                break;
            case 4:
                renderWithLayout((RenderTask) msg.obj, false);
                break;
            case 5:
                renderWithLayout((RenderTask) msg.obj, true);
                break;
            case 7:
                resetRenderer();
                break;
            default: 
                break;
        }
    }

    public void requestRender(RenderTask task, int mode) {
        // mode travels in arg1 and has the same 0/1/2 meaning as in PageRenderer.
        Message.obtain(getWorkHandler(), 0, mode, 0, task).sendToTarget();
    }

    public void requestPage(ReflowCursor page) {
        Message.obtain(getWorkHandler(), 2, page).sendToTarget();
    }
    
    public void requestParams(RenderParams params, int mode) {
        Message.obtain(getWorkHandler(), 1, mode, 0, params).sendToTarget();
    }

    public void requestSize(final int width, final int height) {
        Message.obtain(getWorkHandler(), 3, width, height).sendToTarget();
    }

    public void requestRenderAll (RenderTask task) {
        Message.obtain(getWorkHandler(), 5, task).sendToTarget();
    }

    public void requestRenderPaged (RenderTask task) {
        Message.obtain(getWorkHandler(), 4, task).sendToTarget();
    }

    public void requestReset() {
        // A ready renderer gets no reset message, so no onNextPageReset callback follows.
        if (renderer.isReady()) {
            return;
        }
        Message.obtain(getWorkHandler(), 7)
                .sendToTarget();
    }
    
    public void requestRelease(PageRenderer renderer) {
        Message.obtain(getWorkHandler(), 6, renderer).sendToTarget();
    }

    public void setListener(PageRenderListener listener) {
        // Every handled request posts its callback through this handler, so it should be set
        // before the first request is sent.
        callbackHandler = new CallbackHandler(listener);
    }

    private void applyPage(ReflowCursor page) {
        // Queued renders are dropped first, so renders requested before the change are never drawn
        // afterwards.
        cancelPendingMessages();
        renderer.setPageSize(page);
        Message.obtain(callbackHandler, 0).sendToTarget();
    }

    private void applySize(final int width, final int height) {
        cancelPendingMessages();
        renderer.resize(width, height);
        Message.obtain(callbackHandler, 0).sendToTarget();
    }

    private void applyParams(RenderParams params, int mode) {
        cancelPendingMessages();
        renderer.setParamsAndMode(params, mode);
        Message.obtain(callbackHandler, 0).sendToTarget();
    }

    private void renderWithLayout(RenderTask task, boolean isRenderAll) {
        // Render-all relays forward and draws the next screen (mode 2). Paged relays from the
        // previous screen and draws mode 0.
        int mode = 0;
        if (isRenderAll) {
            mode = 2;
            renderer.relayoutAll();
        } else {
            renderer.relayoutPaged();
        }
        doRender(task, mode);
    }

    private void resetRenderer() {
        renderer.reset();
        Message.obtain(callbackHandler, 2).sendToTarget();
    }

    private PageBuffer ensureBackBuffer(int width, int height) {
        // A back buffer of the wrong size is recycled and rebuilt. For example, a 720x1280 buffer
        // meeting a 1080x1920 task bitmap is replaced by a new 1080x1920 one.
        if (backBuffer!= null && backBuffer.getBitmap() != null && (backBuffer.getBitmap().getWidth() != width 
                || backBuffer.getBitmap().getHeight() != height)) {
            backBuffer.getBitmap().recycle();
            backBuffer = null;
        }
        try {
            if (backBuffer == null) {
                // RGB_565 uses two bytes per pixel. On OutOfMemoryError nothing is created, and
                // the method returns null when no buffer existed before.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                backBuffer = new PageBuffer(bitmap, null);
            }
        } catch (OutOfMemoryError e) {
            AppLog.debug(TAG, "OOM on creat back_bitmap!");
        }
        return backBuffer;
    }

    private void releaseBackBuffer() {
        cancelPendingMessages();
        // The bitmap is recycled while holding the shared render lock.
        synchronized (RenderLock.LOCK) {
            if (backBuffer != null && backBuffer.getBitmap() != null) {
                backBuffer.getBitmap().recycle();
                backBuffer = null;
            }
        }
    }

    private void doRender (RenderTask task, int mode) {
        // A null task or a missing or recycled target bitmap is ignored, and no callback is sent.
        if (task == null || task.buffer.getBitmap() == null || task.buffer.getBitmap().isRecycled()) {
            return;
        }
        int width = task.buffer.getBitmap().getWidth();
        int height = task.buffer.getBitmap().getHeight();
        PageBuffer backBuffer = ensureBackBuffer(width, height);
        task.result = renderer.renderPage(backBuffer, task.page, task.bitmap, mode);
        if (task.result != ReflowLayout.RenderResult.RR_ERROR) {
            // On success the caller's buffer takes the freshly drawn bitmap and cursor, and the
            // back buffer keeps the caller's old bitmap. That bitmap already has the right size,
            // so the next render of the same size reuses it.
            task.buffer.setPage((backBuffer.getPage()));
            Bitmap tmpBitmap = task.buffer.getBitmap();
            task.buffer.setBitmap(backBuffer.getBitmap());
            backBuffer.setBitmap(tmpBitmap);
        }
        // The task goes back to the listener even on RR_ERROR, with the mode in arg1.
        Message.obtain(callbackHandler, 1, mode, 0, task).sendToTarget();
    }

    /**
     * Called on the new thread once its looper exists, before the loop starts taking messages.
     */
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Makes the handler whose messages reach handleMessage, unless getWorkHandler already
        // made one.
        synchronized (this) {
            if (workHandler == null) {
                workHandler = new Handler(getLooper(),this);
            }
        }
    }
}
