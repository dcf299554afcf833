/*
 * Holds the document, starting page index, width, matrix, zoom and dpi that PageRenderer hands to
 * a new ReflowLayout. create is the only way to fill it, and no setters exist.
 */
package cn.norvavio.pdf.viewer.reflowrender;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

public class RenderParams {
    private PDFDocument document;

    private int pageIndex;

    private int width;

    private float[] matrix;

    private float zoom;

    private float dpi;

    public static RenderParams create(PDFDocument document, int pageIndex, int width, float[] matrix,
            float zoom, float dpi) {
        RenderParams params = new RenderParams();
        params.document = document;
        params.pageIndex = pageIndex;
        params.width = width;
        // The array is stored by reference, so later changes the caller makes to it show through
        // getMatrix.
        params.matrix = matrix;
        params.zoom = zoom;
        params.dpi = dpi;
        return params;
    }

    public int getWidth() {
        return width;
    }

    public float getDpi() {
        return dpi;
    }
    
    public float[] getMatrix() {
        return matrix;
    }

    public PDFDocument getDocument() {
        return document;
    }

    public float getZoom() {
        return zoom;
    }
    
    public int getPageIndex() {
        return pageIndex;
    }
}
