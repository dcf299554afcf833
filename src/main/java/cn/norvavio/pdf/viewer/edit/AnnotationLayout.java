package cn.norvavio.pdf.viewer.edit;

import android.graphics.Matrix;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * The corners of a free-text box on its page, in page units, and the same box mapped to the view.
 */
public class AnnotationLayout {
    private final int pageIndex;
    private float[] points;
    private final SelectionShape shape = new SelectionShape();

    public AnnotationLayout(int pageIndex, float[] points) {
        this.pageIndex = pageIndex;
        setPoints(points);
    }

    public void setPoints(float[] points) {
        this.points = points != null ? points.clone() : null;
    }

    /**
     * Forgets the view shape; used while the page is not shown.
     */
    public void reset() {
        shape.clear();
    }

    public SelectionShape getShape() {
        return shape;
    }

    /**
     * The box in view coordinates; empty when the page is not laid out.
     */
    public SelectionShape toViewShape(PDFRenderView renderView) {
        Matrix matrix = renderView.getReadMgrExpand().getMatrix(pageIndex);
        if (matrix == null || points == null || points.length < 8) {
            shape.clear();
            return shape;
        }
        float[] view = points.clone();
        matrix.mapPoints(view);
        shape.setPoints(view);
        return shape;
    }
}
