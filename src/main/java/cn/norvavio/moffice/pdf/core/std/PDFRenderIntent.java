/*
 * Parameter bundle for one page render: target bitmap, page-to-bitmap matrix, optional visible
 * area, render callback, and flags for night mode, thumbnail, wait and note display. The static
 * factories fill it through create with a mode number. Mode 3, from createThumbnail, is the only
 * one that sets the thumbnail flag, which PDFPageRender.startRendering reads to choose its native
 * mode. clear nulls every reference and resets every flag.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class PDFRenderIntent {
    private Bitmap bitmap;
    private Matrix matrix;
    private RenderCallback renderState;
    private RectF visArea;
    private boolean nightMode;
    private boolean thumbnail;
    private boolean wait;
    private boolean showNote;

    /**
     * The mode itself is not stored; it matters only as thumbnail = (mode == 3).
     */
    static PDFRenderIntent create(int mode, Bitmap bitmap, Matrix matrix, 
            RectF visArea, boolean wait, RenderCallback rs, boolean nightMode, boolean showNote) {
        final PDFRenderIntent ri = new PDFRenderIntent();
        ri.bitmap = bitmap;
        ri.matrix = matrix;
        ri.renderState = rs;
        ri.visArea = visArea;
        ri.nightMode = nightMode;
        ri.wait = wait;
        ri.showNote = showNote;
        ri.thumbnail = (mode == 3);
        return ri;
    }
    
    public static PDFRenderIntent createWithState(Bitmap thumb,
            Matrix thumbMatrix, RectF thumbViewArea, RenderCallback renderState, boolean nightMode) {
        // The only factory that passes a RenderCallback; wait and showNote are false.
        return create(2, thumb, 
                thumbMatrix, thumbViewArea, false, renderState, nightMode, false);
    }

    public static PDFRenderIntent createThumbnail(Bitmap thumb, Matrix thumbMatrix,
            RectF thumbViewArea, boolean nightMode) {
        // Sets wait with no callback, and mode 3 marks it as a thumbnail.
        return create(3, thumb, thumbMatrix,
                thumbViewArea, true, null, nightMode, false);
    }

    public static PDFRenderIntent createWithNote(Bitmap thumb, Matrix thumbMatrix, 
            RectF viewRect, boolean nightMode, boolean showNote) {
        // showNote has no getter and shows up only in toString.
        return create(1, thumb, thumbMatrix, viewRect, true, null, nightMode, showNote);
    }

    /**
     * Has no body, so the bitmap and matrix stay referenced until clear is called.
     */
    public void release() {
    }
    
    public void clear() {
        this.bitmap = null;
        this.matrix = null;
        this.renderState = null;
        this.visArea = null;
        this.nightMode = false;
        this.wait = false;
        this.thumbnail = false;
        this.showNote = false;
    }
    
    public Bitmap getBitmap() {
        return bitmap;
    }
    public Matrix getMatrix() {
        return matrix;
    }
    public RenderCallback getRenderState() {
        return renderState;
    }
    /**
     * Returns the live RectF, which PDFPageRender.run maps in place through the matrix.
     */
    public RectF getVisArea() {
        return visArea;
    }
    public boolean isNightMode() {
        return nightMode;
    }
    public boolean isThumbnail() {
        return thumbnail;
    }
    public boolean isWait() {
        return wait;
    }

    @Override
    public String toString() {
        // Leaves out the bitmap and the matrix.
        String res = "PDFRenderIntent visArea = " + this.visArea +
                        " , nightMode = " + this.nightMode +
                        " , wait = " + this.wait +
                        " , mShowNote = " + this.showNote +
                        " , renderState = " + this.renderState +
                        " , mThumbnail = " + this.thumbnail;
        return res;
    }
}
