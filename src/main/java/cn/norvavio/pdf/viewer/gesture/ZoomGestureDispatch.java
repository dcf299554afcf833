/*
 * Double-tap zooming and tap toggling for the zoomable reading mode. On tablets a double tap zooms
 * the page to the view width, or to the controller's anchor scale when one is set; elsewhere it
 * toggles between the fit scale and 3.5 times it. Both paths build a ZoomMatrix and hand it to the
 * ScaleAnchorController, which must be the installed ScrollManager.
 */
package cn.norvavio.pdf.viewer.gesture;

import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.geometry.GeometryUtils;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.ReaderEnv;
import cn.norvavio.pdf.viewer.reader.control.transform.ZoomMatrix;
import cn.norvavio.pdf.viewer.reader.control.transform.anchor.ScaleAnchorController;

public class ZoomGestureDispatch extends BaseGestureDispatch {
    public ZoomGestureDispatch(PDFRenderView renderView) {
        super(renderView);
    }

    @Override
    public boolean onDoubleTapAction(MotionEvent e) {
        final float x = e.getX();
        final float y = e.getY();

        if (ScreenInfo.isTablet()) {
            zoomToWidthAt(x, y);
        } else {
            toggleZoomAt(x, y);
        }
        // Returns false whatever zoom was applied, so the double tap is reported unconsumed.
        return false;
    }

    @Override
    public boolean onSingleTapAction(MotionEvent e) {
        // An open overlay absorbs the tap first, then the event filter; only an unclaimed tap
        // flips the active state.
        if (getRenderView().closeOverlays()) {
            return true;
        }
        if (consumedByFilter(e)) {
            return true;
        }
        DataStates.getInstance().setActive(!DataStates.getInstance().isActive());
        return false;
    }

    protected boolean zoomToWidthAt(float x, float y) {
        final RectF viewport = ReaderEnv.getInstance().getViewRect();
        final RectF baseRect = getRenderView().getReadMgrExpand().getPageLayout().getPageRect();
        ZoomMatrix matrix = new ZoomMatrix();
        // The cast requires setScaleController to have received a ScaleAnchorController.
        ScaleAnchorController scaleController = (ScaleAnchorController) getScaleController();
        float scale = scaleController.getScale(), zoomFactor;
        if (scaleController.hasAnchorScale()) {
            // With an anchor scale the matrix gets a range from the current scale to it; scale 2
            // and anchor 1 give factor 0.5.
            zoomFactor = scaleController.getAnchorScale() / scale;
            final float[] f = GeometryUtils.computeScaledEdgePoint(baseRect, viewport, zoomFactor, x, y);
            float xRatio = f[0];
            float yRatio = f[1];

            matrix.setScaleRange(scale, scaleController.getAnchorScale(), scale, scaleController.getAnchorScale(),
                    xRatio, yRatio);
        } else {
            // Without one the factor fits page width to the viewport: a 500 px page in a 1000 px
            // view gives 2.
            zoomFactor = viewport.width() / baseRect.width();
            float[] fixed = GeometryUtils.computeScaledEdgePoint(baseRect, viewport, zoomFactor, x, y);
            matrix.setScale(zoomFactor, zoomFactor, fixed[0], fixed[1]);
        }
        scaleController.applyZoom(matrix);
        // Returns true when the factor is about 1, meaning the zoom changed nothing.
        return GeometryUtils.nearlyEqual(zoomFactor, 1f);
    }

    protected boolean toggleZoomAt(float x, float y) {
        ZoomMatrix matrix = new ZoomMatrix();
        float scale = getScaleController().getScale();
        float initialScale = getRenderView().getReadMgrExpand().getPageLayout().getFitScale();
        RectF rect = getRenderView().getReadMgrExpand().getPageLayout().getPageRect();
        RectF viewRect = ReaderEnv.getInstance().getViewRect();

        float factor;
        // At or above fit scale but under twice it zooms to 3.5x fit: fit 1, scale 1.2 gives
        // target 3.5 and factor about 2.92. Otherwise, e.g. scale 2.5 or below fit, it returns to
        // fit with factor 1/2.5 = 0.4, anchored by computeScaledEdgePoint.
        if ((Math.abs(scale - initialScale) <= 0.001 || scale > initialScale) && (scale < initialScale * 2)) {
            float newScaleToZoom = initialScale * 3.5f;
            factor = newScaleToZoom / scale;
            matrix.setScaleRange(scale, newScaleToZoom, scale, newScaleToZoom, x, y);
        } else {
            float ds = initialScale / scale;
            float[] fixed = GeometryUtils.computeScaledEdgePoint(rect, viewRect, ds, x, y);
            factor = initialScale / scale;
            matrix.setScale(ds, ds, fixed[0], fixed[1]);
        }
        getScaleController().applyZoom(matrix);
        return GeometryUtils.nearlyEqual(factor, 1f);
    }
}
