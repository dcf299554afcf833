/*
 * Wraps a native reflow object for one PDF page. create() allocates the native handle and pins the
 * cached PDFPage by reference count, and close() releases both. reflow() drives the native layout
 * at the margin-reduced page size divided by zoom2. render() and renderTo() draw into a temporary
 * PDFBitmap through a start/continue/close sequence, then copy its pixels to a Canvas under the
 * shared RenderLock. Matrices read from the native side map points between page space and display
 * space, for example in getImage().
 */
package cn.norvavio.moffice.pdf.core.reflow;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.NativeHandle;
import cn.norvavio.moffice.pdf.core.handle.NativeHandleFactory;
import cn.norvavio.moffice.pdf.core.shared.PDFBitmap;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.theme.ColorMode;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import app.debug.DebugChecks;
import app.io.AppLog;

public class PDFPageReflow extends PageBounds {
    /**
     * Native reflow handle. close() sets it to 0, which makes isValid() false, so the native
     * getters are skipped after that.
     */
    private long handle;
    private boolean closed = false;
    private float initialScale = 1.0f;
    private float pageWidth = 1.0f;
    private float pageHeight = 1.0f;

    /**
     * Divisor applied to the content size to get the layout size handed to the native reflow. With
     * content 1000 wide and zoom2 2.0, the layout is 500 wide.
     */
    private float zoom2 = 1.0f;
    private PDFPage page = null;

    /**
     * May be null. Every margin getter then treats all four margins as 0.
     */
    private ReflowMargins margins;

    /**
     * The page size comes from params.width and params.height, not from the PDF page itself.
     */
    private PDFPageReflow(long handle, int pageNumber, ReflowParams params) {
        this.handle = handle;
        this.pageWidth = params.width;
        this.pageHeight = params.height;
        this.pageNumber = pageNumber;
        this.zoom = params.width;
        this.rotation = params.height;
        this.zoom2 = params.zoom;
        this.initialScale = params.scale;
        margins = params.margins;
    }

    /**
     * Advances a render begun by startRendering for up to timeout ms. render() keeps calling it
     * while it returns 1.
     */
    private synchronized int continueRendering(long ppres, int timeout) {
        return native_continueRendering(handle, ppres, timeout);
    }

    /**
     * The color mode is written into the shared option object first, so the native render reads
     * this call's colors.
     */
    private synchronized long startRendering(long pbitmap, int type, Rect clip, ColorMode mode) {
        long ptr = PDFPageReflowOption.applyOptions(mode);
        return native_startRendering(handle, pbitmap, type, clip, ptr);
    }

    private Matrix getMatrix(int index) {
        return computeMatrix(index, false);
    }

    private Matrix getInverseMatrix(int index) {
        return computeMatrix(index, true);
    }

    /**
     * Both matrices derive from the display matrix of the content rectangle. When base cannot be
     * inverted, Matrix.invert leaves result as the identity from new Matrix().
     */
    private Matrix computeMatrix(int page, boolean inverse) {
        Matrix base = getDisplayMatrix(page, getContentRect(), 0);
        Matrix result = new Matrix();
        base.invert(result);
        return inverse ? result : base;
    }

    /**
     * Returns null when the native allocation reports a non-zero status, or when PageCache has no
     * such page. In the second case the native handle is closed first. On success the page's
     * reference count is raised, and close() lowers it again.
     */
    public static PDFPageReflow create(PDFDocument document, int page, ReflowParams params) {
        PDFPageReflow result = null;
        NativeHandle handle = NativeHandleFactory.create();
        int status = native_createPageReflow(handle);
        if (status == 0) {
            result = new PDFPageReflow(handle.value(), page, params);
            result.page = PageCache.getInstance().getPage(page);
            if (result.page == null) {
                native_close(handle.value());
                return null;
            }
            result.page.incrementRef();
            result.page.setFlag(0x4);
            AppLog.info("PDFPageReflow", "createPageReflow: reflow page created: " + page);
        }
        DebugChecks.checkNotNullNamed("pageReflow should not be null", result);
        return result;
    }

    /**
     * A BlockingCanvas that reports itself blocked gets nothing drawn and yields RR_ERROR. Any
     * other canvas is drawn to and yields RR_OK. Pixels are read as rows of width ints with alpha.
     */
    private ReflowLayout.RenderResult drawBitmap(Canvas canvas, int type, int width, int height, PDFBitmap pdfBitmap) {
        ReflowLayout.RenderResult rr = ReflowLayout.RenderResult.RR_OK;
        synchronized (RenderLock.LOCK) {
            if (canvas instanceof BlockingCanvas) {
                BlockingCanvas bc = (BlockingCanvas) canvas;
                if (!bc.isBlocked()) {
                    canvas.drawBitmap(pdfBitmap.getPixels(), 0, width, 0, 0, width, height, true, null);
                } else {
                    rr = ReflowLayout.RenderResult.RR_ERROR;
                }
            } else {
                canvas.drawBitmap(pdfBitmap.getPixels(), 0, width, 0, 0, width, height, true, null);
            }
        }
        return rr;
    }

    private synchronized void closeRendering(long ppres) {
        native_closeRendering(handle, ppres);
    }

    /**
     * Lays out against the cached page handle at the reflow size. A return of 1 means more slices
     * are needed and 3 means done. These are the only values the debug check accepts.
     */
    private synchronized int startReflowing(float offset_x, float offset_y, boolean reset) {
        int width = getReflowWidth();
        int height = getScaledHeight();
        int ret = native_startReflowing(handle, PageCache.getInstance().getPageHandle(pageNumber), width, height, zoom2, initialScale, offset_x, offset_y, reset);
        DebugChecks.checkTrue("ret should be TOBECONTINUED or FINISHED",
                (ret == 1 || ret == 3));
        return ret;
    }

    private synchronized int continueReflowing(int ms) {
        int ret = native_continueReflowing(handle, ms);
        DebugChecks.checkTrue("ret should be TOBECONTINUED or FINISHED",
                (ret == 1 || ret == 3));
        return ret;
    }

    private synchronized void closeReflowing() {
        native_closeReflowing(handle);
    }

    private void onFinished() {

    }

    /**
     * Page height minus the top and bottom margins: height 800 with margins 20 and 30 gives 750.
     * Nothing clamps the result, so oversized margins give a negative value.
     */
    private final int getContentHeight() {
        int marginHeight = 0;
        if (this.margins != null) {
            marginHeight = this.margins.top + this.margins.bottom;
        }
        return getPageHeight() - marginHeight;
    }

    private final int getContentWidth() {
        int marginWidth = 0;
        if (this.margins != null) {
            marginWidth = this.margins.left + this.margins.right;
        }
        return getPageWidth() - marginWidth;
    }

    private final int getMarginLeft() {
        return this.margins != null ? this.margins.left : 0;
    }

    private final int getMarginTop() {
        return this.margins != null ? this.margins.top : 0;
    }

    final int getPageHeight() {
        return (int) this.pageHeight;
    }

    final int getPageWidth() {
        return (int) this.pageWidth;
    }

    /**
     * Truncation happens after the division: content width 750 with zoom2 1.5 gives 500.
     */
    private final int getReflowWidth() {
        return (int) (getContentWidth() / this.zoom2);
    }

    public final int getScaledHeight() {
        return (int) (getContentHeight() / this.zoom2);
    }


    private static native int native_close(long handle);

    private native int native_closeReflowing(long handle);

    private native int native_closeRendering(long handle, long ppres);

    private native int native_continueReflowing(long handle, int ms);

    private native int native_continueRendering(long handle, long ppres, long ms);

    private static native int native_createPageReflow(NativeHandle handle);

    private native float native_getBottomRemainHeight(long handle);

    private native int native_getDisplayMatirx(long handle, float[] matrix, int index, Rect rect, int flags);


    private native boolean native_getImage(long handle, float offset_x, float offset_y, RectF rect2);

    private native int native_getObjectIndex(long handle, int index);

    private native int native_getSubPageCount(long handle);

    private native int native_getSubPageIndex(long handle, int index);

    private native float native_getTopRemainHeight(long handle);

    private native boolean native_isValid(long handle);

    private native int native_startReflowing(long handle, long page, float w, float h, float zoom2, float scale, float offset_x, float offset_y, boolean reset);

    private native long native_startRendering(long handle, long pbitmap, int type, Rect rect1, long ptr);

    private boolean isClosed() {
        return closed;
    }

    private void ensureOpen() {

    }

    /**
     * Negative native results are logged and mapped to 0, so a failure reads as index 0.
     */
    public int getObjectIndex(int index) {
        int result = native_getObjectIndex(handle, index);
        if (-1 >= result) {
            AppLog.warn("PDFPageReflow", "getObjectIndex: return: " + result);
            return 0;
        }
        return result;
    }

    /**
     * The native call fills a 9-element row-major array, which setValues loads. The native status
     * is not checked.
     */
    public Matrix getDisplayMatrix(int index, Rect rect, int flags) {
        Matrix matrix = new Matrix();
        float[] array = new float[9];
        native_getDisplayMatirx(handle, array, index, rect, flags);
        matrix.setValues(array);
        return matrix;
    }

    public ReflowLayout.RenderResult render(Canvas canvas, int type, ColorMode mode) {
        synchronized (this) {
            long ppres;
            int status = 0;

            ensureOpen();

            int width = getPageWidth();
            int height = getPageHeight();
            Rect contentRect = getContentRect();
            // The bitmap covers the whole page while rendering is clipped to the content
            // rectangle, so the margin area keeps the fill value 0.
            PDFBitmap backable = PDFBitmap.obtainWithColor(width, height, 0);

            if (isClosed()) {
                backable.recycle();
                return ReflowLayout.RenderResult.RR_ERROR;
            }
            ppres = startRendering(backable.getNativePtr(), type, contentRect, mode);

            // status 1: rendering is not finished yet, continue in 200 ms steps
            status = isClosed() ? status : continueRendering(ppres, 200);
            while (!isClosed() && status == 1) {
                status = continueRendering(ppres, 200);
            }
            if (!isClosed()) {
                // Releases the native render state ppres. It has to follow the last
                // continueRendering call.
                closeRendering(ppres);
            }
            ReflowLayout.RenderResult result = drawBitmap(canvas, type, width, height, backable);
            // The bitmap is recycled whatever drawBitmap returned.
            backable.recycle();
            onFinished();
            return result;
        }
    }

    /**
     * Runs the whole layout synchronously in 200 ms native slices until the status leaves 1, then
     * closes the reflow session. The offsets and reset flag go to the native start unchanged.
     */
    public synchronized void reflow(float offset_x, float offset_y, boolean reset) {
        int currentStatus = 0;

        ensureOpen();
        currentStatus = isClosed() ? currentStatus : startReflowing(offset_x, offset_y, reset);

        while (!isClosed() && currentStatus == 1) {
            currentStatus = continueReflowing(200);
        }
        if (!isClosed()) {
            closeReflowing();
        }
        onFinished();

    }

    /**
     * Unlike render(), this sizes the bitmap to the canvas and renders the caller's clip instead
     * of the content rectangle. It finishes with one continueRendering call whose timeout is
     * Integer.MAX_VALUE, and its status is ignored.
     */
    public synchronized void renderTo(Canvas canvas, int type, ColorMode mode, Rect clip) {
        long ppres;
        ensureOpen();
        if (isClosed()) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        PDFBitmap bitmap = PDFBitmap.obtainWithColor(width, height, 0);

        ppres = startRendering(bitmap.getNativePtr(), type, clip, mode);
        continueRendering(ppres, Integer.MAX_VALUE);
        closeRendering(ppres);
        synchronized (RenderLock.LOCK) {
            canvas.drawBitmap(bitmap.getPixels(), 0, width, 0, 0, width, height, true, null);
        }

        bitmap.recycle();
        onFinished();


    }

    /**
     * The display point is mapped into page space by the inverse matrix, and the native call fills
     * imageRect in page space. imageRect is then mapped back to display space, even when the result
     * is false.
     */
    public boolean getImage(int index, float offset_x, float offset_y, RectF imageRect) {
        Matrix matrix = getInverseMatrix(index);
        float[] array = new float[2];
        array[0] = offset_x;
        array[1] = offset_y;
        matrix.mapPoints(array);
        boolean result = native_getImage(handle, array[0], array[1], imageRect);
        Matrix resultMat = getMatrix(index);
        resultMat.mapRect(imageRect);
        return result;
    }

    public int getSubPageIndex(int index) {
        int result = native_getSubPageIndex(handle, index);
        if (-1 >= result) {
            AppLog.warn("PDFPageReflow", "getSubPageIndex: return: " + result);
            return 0;
        }
        return result;
    }

    public int getWidth() {
        return getPageWidth();
    }

    /**
     * The closed flag turns repeat calls into no-ops, so the page reference is released once.
     */
    public synchronized void close() {
        if (!this.closed) {
            native_close(this.handle);
            this.handle = 0;
            page.decrementRef();
            this.closed = true;
        }
    }


    /**
     * The value -1 signals an invalid or closed handle. getBottomOffset treats any non-positive
     * value as absent.
     */
    public synchronized float getBottomRemainHeight() {
        if (!isValid()) {
            return -1.0f;
        }
        return native_getBottomRemainHeight(this.handle);
    }


    /**
     * Margins left 10, top 20, right 30, bottom 40 on a 600x800 page give (10, 20, 570, 760).
     */
    public final Rect getContentRect() {
        int marginLeft = getMarginLeft();
        int marginTop = getMarginTop();
        return new Rect(marginLeft, marginTop, getContentWidth() + marginLeft, getContentHeight() + marginTop);
    }


    public boolean isValid() {
        return 0 != this.handle ? native_isValid(this.handle) : false;
    }


    public long getHandle() {
        return this.handle;
    }

    /**
     * Converts the remaining height into an offset from the top of the scaled layout: scaled
     * height 500 and remain 120 give 380. A remain of 0 or less gives -1.
     */
    public synchronized float getBottomOffset() {
        float bottomRmain = getBottomRemainHeight();
        if (bottomRmain > 0.0f) {
            return getScaledHeight() - bottomRmain;
        }
        return -1.0f;
    }

    public synchronized float getTopOffset() {
        float topRemain = getTopRemainHeight();
        if (topRemain > 0.0f) {
            return getScaledHeight() - topRemain;
        }
        return -1.0f;
    }

    /**
     * Returns 0 for an invalid handle. canAdvance then sees the last sub-page as -1.
     */
    public synchronized int getSubPageCount() {
        if (!isValid()) {
            return 0;
        }
        return native_getSubPageCount(this.handle);
    }


    public synchronized float getTopRemainHeight() {
        if (!isValid()) {
            return -1.0f;
        }
        return native_getTopRemainHeight(this.handle);
    }
}
