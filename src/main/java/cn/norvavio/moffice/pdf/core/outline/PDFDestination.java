package cn.norvavio.moffice.pdf.core.outline;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * A place in the document that a link or outline entry points to: a 1-based page number, how the
 * page is fitted (PDF's /XYZ, /Fit, /FitH ... as 1..8, -1 when the destination is invalid) and
 * the fit's coordinates in page space. The values are read from the engine once, when built.
 */
public class PDFDestination {
    private final int pageNum;
    private final int fitType;
    private final float[] coords;

    /**
     * @param destHandle the engine's destination, as a link or outline lookup returned it
     */
    public PDFDestination(long destHandle, PDFDocument document) {
        long docHandle = document != null ? document.getNativeHandle() : 0;
        if (destHandle == 0 || docHandle == 0) {
            pageNum = 0;
            fitType = -1;
            coords = new float[4];
        } else {
            pageNum = native_getPageNum(docHandle, destHandle);
            fitType = native_getFitType(docHandle, destHandle);
            float[] c = native_getCoords(docHandle, destHandle);
            coords = c != null ? c : new float[4];
        }
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getFitType() {
        return fitType;
    }

    /**
     * The fit's parameters (left, top, right/zoom, bottom), unused slots 0.
     */
    public float[] getCoords() {
        return coords;
    }

    @Override
    public String toString() {
        return "page " + pageNum + " fit " + fitType;
    }

    private static native int native_getPageNum(long docHandle, long destHandle);

    private static native int native_getFitType(long docHandle, long destHandle);

    private static native float[] native_getCoords(long docHandle, long destHandle);
}
