/*
 * Wraps one native PDF page handle with lazy size and display-matrix lookup, hit testing,
 * annotation and image editing, and the bookkeeping for background loading and rendering.
 * Instances come from a pool through obtain and go back through release. Each render intent maps
 * to at most one render task, and that task removes itself when it finishes. Loading state, render
 * tasks, flag bits and a reference count together decide isBusy. Methods that clear any of these
 * call notifyAll so that threads blocked in the waiting stopAllTasks can check again.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.action.PdfAction;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation.AnnotationType;
import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.pool.ObjectPools;
import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;
import cn.norvavio.moffice.pdf.core.sign.SignItem;
import cn.norvavio.moffice.pdf.core.sign.SignList;
import cn.norvavio.moffice.pdf.core.tools.PDFOpenCVPhotoSignature;

import app.debug.DebugChecks;
import app.io.AppLog;
import app.io.task.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PDFPage {

    /**
     * Null after reset, and after release frees the native page.
     */
    private PDFDocument document;
    /**
     * Zero means no native page; isValid and release check for that.
     */
    private long nativeHandle;
    /**
     * An empty rect means the size has not been fetched yet; ensurePageSize fills it once under
     * sizeLock.
     */
    private RectF pageSize = new RectF();
    private boolean fromCache;

    /**
     * One task per intent; a task is put here before it runs and is removed through
     * removeRenderTask when it finishes.
     */
    private Map<PDFRenderIntent, BasePageRender> renderTasks = new HashMap<PDFRenderIntent, BasePageRender>();

    /**
     * Bit set of page activities; flagName names the single bits 0x1 to 0x10, and any non-zero
     * value keeps the page busy.
     */
    private volatile int flags;
    /**
     * Counted through incrementRef and decrementRef; above zero the page is busy.
     */
    private volatile int refCount;
    private volatile boolean loading 		= false;
    /**
     * Set by requestRender and stopTasks; the load loop reads it, resets it to false and stops
     * early.
     */
    private volatile boolean stopRequested = false;
    /**
     * Minus one means unknown; resolvePageIndex then asks the native page for it.
     */
    private int pageIndex;

    /**
     * Maps view points to page space; it is the inverse of matrix and is built lazily by
     * updateMatrices.
     */
    private Matrix invertedMatrix;
    private Matrix matrix;

    private final static String TAG = "PDFPage";

    /**
     * Result of hitTest: the kind of object found and the object itself, which is a PDFAnnotation,
     * a PdfAction or a SignItem depending on type.
     */
    public static class HitResult {
        public AnnotationType type;
        public Object target;

        private HitResult(AnnotationType type, Object target) {
            this.type = type;
            this.target = target;
        }

        public static HitResult ofAnnotation(PDFAnnotation annot) {
            return new HitResult(annot.getType(), annot);
        }

        private static HitResult ofLink(PdfAction linkAction) {
            return new HitResult(AnnotationType.Link, linkAction);
        }

        private static HitResult ofSignature(SignItem signature) {
            return new HitResult(AnnotationType.Signature, signature);
        }
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public final long getNativeHandle() {
        return nativeHandle;
    }

    public final PDFDocument getDocument() {
        return document;
    }

    /**
     * Caches the native index on first use. If the native page also returns -1, the result is -2,
     * so getPageNumber gives -1 instead of 0; index 4 gives page number 5.
     */
    private int resolvePageIndex() {
        if (pageIndex == -1) {
            pageIndex = native_getPageIndex(nativeHandle);
        }
        return pageIndex == -1 ? -2 : pageIndex;
    }

    private void ensurePageSize() {
        synchronized (sizeLock) {
            if (pageSize.isEmpty()) {
                native_getPageSize(nativeHandle, pageSize);
            }
        }
    }

    private boolean isReferenced() {
        return refCount > 0;
    }

    /**
     * Load state 3: the page content is fully loaded.
     */
    public boolean isLoaded() {
        return getLoadState() == 3;
    }

    public int getLoadState() {
        return native_getLoadState(nativeHandle);
    }

    /**
     * State 0 means loading has not started, so it is started here; any other state is returned
     * unchanged, and 1 is the state loadTask keeps resuming.
     */
    private int ensureLoadState() {
        int s = getLoadState();
        if (s == 0) s = native_startLoading(nativeHandle);
        return s;
    }

    private int continueLoading(int pause) {
        return native_continueLoading(nativeHandle, pause);
    }

    /**
     * Takes a recycled instance from the page pool and rebinds it to this document, handle and
     * index.
     */
    public static PDFPage obtain(PDFDocument doc, long handle, int index) {
        PDFPage _page = ObjectPools.pagePool.acquire();
        _page.setContext(doc, handle, index);
        return _page;
    }

    private native int native_getDisplayMatirx(long handle, float[] matrixValues, RectF rcPage, int rotation);

    private native long native_addAnnot(long handle, String name);

    private native long native_addFreeTextAnnot(long handle);

    private native void native_deleteAnnot(long handle, long pointer);

    private native long native_getAnnotAtPoint(long handle, float x, float y);

    private native long native_getAnnotAtPoint_formfill(long handle, float x, float y);

    private native int native_displayAnnot(long handle, Bitmap bitmap, float left, float top, float right, float bottom);

    private native void native_getPageSize(long handle, RectF rect);

    private native long[] native_getRootAnnotations(long handle);

    private native long native_getLastLinkDest(long handle);

    private native String native_getLastLinkURI(long handle);

    private native int native_continueLoading(long handle, long pause);

    private native int native_getLinkAtPoint(long handle, float x, float y);

    private native int native_addJpegImage(long handle, String path, float left, float top, float right, float bottom);

    private native boolean native_getImage(long handle, float x, float y, RectF rect);

    private native int native_getLoadState(long handle);

    private native int native_startLoading(long handle);

    private native int native_getPageIndex(long handle);

    private native boolean native_isValid(long handle);

    private native int native_unloadPage(long handle);

    private native int native_unloadPage2(long handle);

    private native int native_onAfterLoadPage(long doc, long handle);

    /**
     * The annotation types listed go through the generic native call, which receives the enum
     * name. FreeTextTypewriter has its own native call. Every other type throws before the
     * document is marked modified.
     */
    public long addAnnotation(AnnotationType type) {

        long handle = 0;
        switch (type) {
            case Highlight : case Underline : case Squiggly : case StrikeOut :
            case Text : case Line : case Square : case Circle :
            case Ink : case Link : case Polygon : case PolyLine : case Stamp: case Caret:
                handle = native_addAnnot(nativeHandle, type.name());
                break;
            case FreeTextTypewriter:
                handle = native_addFreeTextAnnot(nativeHandle);
                break;
            default:
                throw new UnsupportedOperationException("can not addAnnotation " + type.name() + " annotation");
        }
        getDocument().markModified();
        return handle;
    }


    /**
     * The native call fills nine floats in Android Matrix order for the given page rect and
     * rotation; a non-zero return means failure and gives null.
     */
    public Matrix getDisplayMatrix(RectF rcPage, int rotate) {
        float[] mat = new float[9];
        int ret = native_getDisplayMatirx(nativeHandle, mat, rcPage, rotate);
        if (ret == 0) {
            Matrix pdfMatrix = new Matrix();
            pdfMatrix.setValues(mat);
            return pdfMatrix;
        }
        return null;
    }

    public PDFAnnotation wrapAnnotation(long handle) {
        return PDFAnnotation.fromNative(this, handle);
    }

    /**
     * Returns null for an invalid page and a possibly empty list otherwise, with one wrapper per
     * native root annotation handle.
     */
    public List<PDFAnnotation> getRootAnnotations() {
        if (!isValid()) {
            return null;
        }
        long[] handles = native_getRootAnnotations(nativeHandle);
        List<PDFAnnotation> annotations = new ArrayList<PDFAnnotation>();
        for (long handle : handles) {
            annotations.add(wrapAnnotation(handle));
        }
        return annotations;
    }

    /**
     * Looks in three layers and returns the first hit: signatures first, then annotations, then
     * plain links. The shared pointBuffer is the lock, because it holds the mapped point for the
     * whole method.
     */
    public HitResult hitTest(boolean formsOnly, float x, float y, int display) {
        synchronized (pointBuffer) {
            if (!isValid()) return null;
            pointBuffer[0] = x;
            pointBuffer[1] = y;
            // Converts the view point to page coordinates in place. The signature lookup below
            // still uses the caller's raw x and y; only the annotation and link lookups use the
            // mapped point.
            getInvertedMatrix().mapPoints(pointBuffer);

            //判断是不是签章层
            SignList signs = getFormLayer();
            if (signs != null) {
                SignItem selectedSign = signs.findSignAt(x, y);
                if (selectedSign != null) {
                    return HitResult.ofSignature(selectedSign);
                }
            }

            //判断是不是注释层
            PDFAnnotation annot = findAnnotationAt(formsOnly, pointBuffer[0], pointBuffer[1]);
            if (annot != null)
            {
                // A link annotation is reported as its action, so callers treat it like the plain
                // links found below.
                if(annot.getType() == AnnotationType.Link) {
                    return HitResult.ofLink(annot.getLinkAction());
                }
                // Unknown annotations are passed over, and the point is then tested against links.
                if(annot.getType() != AnnotationType.Unknown) {
                    return HitResult.ofAnnotation(annot);
                }
            }

            //判断是不是链接层
            PdfAction link = findLinkAt(pointBuffer[0], pointBuffer[1]);
            if (link != null) {
                return HitResult.ofLink(link);
            }
            return null;
        }
    }

    /**
     * formsOnly selects the form-fill lookup; a zero handle means nothing lies at the point.
     */
    private PDFAnnotation findAnnotationAt(boolean formsOnly, float x, float y) {
        long handle = formsOnly ?
                native_getAnnotAtPoint_formfill(nativeHandle, x, y) :
                native_getAnnotAtPoint(nativeHandle, x, y);
        if (0 == handle) return null;
        return wrapAnnotation(handle);
    }

    private PdfAction findLinkAt(float x, float y) {
        long destPageIndex;
        PdfAction link = null;
        // The hit test stores the last link natively, and the follow-up getter reads it, so both
        // calls are held under one lock to keep another thread's hit from replacing it in between.
        synchronized(linkLock) {
            int ret = native_getLinkAtPoint(nativeHandle, x, y);
            // Code 2 is a URI link and code 1 an internal jump to a page; any other code leaves
            // the result null.
            switch (ret) {
                case 2:
                    String uri = native_getLastLinkURI(nativeHandle);
                    link = PdfAction.uri(uri);
                    break;
                case 1:
                    destPageIndex = native_getLastLinkDest(nativeHandle);
                    PDFDestination dest = new PDFDestination(destPageIndex, getDocument());
                    link = PdfAction.goTo(dest);
                    break;
            }
        }
        return link;
    }

    /**
     * Called only from obtain on a pooled instance; the debug checks assert a non-zero and valid
     * native handle.
     */
    private void setContext(PDFDocument doc, long handle, int index) {
        document = doc;
        nativeHandle = handle;
        pageIndex = index;
        AppLog.info(TAG, "setContext: create pdf page: " + pageIndex + " " + document.toString());
        DebugChecks.checkNotNullNamed("nativePdfPage should not be 0.", handle != 0);
        DebugChecks.checkNotNullNamed("invalid page", isValid());
    }

    /**
     * Clears every field so the pooled object carries no page state into its next use, then wakes
     * any thread waiting on this page.
     */
    public void reset() {
        document = null;
        nativeHandle = 0L;
        pageSize.setEmpty();
        renderTasks.clear();

        loading = false;
        stopRequested = false;
        fromCache = false;
        pageIndex = -1;
        flags = 0;
        refCount = 0;
        invertedMatrix = null;
        matrix = null;
        pointBuffer[0] = 0;
        pointBuffer[1] = 0;

        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * The native page is unloaded only while both document and page are still valid. The object
     * goes back to the pool in every case, so it must not be used after this call.
     */
    public synchronized void release() {
        if (document != null && document.isValid() && isValid()) {
            releaseNative();

            nativeHandle = 0L;
            document = null;
        }
        ObjectPools.pagePool.release(this);
    }

    /**
     * Uses the second unload call and leaves nativeHandle unchanged, unlike release.
     */
    public synchronized void closeNative() {
        // 已经在别处释放了?
        if (document == null || !document.isValid() || !isValid()) {
            return;
        }

        native_unloadPage2(nativeHandle);
    }

    private void releaseNative() {
        if (!isValid()) {
            return;
        }
        AppLog.debug(TAG, "unload pdf page: " + getPageNumber() + " " + document.toString());

        native_unloadPage(nativeHandle);
    }

    public final int getPageNumber() {
        return resolvePageIndex() + 1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PDFPage)) {
            return false;
        }

        PDFPage other = (PDFPage) o;
        // Identity is the native handle alone, so two pooled wrappers of the same page are equal;
        // hashCode folds that same handle.
        return nativeHandle == other.nativeHandle;
    }

    @Override
    public int hashCode() {
        // XORs the high 32 bits of the handle into the low 32 before narrowing, so both halves
        // affect the hash.
        return (int) (nativeHandle ^ (nativeHandle >> 32));
    }

    /**
     * Draws the page's annotations into a bitmap that already holds the rendered page, using the
     * same rect the page was rendered into.
     */
    public void displayAnnotation(Bitmap bitmap, RectF render) {
        native_displayAnnot(nativeHandle, bitmap, render.left, render.top, render.right, render.bottom);
    }

    public float getPageRight() {
        ensurePageSize();
        return pageSize.right;
    }

    public float getPageBottom() {
        ensurePageSize();
        return pageSize.bottom;
    }

    public void copyPageSize(RectF rect) {
        ensurePageSize();

        rect.left = pageSize.left;
        rect.top = pageSize.top;
        rect.right = pageSize.right;
        rect.bottom = pageSize.bottom;
    }

    /**
     * Returns a copy of whatever size is cached and does not fetch it first, so the copy is empty
     * until another size call has run.
     */
    public RectF getPageSize() {
        return new RectF(pageSize);
    }

    /**
     * The annotation's pointer must belong to this page's native object.
     */
    public void removeAnnotation(PDFAnnotation annotation) {
        long handle = annotation.getPointer();
        native_deleteAnnot(nativeHandle, handle);
        getDocument().markModified();
    }

    /**
     * Both layer getters return the document's signature list for this page index.
     */
    public SignList getFormLayer() {
        return this.document.getSignList(this.pageIndex);
    }

    public SignList getPageLayer() {
        return this.document.getSignList(this.pageIndex);
    }

    /**
     * Raising stopRequested also makes a running load loop stop on its next pass; then the
     * intent's render task is asked to stop.
     */
    public void requestRender(PDFRenderIntent intent, CompletionCallback onComplete) {
        stopRequested = true;
        fetchRender(intent, onComplete);
    }

    /**
     * With no active task for the intent, the callback runs at once. Otherwise the task keeps it
     * and calls it once it has stopped.
     */
    public synchronized void fetchRender(PDFRenderIntent intent, CompletionCallback onComplete) {
        if (!hasRenderTask(intent)) {
            if (onComplete != null) {
                onComplete.onComplete();
            }
            return;
        }
        BasePageRender render = renderTasks.get(intent);
        if (render == null) {
            if (onComplete != null) {
                onComplete.onComplete();
            }
            return;
        }
        render.setCallback(onComplete);
    }

    /**
     * Stops intents one at a time: the next intent is taken from the list only inside the previous
     * one's completion callback. The list is consumed as it goes.
     */
    private void stopRecursively(List<PDFRenderIntent> loading) {
        if (loading != null && !loading.isEmpty()) {
            AppLog.debug(TAG, "stopByRecursion: " + String.valueOf(loading.size()));
            PDFRenderIntent intent = loading.remove(0);
            if (intent != null) requestRender(intent, new CompletionCallback() {
                @Override
                public void onComplete() {
                    stopRecursively(loading);
                }
            });
        }
    }

    /**
     * Copies the keys first, because finishing tasks remove themselves from the map. The callback
     * then runs at once, without waiting for the chained stops to complete.
     */
    private synchronized void stopAllTasks(CompletionCallback callback) {
        List<PDFRenderIntent> loading = new ArrayList<PDFRenderIntent>(renderTasks.keySet());
        if (!loading.isEmpty()) {
            stopRecursively(loading);
        }

        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Blocks while the page is busy. It is woken by toggleFlag, decrementRef, removeRenderTask,
     * reset or the end of loadTask, and then checks isBusy again.
     */
    private synchronized void stopAllTasks() {
        while (isBusy()) {
            try {
                wait();
            } catch (InterruptedException ignore) {
                AppLog.warnWithThrowable(TAG, "InterruptedException", ignore);
            }
        }
    }

    /**
     * Sets the stop request, clears the flags, and starts stopping every render task. If the page
     * is still busy when that first stage reports back, the callback blocks on this page until
     * nothing is busy.
     */
    public void stopTasks(final CompletionCallback callback) {
        stopRequested = true;
        if (flags != 0) {
            AppLog.debug(TAG, "Flag: " + flagName(flags));
            // XOR of flags with itself leaves zero, so every bit is cleared at once; for example
            // 0x5 ^ 0x5 = 0. A mixed value like 0x5 is logged as "UNKNOW 5".
            toggleFlag(flags);
        }

        stopAllTasks(new CompletionCallback() {
            @Override
            public void onComplete() {
                if (!isBusy()) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                } else {
                    while (isBusy()) {
                        stopAllTasks();
                    }

                    if (callback != null) {
                        callback.onComplete();
                    }
                    AppLog.warn(TAG, "stopWorked");
                }
            }
        });
    }

    private static String flagName(int flag) {
        switch (flag) {
            case 0x1:
                return "PAGE SEARCH";
            case 0x2:
                return "REFLOW SEARCH";
            case 0x4:
                return "REFLOW";
            case 0x8:
                return "PRINT";
            case 0x10:
                return "SELECT";
            default:
                return "UNKNOW " + flag;
        }
    }

    public synchronized void setFlag(int flag) {
        flags |= flag;
    }

    public synchronized void toggleFlag(int flag) {
        flags ^= flag;
        notifyAll();
    }

    public synchronized void incrementRef() {
        refCount++;
    }

    public synchronized void decrementRef() {
        refCount--;

        notifyAll();
    }

    public boolean hasRenderTasks() {
        return !renderTasks.isEmpty();
    }

    public boolean isRendering(final PDFRenderIntent intent) {
        // True while loading runs, even if the intent has no task.
        return loading || hasRenderTask(intent);
    }

    public boolean hasRenderTask(PDFRenderIntent key) {
        BasePageRender task = renderTasks.get(key);
        return task != null && task.isRendering();
    }

    public synchronized void removeRenderTask(PDFRenderIntent intent) {
        renderTasks.remove(intent);
        if (!hasRenderTasks()) notifyAll();
    }

    /**
     * Any one of loading, a render task, a flag bit or a held reference keeps the page busy.
     */
    public boolean isBusy() {
        return loading || hasRenderTasks()
                || flags != 0 || isReferenced();
    }

    public final boolean isValid() {
        return nativeHandle != 0L &&
                native_isValid(nativeHandle);
    }

    /**
     * Needs a document, because it passes the document's native handle.
     */
    public void afterLoad() {
        native_onAfterLoadPage(this.document.getNativeHandle(), this.nativeHandle);
    }

    public void loadNow() {
        ensureLoadState();
    }

    /**
     * Does nothing if a load is already running or the page is fully loaded. With immediate set,
     * the load runs on the caller's thread while this page's lock is held; otherwise it runs on
     * the executor.
     */
    public synchronized void startLoadingTask(boolean immediate) {
        if (loading || getLoadState() == 3) {
            return;
        }
        loading = true;
        if (immediate) {
            loadTask.run();
        } else {
            TaskExecutor.execute(loadTask);
        }
    }

    private Runnable loadTask = new Runnable() {

        @Override
        public void run() {
            // Loads in slices of 100 for as long as the state stays 1. A stop request ends the
            // loop early and clears itself, so the page can stay partly loaded.
            int error = ensureLoadState();

            // 1: loading is not finished yet
            while (error == 1) {
                if (stopRequested) {
                    stopRequested = false;
                    break;
                }
                error = continueLoading(100);
            }
            // Cleared before notifying so that waiters in stopAllTasks see the page as no longer
            // loading.
            loading = false;
            synchronized (PDFPage.this) {
                PDFPage.this.notifyAll();
            }
        }
    };

    /**
     * Wait intents render synchronously on this thread with a page renderer. Other intents get a
     * pooled raster that runs on the executor. Both are registered first, so hasRenderTask sees
     * them at once.
     */
    public synchronized void startRender(PDFRenderIntent intent) {
        if (intent.isWait()) {
            PDFPageRender task = PDFPageRender.obtain(this, intent);
            renderTasks.put(intent, task);
            task.run();
        } else {
            BasePageRender task = PDFPageRaster.createRaster(this, intent);
            renderTasks.put(intent, task);
            TaskExecutor.execute(task);
        }
    }

    @Deprecated
    public boolean addJpegImage(String filePath, RectF rect) {
        // Maps the caller's rect to page space in place, so the rect is changed on return; a
        // native result of 0 or more is success.
        getInvertedMatrix().mapRect(rect);
        int ret = native_addJpegImage(nativeHandle, filePath, rect.left, rect.top, rect.right, rect.bottom);
        return ret >= 0;
    }

    //判断点击位置点中的图片的边界
    public boolean getImageBounds(float x, float y, RectF rect) {
        // The native call fills rect in page space, and it is then mapped back to view space. If
        // no display matrix can be built, the result is false.
        if (rect == null)
            return false;
        float[] imgPoint = new float[2];
        imgPoint[0] = x;
        imgPoint[1] = y;
        getInvertedMatrix().mapPoints(imgPoint);
        boolean ret = native_getImage(nativeHandle, imgPoint[0], imgPoint[1], rect);
        Matrix m = getMatrix();
        if (m != null)
            m.mapRect(rect);
        else
            ret = false;
        return ret;
    }

    //进入图片编辑模式
    public boolean editImage(SignItem itemSign) {
        // Signatures without a representation are edited as a bitmap in a picture editor. Those
        // with one are handed to the OpenCV signature tool in page coordinates.
        SignRepresentation representation = itemSign.getRepresentation();
        float rotation = itemSign.getRotation();
        RectF rect = new RectF(itemSign.getBounds());
        if (representation == null) {
            Bitmap bm = itemSign.getBitmap();
            if (bm == null)
                return false;
            try {
                PDFPictureEditor pictureEditor = PDFPictureEditor
                        .createWithImage(this, bm, rect);
                // Rounds the angle by adding 0.5 and truncating, then wraps it into the range -180
                // to 180; for example 270.2 becomes 270 and then -90, so the editor gets
                // setRotate(90).
                int angle4Flip = (int) (rotation + 0.5);
                if (angle4Flip < 0)
                    angle4Flip += 360;
                if (angle4Flip > 180)
                    angle4Flip -= 360;

                if (pictureEditor == null
                        || !pictureEditor.setRotate(-angle4Flip)) {
                    return false;
                }
                itemSign.setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // The signature bitmap is recycled whether the editor opened or threw, so it
                // cannot be used after this call.
                bm.recycle();
            }
            return true;
        }

        getInvertedMatrix().mapRect(rect);
        PDFOpenCVPhotoSignature.getInstance().addSignature(this.nativeHandle, rect, representation,
                itemSign.getRotation());
        itemSign.setSelected(true);
        return true;
    }

    public synchronized Matrix getInvertedMatrix() {
        if (invertedMatrix == null) updateMatrices();
        return invertedMatrix;
    }

    public synchronized Matrix getMatrix() {
        if (matrix == null) updateMatrices();
        return matrix;
    }

    /**
     * The display matrix is computed with rotation 0 over the full page size. If it cannot be
     * built, matrix stays null and invertedMatrix stays the identity, so mapping leaves points
     * unchanged.
     */
    private void updateMatrices() {
        ensurePageSize();
        invertedMatrix = new Matrix();
        matrix = getDisplayMatrix(pageSize, 0);
        if (matrix != null) matrix.invert(invertedMatrix);
    }

    @Override
    public String toString() {
        return "Index : " + resolvePageIndex()
                + ", handle : "
                + Long.toHexString(nativeHandle);
    }

    /**
     * Scratch point for hitTest, and also the lock that serialises hit tests.
     */
    private final float[] pointBuffer = new float[2];
    private final Object linkLock = new Object();
    private final Object sizeLock = new Object();
}
