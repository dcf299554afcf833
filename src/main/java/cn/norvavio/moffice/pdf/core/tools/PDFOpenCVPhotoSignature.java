/*
 * Thin wrapper over native routines that handle signatures for PDF pages: one hands a bitmap and
 * two file paths to native code, one fills point lists read from a file, and two draw a signature
 * at a native sign location. addSignature is the main entry. It scales a SignRepresentation to the
 * page rectangle, then sends either its brush strokes or its scanned path file to native code,
 * with the rectangle edges, color, stroke width and alpha.
 */
package cn.norvavio.moffice.pdf.core.tools;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;
import cn.norvavio.moffice.pdf.core.sign.data.StrokePoint;

import java.util.ArrayList;

public class PDFOpenCVPhotoSignature {
    private static PDFOpenCVPhotoSignature instance = null;

    /**
     * Lazily creates the shared instance. The synchronized method and the inner block both lock
     * the class object, so the inner block re-enters the same lock and every access to the static
     * field happens under it.
     */
    public static synchronized PDFOpenCVPhotoSignature getInstance() {
        synchronized (PDFOpenCVPhotoSignature.class) {
            if (instance == null) {
                instance = new PDFOpenCVPhotoSignature();
            }
        }
        return instance;
    }

    private native void native_dicernAndSaveBitmap(Bitmap bitmap, String tmpFile, String outPath);

    private native void native_addScanPathToPdf(String filePath, long signLocation,
                                                float left, float top, float right, float bottom, int color,
                                                float strokeWidth, int penAlpha);

    private native void native_addBrushPathToPdf(ArrayList<ArrayList<StrokePoint>> signPoints,
                                                 long signLocation, float left, float top, float right, float bottom,
                                                 int color, float strokeWidth, int penAlpha);

    private native void native_readFilePoints(String filePath, ArrayList<ArrayList<PointF>> pointsList);

    /**
     * Creates an empty outer list that the native call fills in place. If native code adds
     * nothing, the caller gets an empty list rather than null.
     */
    public ArrayList<ArrayList<PointF>> readFilePoints(String filePath) {
        ArrayList<ArrayList<PointF>> pointsList = new ArrayList<ArrayList<PointF>>();
        native_readFilePoints(filePath, pointsList);
        return pointsList;
    }

    /**
     * A null representation or rectangle returns without drawing anything. The page width and
     * height are truncated to int before transform, so a 595.9 x 842.4 page becomes 595 x 842. The
     * float alpha is also truncated, so 127.8 is passed as 127.
     */
    public void addSignature(long signLocation, RectF pageRectF, SignRepresentation representation, float alpha) {
        if (representation == null || pageRectF == null){
            return;
        }
        representation.transform((int)pageRectF.width(), (int)pageRectF.height());
        int signType = representation.getSignType();
        int color = representation.getColor();
        float strokeWidth = representation.getStrokeWidth();
        // sign type 2: brush strokes, otherwise scanned path file
        if (signType == 2){
            // Both branches go through the shared instance instead of this, so the draw uses the
            // singleton even when it is called on another instance.
            PDFOpenCVPhotoSignature.getInstance().addBrushPathToPdf(
                    representation.getPaths(),signLocation,
                    pageRectF.left, pageRectF.top, pageRectF.right, pageRectF.bottom,
                    color, strokeWidth, (int) alpha);
        } else {
            PDFOpenCVPhotoSignature.getInstance().addScanPathToPdf(
                    representation.pointsPath, signLocation,
                    pageRectF.left, pageRectF.top, pageRectF.right, pageRectF.bottom,
                    color, strokeWidth, (int) alpha);
        }
    }

    /**
     * Passes the bitmap and both paths unchanged to the native method.
     */
    public void discernAndSaveBitmap(Bitmap bmp, String fileBefore, String fileAfter) {
        native_dicernAndSaveBitmap(bmp, fileBefore, fileAfter);
    }

    public void addScanPathToPdf(String filePath, long signLocation,
                                 float left, float top, float right, float bottom, int color, float strokeWidth, int penAlpha) {
        native_addScanPathToPdf(filePath, signLocation, left, top, right, bottom, color, strokeWidth, penAlpha);
    }

    public void addBrushPathToPdf(ArrayList<ArrayList<StrokePoint>> signPoints,
                                  long signLocation, float left, float top, float right, float bottom,
                                  int color, float strokeWidth, int penAlpha) {
        native_addBrushPathToPdf(signPoints, signLocation, left, top, right, bottom, color, strokeWidth, penAlpha);
    }
}
