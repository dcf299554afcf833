package cn.norvavio.pdf.reader.annot.edit.model;

import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * The edit box of the page being edited, in page coordinates, and its tool state in view
 * coordinates.
 */
public class AnnotPageInfo {
    private int pageIndex;
    private float[] points = new float[8];
    private final AnnotToolState toolState = new AnnotToolState();

    public AnnotPageInfo(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * The box's corners as x,y pairs in page coordinates; a short or null array empties the box.
     */
    public void setPoints(float[] pdfPoints) {
        if (pdfPoints == null || pdfPoints.length < 8) {
            points = new float[8];
        } else {
            points = pdfPoints.clone();
        }
    }

    /**
     * Maps the box into the view; the state is empty when the page is not laid out.
     */
    public AnnotToolState buildToolState(PDFRenderView view) {
        PageBounds bounds = AnnotationGeometry.getPageAt(view, pageIndex);
        if (bounds == null) {
            toolState.clear();
        } else {
            toolState.set(AnnotationGeometry.mapPointsToView(view, bounds, points));
        }
        return toolState;
    }

    public void clear() {
        points = new float[8];
        toolState.clear();
    }

    public AnnotToolState getToolState() {
        return toolState;
    }
}
