/*
 * Renders a page in one blocking pass onto a caller's Canvas instead of into an intent bitmap. run
 * borrows a canvas-sized ARGB_8888 bitmap from BitmapPool and sets an identity matrix and clipArea
 * on the canvas. It then runs native start, continue and close, overlays annotations, draws the
 * bitmap and restores the canvas. BitmapPool is a single synchronized cache of at most four
 * bitmaps, which PDFPageRender also uses.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CanvasPageRender extends PDFPageRender {
    
    protected Canvas canvas;
    protected RectF clipArea;
    protected boolean smooth;

    public CanvasPageRender(PDFPage page, Canvas c, RectF r, boolean smooth) {
        // The intent is null, which is why startRendering is overridden below: the parent version
        // reads intent.isThumbnail().
        super(page, null);
        this.canvas = c;
        this.clipArea = r;
        this.smooth = smooth;
    }

    protected int continueRendering(int timeoutMs, long pauser, Bitmap b) {
        return native_continueRendering(nativeHandle, timeoutMs, pauser, b);
    }
    
    @Override
    protected int startRendering(RectF r, Bitmap b, RectF cr, boolean nightMode) {
        // Passes mode 0 and the given night flag directly, so nothing here touches the null
        // intent.
        return native_startRendering(nativeHandle, b, cr.left, cr.top, cr.right, cr.bottom, 
                r.left, r.top, r.right, r.bottom, 0, nightMode);
    }
    
    @Override
    public void run() {
        page.startLoadingTask(true);
        
        final Bitmap b = BitmapPool.getInstance().obtain(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);

        // The saved count lets restoreToCount undo the identity matrix and clip set below.
        int count = canvas.save();
        // With an identity matrix, clipArea and the drawn bitmap are both in device pixels, which
        // matches the canvas-sized bitmap.
        canvas.setMatrix(identityMatrix);
        canvas.clipRect(clipArea);

        Rect cliprect = canvas.getClipBounds();
        // If the clip bounds come out empty, clipArea itself is used as the render rectangle.
        final RectF cr = cliprect.isEmpty() ? clipArea : new RectF(cliprect);
        
        startRendering(cr, b, clipArea, false);
        // Asks for a single continuation with the largest timeout and a zero pauser handle.
        continueRendering(Integer.MAX_VALUE, 0, b);
        
        // closeRendering zeroes nativeHandle, so this renderer needs init again before another
        // run.
        closeRendering();

        page.displayAnnotation(b, clipArea);
        canvas.drawBitmap(b, identityMatrix, null);
        canvas.restoreToCount(count);
        
        // The bitmap goes back to the pool only after drawBitmap has used it.
        BitmapPool.getInstance().release(b);
    }
    
    public static class BitmapPool {
        private List<Bitmap> pool = new LinkedList<Bitmap>();
        
        private static BitmapPool instance;

        public static final synchronized BitmapPool getInstance() {
            if(instance == null) instance = new BitmapPool();
            return instance;
        }

        /**
         * Scans linearly for an exact width, height and config match. The match is removed from
         * the list, so it is not handed out twice. On a miss a new bitmap is allocated. Reused
         * bitmaps keep their old pixels; nothing here erases them.
         */
        public synchronized Bitmap obtain(int w, int h, Bitmap.Config c) {
            final Iterator<Bitmap> it = this.pool.iterator();

            while(it.hasNext()) {
                final Bitmap bm = it.next();
                if(bm.getWidth() == w && bm.getHeight() == h && bm.getConfig() == c) {
                    it.remove();
                    return bm;
                }
            }

            return Bitmap.createBitmap(w, h, c);
        }

        /**
         * Recycles every pooled bitmap, so none of them may still be in use by a caller.
         */
        public synchronized void clear() {
            final Iterator<Bitmap> it = this.pool.iterator();
            while(it.hasNext()) {
                final Bitmap bm = it.next();
                bm.recycle();
                it.remove();
            }
        }
        
        public synchronized void release(Bitmap b) {
            // When four bitmaps are already held, the oldest (index 0) is recycled before b is
            // appended, so the pool never holds more than four.
            if(this.pool.size() >= 4) this.pool.remove(0).recycle();
            this.pool.add(b);
        }
    }
}
