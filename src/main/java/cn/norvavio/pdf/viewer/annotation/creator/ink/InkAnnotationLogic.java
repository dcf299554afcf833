/*
 * Turns finger drags on an overlay sketch view into freehand ink on PDF pages. Each stroke is
 * smoothed into cubic Bézier segments in screen coordinates for display. Points sampled along the
 * way are also mapped to page coordinates and stored with the stroke. Finished strokes are pushed
 * onto the undo stack as PenEvents, and the top event's strokes are repainted into an offscreen
 * bitmap that onDraw copies to the view. Scroll and zoom callbacks transform every stored path in
 * place before repainting, and eraser modes send touches to a gesture handler and InkEraser. The
 * expected call order is setSketchPad, then onEnter, then touch callbacks, then onExit, which
 * passes the top event's strokes to AnnotationUtil.addInkTrace and frees the bitmap.
 */
package cn.norvavio.pdf.viewer.annotation.creator.ink;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.support.annotation.StringRes;
import android.view.MotionEvent;
import android.view.View;

import app.debug.DebugChecks;
import app.io.AppLog;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationConstants;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.common.DirtyRegionView;
import cn.norvavio.pdf.viewer.annotation.common.ReaderRegionHandler;
import cn.norvavio.pdf.viewer.annotation.common.RegionEventHandler;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationEvent;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationConfig;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import java.util.ArrayList;
import java.util.List;

/**
 * As a DirtyRegionView it is painted through onDraw, which always copies the whole cache bitmap
 * whatever dirty rectangle it is given.
 */
public class InkAnnotationLogic extends BaseAnnotationLogic<PenEvent> implements DirtyRegionView {
    /**
     * Eight density-independent pixels, converted to pixels once at class load; at density 2 this
     * is 16 px. getPageBounds insets the page by it, and getPathBounds optionally grows path
     * bounds by it.
     */
    private static final float HIT_PADDING = 8 * ScreenInfo.getDensity();
    private static final boolean DEBUG_DRAW = AnnotationConstants.debugMode;

    private Paint debugPaint = null;
    private float touchX = 0;
    private float touchY = 0;

    private View sketchView = null;

    private Bitmap cacheBitmap = null;
    private Paint bitmapPaint = null;
    private Canvas cacheCanvas = null;

    /**
     * The stroke being drawn, set by initPenData and cleared by endStroke and onExit; onDraw
     * paints it over the cache while it grows.
     */
    private InkPenData currentStroke = null;
    /**
     * Page rectangle in sketch-view coordinates, inset by HIT_PADDING, for the page where the
     * active stroke began; every stroke point is clamped into it, and null means no stroke is in
     * progress.
     */
    private RectF drawBounds = null;

    private int strokeColor = 0;
    private float strokeThickness = 0.0f;
    /**
     * Holds the ordinal of Paint.Cap.ROUND once initPenData has run; it is stored on each new
     * stroke.
     */
    private int strokeCapIndex;

    private InkGestureHandler scrollHandler = null;
    private InkEraser eraser = null;
    /**
     * 0 draws ink; any other value counts as eraser mode, where 1 scrolls the page and 2 draws the
     * eraser trace (see handleEraserTouch).
     */
    private int inkMode = 0;
    /**
     * Stays -1 until setEraserRadius runs, which replaces any value below 1 with 30.
     */
    private int eraserRadius = -1;
    /**
     * Set by onInterceptTouchEvent when a second pointer appears or the render view is still
     * scrolling at touch-down; while set, any stroke in progress is finished and no new drawing
     * happens.
     */
    private boolean inMultiTouch = false;
    /**
     * True from a touch-down until the first multi-pointer move, so the synthetic down event
     * reaches the render view at most once per gesture.
     */
    private boolean pendingTap = false;
    private float touchSlop = 0;

    /**
     * Both offset arrays are allocated in initOnEnter and filled by updateOffsets, so every
     * coordinate conversion needs onEnter to have run first.
     */
    private int[] windowOffset = null;
    private int[] viewOffset = null;
    /**
     * Screen position of the last move that extendStroke accepted; it is the reference for the
     * touch-slop test.
     */
    private float lastX;
    private float lastY;

    /**
     * Reused for every smoothed segment; set and sampled inside addSmoothPoint.
     */
    private BezierCurve curveSegment = new BezierCurve();
    private BezierControlPoints controlPoints = new BezierControlPoints();
    /**
     * Sliding window of screen points used for smoothing. beginStroke seeds it with the start
     * point twice, and addSmoothPoint drops the oldest entry whenever four are held.
     */
    private List<PointF> pointBuffer = new ArrayList<>();

    private DirtyRegionView.Listener modeHandler = null;
    private PDFRenderView renderView = null;
    /**
     * Scratch rectangle returned by getPathBounds; each call overwrites it.
     */
    private RectF tmpRect = new RectF();
    private AnnotationManager annotationManager = null;
    /**
     * Reused by both expandRegion overloads, which reset it before building a translation or a
     * scale.
     */
    private Matrix transformMatrix = new Matrix();

    public InkAnnotationLogic() {
        super(1);
    }

    /**
     * Picks the region handler that fits the current read mode and enters it; a non-null
     * modeHandler also tells the layout listener that the logic is active.
     */
    private void startModeHandler() {
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            modeHandler = new RegionEventHandler(this);
        } else if (ReadModeStateMgr.getInstance().isModeFour()) {
            modeHandler = new ReaderRegionHandler(this);
        }
        modeHandler.onEnter();
    }

    private void stopModeHandler() {
        if (modeHandler != null) {
            modeHandler.onExit();
            modeHandler = null;
        }
    }

    /**
     * Plain Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    private double distanceBetween(PointF currentPoint, PointF lastPoint) {
        double absCurrentX = Math.abs(currentPoint.x - lastPoint.x);
        double absCurrentY = Math.abs(currentPoint.y - lastPoint.y);
        double abs = absCurrentX * absCurrentX + absCurrentY * absCurrentY;
        return Math.sqrt(abs);
    }

    /**
     * Converts a stroke width in page units to screen pixels by projecting a square of that side
     * through getScreenRect and taking its width. For example, width 3 on a page shown at twice
     * its size gives 6. If no screen rectangle comes back, it logs the failure and returns the
     * width unchanged.
     */
    private float toScreenStrokeWidth(float strokeWidth, int pageNum) {
        RectF rect = new RectF(0, 0, strokeWidth, strokeWidth);
        RectF screenRectF = renderView.getReadMgrExpand().getScreenRect(pageNum, rect);
        if (screenRectF != null) {
            return screenRectF.width();
        } else {
            AppLog.error("InkLogic", "setPaintStrokeWidth error, screenRectF is null ");
            return strokeWidth;
        }
    }

    /**
     * For the corner at now, lays a line parallel to the chord between the two segment midpoints,
     * shifts it so it passes through now, and uses its shifted midpoint ends as control points.
     * The split along the chord follows the ratio of the two segment lengths.
     */
    private BezierControlPoints computeControlPoints(PointF previous, PointF now, PointF next) {
        //The midpoints of the line segments between the current point and the previous and next ones
        PointF midPointPrevious = new PointF(0, 0);
        PointF midPointNext = new PointF(0, 0);
        float length1 = 0;
        float length2 = 0;

        //Translation vector
        float vectorX = 0;
        float vectorY = 0;
        //Control point (the desired output)
        float controlX1 = 0;
        float controlY1 = 0;
        float controlX2 = 0;
        float controlY2 = 0;

        //Compute the midpoints of both lines segments
        midPointPrevious.x = (previous.x + now.x) / 2.0f;
        midPointPrevious.y = (previous.y + now.y) / 2.0f;
        midPointNext.x = (now.x + next.x) / 2.0f;
        midPointNext.y = (now.y + next.y) / 2.0f;

        //Determine the lengths of both segments
        //sqrt((Xj-1 - Xj) ^ 2 + (Yj-1 - Yj) ^ 2)
        float dx1 = previous.x - now.x;
        float dy1 = previous.y - now.y;
        length1 = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
        //sqrt((Xj - Xj+1) ^ 2 + (Yj - Yj+1) ^ 2)
        float dx2 = now.x - next.x;
        float dy2 = now.y - next.y;
        length2 = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);

        //Determine the new (x, y) position of the current point (aka Pj)
        //Compute the deltas between the particular midpoint and the current point.
        vectorX = midPointPrevious.x - midPointNext.x;
        vectorY = midPointPrevious.y - midPointNext.y;

        //The distance of the first midpoint from the current point, divided by
        //the total distance between both midpoints determines how much of the
        //delta to apply.
        float magnitude = (length2 / (length1 + length2));
        if (Float.isNaN(magnitude)) {
            magnitude = 0;
        }
        vectorX *= magnitude;
        vectorY *= magnitude;

        // Anchor point on the midpoint chord; in the example, (10,5) plus half of (-5,-5) is
        // (7.5,2.5).
        vectorX = midPointNext.x + vectorX;
        vectorY = midPointNext.y + vectorY;

        //Compute the deltas between the 'centered' midpoint and the current point
        //and use the deltas to adjust the control points.
        vectorX = now.x - vectorX;
        // Shift that moves the anchor onto now, here (2.5,-2.5). Adding it to both midpoints gives
        // the controls (7.5,-2.5) and (12.5,2.5).
        vectorY = now.y - vectorY;

        controlX1 = midPointPrevious.x + vectorX;
        controlY1 = midPointPrevious.y + vectorY;

        controlX2 = midPointNext.x + vectorX;
        controlY2 = midPointNext.y + vectorY;

        //Return control points
        controlPoints.set(new PointF(controlX1, controlY1), new PointF(controlX2, controlY2));

        // Returns the shared holder. set stores new PointF objects, so a control point taken from
        // an earlier call stays valid after the next call.
        return controlPoints;
    }

    /**
     * Allocates an ARGB_8888 cache exactly the size of the sketch view plus a canvas that draws
     * into it, then clears it. Bitmap.createBitmap rejects a width or height of zero, which is why
     * callers check the size first.
     */
    private void initCanvas(int width, int height) {
        if (BaseAnnotationLogic.DEBUG) {
            AppLog.debug("InkLogic", "initCanvas ");
        }
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        clearRegion();
    }

    /**
     * Sends an analytics event under "reading"/"annotator" whose parameter is the localized
     * setting label formatted together with the new value.
     */
    private void reportStatus(@StringRes int stringRes, Object value) {
        Analytics.logEventWithParam("reading", "annotator",
                Analytics.formatString(R.string.als_annotation_format,
                        new Object[]{getContext().getResources().getString(stringRes),
                                String.valueOf(value)}));
    }

    private void applySettingChange(AnnotationEvent settingEvent) {
        // 4: ink color, 5: ink thickness, 3: eraser size
        if (settingEvent.type == 4) {
            // The three type checks are independent, and any other type changes nothing. Color and
            // thickness only affect strokes begun later, because initPenData reads them when a
            // stroke starts.
            strokeColor = settingEvent.color;
            reportStatus(R.string.als_annotation_inkcolor, Integer.toHexString(strokeColor));
        }
        if (settingEvent.type == 5) {
            strokeThickness = settingEvent.thickness;
            reportStatus(R.string.als_annotation_inkthickness, strokeThickness);
        }
        if (settingEvent.type == 3) {
            setEraserRadius(settingEvent.eraserSize);
        }
    }

    /**
     * Repaints the strokes of the top undo event, optionally transforming their paths first.
     */
    private void redrawAll(Matrix matrix) {
        redrawStrokes(matrix, getStrokes());
    }

    /**
     * Clears the cache, then for each stroke recomputes its screen width at the current zoom and
     * draws it. A non-null matrix transforms each path in place, so the change is permanent and
     * must be applied only once.
     */
    private void redrawStrokes(Matrix matrix, List<InkPenData> strokes) {
        DebugChecks.checkNotNull(strokes);
        clearRegion();
        float strokeWidth;
        int pageIndex;
        for (InkPenData penData : strokes) {
            pageIndex = penData.pageNumber;
            strokeWidth = toScreenStrokeWidth(penData.width, pageIndex);
            penData.paint.setStrokeWidth(strokeWidth);
            if (matrix != null) {
                penData.path.transform(matrix);
            }
            cacheCanvas.drawPath(penData.path, penData.paint);
            drawStrokeBounds(penData.path);
        }
        invalidateView();
    }

    /**
     * Samples the cubic at floor(length) evenly spaced t values from 0 up to, but not including,
     * 1. For example, a length of 25.7 gives 25 samples at t = 0, 0.04, …, 0.96. A segment shorter
     * than 1 px gives no samples.
     */
    private void addCurveSamples(BezierCurve curveSegment) {
        float curveSegLen = curveSegment.length();
        int steps = (int) Math.floor(curveSegLen);
        PointF lastPoint = new PointF();
        PointF p = new PointF();
        for (int i = 0; i < steps; i++) {
            float t = (float) i / steps;
            float t2 = t * t;
            float t3 = t2 * t;
            float nt = 1 - t;
            float nt2 = nt * nt;
            float nt3 = nt2 * nt;

            float px = nt3 * curveSegment.start.x
                    + 3 * nt2 * t * curveSegment.control1.x
                    + 3 * nt * t2 * curveSegment.control2.x
                    + t3 * curveSegment.end.x;

            float py = nt3 * curveSegment.start.y
                    + 3 * nt2 * t * curveSegment.control1.y
                    + 3 * nt * t2 * curveSegment.control2.y
                    + t3 * curveSegment.end.y;

            p.set(px, py);

            // A sample is kept only when it is more than 10 px from the last kept one. Kept
            // samples are clamped into drawBounds and converted to page coordinates; samples that
            // map to no page are skipped but still move the reference point.
            if (distanceBetween(lastPoint, p) > 10.0) {
                float x = Math.min(Math.max(p.x, drawBounds.left), drawBounds.right);
                float y = Math.min(Math.max(p.y, drawBounds.top), drawBounds.bottom);

                PointF pp = toPagePoint(x, y);
                if (pp != null) {
                    currentStroke.points.add(pp);
                }

                lastPoint.set(p.x, p.y);
            }

            // Makes the first sample the reference for the spacing test, whether or not it was
            // kept.
            if (i == 0) {
                lastPoint.set(p.x, p.y);
            }
        }

    }

    /**
     * Needs at least two page points; a tap that never moved has one, and endStroke discards it.
     */
    private boolean hasPoints(InkPenData penData) {
        return penData != null && (penData.points != null && penData.points.size() > 1);
    }

    /**
     * DebugChecks verbosity follows whether the requested radius was positive; after that, any
     * value below 1, including the initial -1, becomes 30.
     */
    private void setEraserRadius(int newRadius) {
        eraserRadius = newRadius;
        DebugChecks.setVerbose(eraserRadius > 0);
        if (eraserRadius < 1) {
            eraserRadius = 30;
        }
    }

    /**
     * Unlike redrawStrokes, this walks every event in the undo list, not just the top one, so
     * older states stay aligned with the page after a scroll or zoom and still fit when undo
     * exposes them.
     */
    private synchronized void transformAllStrokes(Matrix m) {
        for (PenEvent penEvent : getUndoStack().getUndoList()) {
            List<InkPenData> penDataList = penEvent.getPenDataList();
            if (penDataList == null) {
                continue;
            }
            for (InkPenData penData : penDataList) {
                float strokeWidth = toScreenStrokeWidth(penData.width, penData.pageNumber);
                penData.paint.setStrokeWidth(strokeWidth);
                if (m != null) {
                    penData.path.transform(m);
                }
            }
        }
    }

    /**
     * Clamps the lift point into the page before committing, so a finger that left the page still
     * ends on its edge.
     */
    private void finishStrokeAt(float x, float y) {
        x = Math.min(Math.max(x, drawBounds.left), drawBounds.right);
        y = Math.min(Math.max(y, drawBounds.top), drawBounds.bottom);

        endStroke(x, y);

        sketchView.invalidate();
    }

    /**
     * Clamps coordinates at zero, then runs the stroke lifecycle: down starts a stroke, move
     * extends it, and up or cancel finishes it. It returns false for pointer-down and for a lift
     * during a multi-touch gesture; otherwise it invalidates and returns true.
     */
    private boolean handleTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        x = Math.max(0, x);
        y = Math.max(0, y);

        switch (event.getAction()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The stroke was already finished on the first multi-touch move, so the lift is
                // left alone.
                if (inMultiTouch) {
                    return false;
                }

                if (drawBounds != null) {
                    finishStrokeAt(x, y);
                }

                break;
            case MotionEvent.ACTION_DOWN:
                // A down outside any page, or inside its padding band, leaves drawBounds null, and
                // no stroke starts.
                updateDrawBounds(x, y);
                if (drawBounds != null) {
                    initPenData(x, y);
                    sketchView.invalidate();

                    beginStroke(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A second finger commits the partial stroke. endStroke nulls drawBounds, so later
                // moves in the same gesture only return true.
                if (inMultiTouch) {
                    if (drawBounds != null) {
                        finishStrokeAt(x, y);
                        invalidateView();
                    }
                    return true;
                }
                // The finger started off the page, so each move retries, and a stroke begins as
                // soon as the finger enters a page.
                if (drawBounds == null) {
                    updateDrawBounds(x, y);
                    if (drawBounds != null) {
                        initPenData(x, y);
                        sketchView.invalidate();

                        beginStroke(x, y);
                    }
                } else {
                    x = Math.min(Math.max(x, drawBounds.left), drawBounds.right);
                    y = Math.min(Math.max(y, drawBounds.top), drawBounds.bottom);

                    extendStroke(x, y);
                }
                // Stores the clamped position, which the debug eraser circle in onDraw uses.
                touchX = x;
                touchY = y;
                break;
            default:
                break;
        }

        invalidateView();
        return true;
    }

    /**
     * Adds the point to the window. Once four points are held, it emits a cubic between the second
     * and third points, so the drawn path trails the finger by one point. It returns the segment
     * end in page coordinates, or the raw point's page coordinates while fewer than four are held.
     */
    private PointF addSmoothPoint(float x, float y) {

        pointBuffer.add(new PointF(x, y));
        PointF endPoint = null;
        //Calculate the new control points if there are more than three current points.
        if (pointBuffer.size() > 3) {
            //Determine the prior control points
            PointF controlPrev = computeControlPoints(pointBuffer.get(0), pointBuffer.get(1), pointBuffer.get(2)).control2;

            //Determine the posterior control points
            PointF controlNext = computeControlPoints(pointBuffer.get(1), pointBuffer.get(2), pointBuffer.get(3)).control1;

            // Each control point comes from the triple centred on its own segment end, so
            // consecutive segments share tangent directions at their joins.
            curveSegment.set(pointBuffer.get(1), controlPrev, controlNext, pointBuffer.get(2));
            // Segments of 20 px or less add no interior samples; only their end point is offered
            // to the stroke by extendStroke.
            if (distanceBetween(pointBuffer.get(1), pointBuffer.get(2)) > 20.0) {
                addCurveSamples(curveSegment);
            }
            // In debug drawing outside eraser mode, the path records a circle at each segment end
            // instead of the curve.
            if (DEBUG_DRAW && !isEraserMode()) {//debug use circle
                currentStroke.path.addCircle(pointBuffer.get(2).x, pointBuffer.get(2).y, currentStroke.paint.getStrokeWidth() / 2, Path.Direction.CW);
            } else {
                currentStroke.path.cubicTo(controlPrev.x, controlPrev.y, controlNext.x, controlNext.y, pointBuffer.get(2).x, pointBuffer.get(2).y);
            }

            //for callee
            endPoint = toPagePoint(pointBuffer.get(2).x, pointBuffer.get(2).y);

            //Do not need services beyond this, remove the top point
            pointBuffer.remove(0);
        } else {
            // While the window is still filling, no curve is drawn and only the raw point is
            // reported.
            endPoint = toPagePoint(x, y);
        }

        return endPoint;
    }

    private void dispatchToScroll(MotionEvent event) {
        // During a multi-touch gesture the render view already receives the touches, so the scroll
        // handler is skipped.
        if (!inMultiTouch) {
            getScrollHandler().handleTouch(event);
        }
    }

    private void updateDrawBounds(float x, float y) {
        // Recomputed on every down, and on moves that have no page yet.
        drawBounds = getPageBounds(x, y);
    }

    /**
     * Builds a fresh paint and InkPenData for the page under the clamped point, and returns early
     * without touching currentStroke if no page is found. Eraser traces take their width from the
     * eraser size; ink takes the current color and thickness. The stored width stays in page
     * units, and only the paint gets the screen width.
     */
    private void initPenData(float x, float y) {
        if (drawBounds != null) {
            x = Math.min(Math.max(x, drawBounds.left), drawBounds.right);
            y = Math.min(Math.max(y, drawBounds.top), drawBounds.bottom);
        }

        PageBounds pageCache = getPageCache(x, y);
        if (pageCache == null) {
            return;
        }

        if (BaseAnnotationLogic.DEBUG) {
            AppLog.debug("InkLogic", "initPenData pageCache pageNum = " + pageCache.pageNumber);
        }

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        strokeCapIndex = Paint.Cap.ROUND.ordinal();

        //save the stroke, and attach paint and path
        currentStroke = new InkPenData();
        currentStroke.path = new Path();
        currentStroke.paint = paint;
        currentStroke.strokeCap = strokeCapIndex;
        currentStroke.points = new ArrayList<>();
        currentStroke.pageNumber = pageCache.pageNumber;

        if (isEraserMode()) {
            currentStroke.color = 0xBBDBDBDB;
            currentStroke.width = getEraserSize();
        } else {
            currentStroke.color = strokeColor;
            currentStroke.width = strokeThickness;
        }

        float strokeWidth = toScreenStrokeWidth(currentStroke.width, currentStroke.pageNumber);

        currentStroke.paint.setColor(currentStroke.color);
        currentStroke.paint.setStrokeWidth(strokeWidth);

    }

    public void clearRegion() {
        // Needs the cache bitmap and canvas from initCanvas.
        cacheBitmap.eraseColor(Color.TRANSPARENT);
        cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    private void redrawCurrent() {
        redrawAll(null);
    }

    private List<InkPenData> getStrokes() {
        // The top undo event holds the whole stroke set on display; an empty PenEvent stands in
        // when nothing can be undone.
        return getPendingEvent().getPenDataList();
    }

    private InkEraser getEraser() {
        if (eraser == null) {
            eraser = new InkEraser(this);
        }
        return eraser;
    }

    /**
     * Leaves viewOffset holding the sketch view's window position minus the render view's. Adding
     * it to a sketch-view point gives render-view coordinates.
     */
    private void updateOffsets() {
        renderView.getLocationInWindow(windowOffset);
        sketchView.getLocationInWindow(viewOffset);
        viewOffset[0] -= windowOffset[0];
        viewOffset[1] -= windowOffset[1];
    }

    private InkGestureHandler getScrollHandler() {
        // Created lazily on first use; onExit releases it and sets it back to null.
        if (scrollHandler == null) {
            scrollHandler = new InkGestureHandler(sketchView);
        }
        return scrollHandler;
    }

    /**
     * Offsets and renderView must be set before anything converts coordinates. The cache is built
     * only when the view already has a size; otherwise the layout listener builds it once layout
     * happens.
     */
    private void initOnEnter() {
        if (BaseAnnotationLogic.DEBUG) {
            AppLog.debug("InkLogic", "initOnEnter ");
        }

        annotationManager = AnnotationManager.getInstance();
        viewOffset = new int[2];
        windowOffset = new int[2];
        renderView = annotationManager.getRenderView();
        // Minimum movement of 3 dp before extendStroke accepts the first moves; at density 2 this
        // is 6 px.
        touchSlop = ScreenInfo.getDensity() * 3.0f;

        startModeHandler();

        int width = sketchView.getWidth();
        int height = sketchView.getHeight();
        if (width > 0 && height > 0) {
            initCanvas(width, height);
        } else {
            if (BaseAnnotationLogic.DEBUG) {
                AppLog.debug("InkLogic", "initOnEnter width = " + width + " , height = " + height);
            }
        }

        if (DEBUG_DRAW) {
            initDebugPaint();
        }
    }

    private void initDebugPaint() {
        debugPaint = new Paint();
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setStrokeJoin(Paint.Join.ROUND);
        debugPaint.setStrokeCap(Paint.Cap.ROUND);
        debugPaint.setColor(Color.YELLOW);
        debugPaint.setAntiAlias(true);
        debugPaint.setDither(true);
        DashPathEffect pe = new DashPathEffect(new float[]{20, 10}, 0);
        debugPaint.setPathEffect(pe);
        debugPaint.setStrokeWidth(5);
    }

    private void invalidateView() {
        // Logs and returns if setSketchPad was never called.
        if (sketchView == null) {
            AppLog.error("InkLogic", "invalidate: error");
            return;
        }
        sketchView.invalidate();
    }

    private boolean isEraserMode() {
        return inkMode != 0;
    }


    //-----------gestures and touches----------------------

    private boolean handleEraserTouch(MotionEvent event) {
        // In debug drawing, the eraser circle follows every raw event.
        if (DEBUG_DRAW) {
            touchX = event.getX();
            touchY = event.getY();
            invalidateView();
        }

        // mode 1 scrolls the page, mode 2 draws the eraser trace
        if (inkMode == 1) {
            // The eraser always receives the event along with the mode and the multi-touch flag,
            // and its result is what this method returns.
            dispatchToScroll(event);
        } else if (inkMode == 2) {
            handleTouchEvent(event);
        }
        return getEraser().dispatchTouch(event, inkMode, inMultiTouch);
    }

    private void extendStroke(float x, float y) {
        float dx = Math.abs(lastX - x);
        float dy = Math.abs(lastY - y);

        // Moves shorter than touchSlop on both axes are ignored until the stroke has two points,
        // which filters jitter around the start. After that, every move is smoothed.
        if (dx >= touchSlop || dy >= touchSlop || hasPoints(currentStroke)) {
            //curve
            PointF endPoint = addSmoothPoint(x, y);

            if (endPoint != null) {
                if (!currentStroke.points.isEmpty()) {
                    PointF lastPoint = currentStroke.points.get(currentStroke.points.size() - 1);
                    // Each stored page point is kept more than 10 units from the previous one;
                    // points closer than that are dropped.
                    if (distanceBetween(lastPoint, endPoint) > 10.0) {
                        currentStroke.points.add(endPoint);
                    } else {
                        if (BaseAnnotationLogic.DEBUG) {
                            AppLog.debug("InkLogic", "handleTouchMove Ignore less than INK_TRACE_TOLERANCE_MIN");
                        }
                    }
                } else {
                    currentStroke.points.add(endPoint);
                }

            }

            // Updated only for accepted moves, so slow drift adds up until it passes the slop.
            lastX = x;
            lastY = y;
        }
    }

    private void beginStroke(float x, float y) {
        // The document is marked modified at every stroke start, including taps that endStroke
        // later discards.
        DocumentManager.getInstance().getDocument().markModified();
        currentStroke.path.moveTo(x, y);

        lastX = x;
        lastY = y;

        pointBuffer.clear();

        // If the start point maps to no page, nothing is recorded and the window stays empty.
        PointF p = toPagePoint(lastX, lastY);
        if (p != null) {
            currentStroke.points.add(p);
            //add start dummy point
            pointBuffer.add(new PointF(lastX, lastY));
            // The start point is stored twice, so the first real move completes a triple with the
            // start as its own predecessor.
            PointF headPoint = pointBuffer.get(0);
            pointBuffer.add(new PointF(headPoint.x, headPoint.y));
        }
    }

    private void endStroke(float x, float y) {
        // Only ink strokes with two or more points are committed; eraser traces and taps are just
        // reset below.
        if (hasPoints(currentStroke) && !isEraserMode()) {

            // The final point is added before the path is drawn into the cache.
            extendStroke(x, y);

            cacheCanvas.drawPath(currentStroke.path, currentStroke.paint);
            drawStrokeBounds(currentStroke.path);

            // The new event is seeded from the current top event through copyFrom, then gets this
            // stroke. Pushing it makes it the top event that getStrokes and every redraw read.
            PenEvent penEvent = createEvent();
            penEvent.setState(1);
            penEvent.addPenData(currentStroke);

            getUndoStack().push(penEvent);

            annotationManager.pushHistory(this);
        }

        // The stroke state is reset whether or not anything was committed.
        currentStroke = null;
        drawBounds = null;
        pointBuffer.clear();
    }

    private PenEvent getPendingEvent() {
        PenEvent result = new PenEvent();
        return getUndoStack().canUndo() ? getUndoStack().peek() : result;
    }

    private void releaseCache() {
        // Recycles the bitmap and drops every cache reference; a later call finds null and only
        // reassigns nulls.
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
        }
        cacheBitmap = null;
        cacheCanvas = null;
        bitmapPaint = null;
    }

    /**
     * Returns the shared tmpRect, which the next call overwrites, so callers must copy it to keep
     * it. withPadding grows each side by HIT_PADDING.
     */
    RectF getPathBounds(Path path, boolean withPadding) {
        tmpRect.setEmpty();
        path.computeBounds(tmpRect, true);
        if (withPadding) {
            tmpRect.left -= HIT_PADDING;
            tmpRect.top -= HIT_PADDING;
            tmpRect.right += HIT_PADDING;
            tmpRect.bottom += HIT_PADDING;
        }
        return tmpRect;
    }

    /**
     * Redoes the next event and repaints from the new top; returns null when nothing can be
     * redone.
     */
    @Override
    public AnnotationResult getResult() {
        if (getUndoStack().canRedo()) {
            getUndoStack().redo();
            redrawCurrent();
            return AnnotationResult.of(true, null);
        }
        return null;
    }

    /**
     * Follows a scroll by translating every stored path by (dx, dy), then repainting the top
     * event.
     */
    public void expandRegion(float dx, float dy) {
        if (BaseAnnotationLogic.DEBUG) {
            AppLog.debug("InkLogic", "onScroll dx = " + dx + " , dy = " + dy);
        }
        transformMatrix.reset();
        transformMatrix.postTranslate(dx, dy);
        transformAllStrokes(transformMatrix);
        redrawCurrent();
    }

    /**
     * Follows a zoom by scaling every path around (px, py); stroke widths are recomputed at the
     * new zoom as part of the same pass.
     */
    public void expandRegion(float zoomX, float zoomY, float px, float py) {
        if (BaseAnnotationLogic.DEBUG) {
            AppLog.debug("InkLogic", "onScroll zoomX = " + zoomX + " , zoomY = " + zoomY + " , px = " + px + " , py = " + py);
        }
        transformMatrix.reset();
        transformMatrix.postScale(zoomX, zoomY, px, py);
        transformAllStrokes(transformMatrix);
        redrawCurrent();
    }

    /**
     * Layers the cache bitmap, then the stroke in progress, then, in eraser mode, the gesture
     * handler's drawing.
     */
    @Override
    public void onDraw(Canvas canvas, RectF dirtyRect) {
        if (BaseAnnotationLogic.DEBUG) {
            AppLog.debug("InkLogic", "onDraw ");
        }
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
        }
        if (currentStroke != null && currentStroke.path != null) {
            canvas.drawPath(currentStroke.path, currentStroke.paint);
        }
        if (isEraserMode()) {
            getScrollHandler().draw(canvas);
            if (DEBUG_DRAW) {
                canvas.drawCircle(touchX, touchY, getEraserSize() / 2, debugPaint);
            }
        }
    }

    /**
     * Debug outlines are drawn into the cache, so they vanish on the next redraw.
     */
    void drawDebugPath(Path path) {
        if (DEBUG_DRAW) {
            DebugChecks.checkNotNull(path);
            cacheCanvas.drawPath(path, debugPaint);
        }
    }

    void drawDebugRect(RectF rect) {
        if (DEBUG_DRAW) {
            DebugChecks.checkNotNull(rect);
            DebugChecks.checkNotNull(debugPaint);
            DebugChecks.checkNotNull(debugPaint);
            cacheCanvas.drawRect(rect, debugPaint);
        }
    }

    /**
     * Software layer for the sketch view. On every layout change while the logic is active, the
     * cache bitmap is released, reallocated at the new size and all strokes are repainted into it.
     */
    public void setSketchPad(View view) {
        sketchView = view;
        sketchView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        sketchView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = sketchView.getWidth();
                int height = sketchView.getHeight();
                if (BaseAnnotationLogic.DEBUG) {
                    AppLog.debug("InkLogic", "setSketchPad width = " + width + " , heigth = " + height);
                }
                if (modeHandler == null) {
                    return;
                }
                releaseCache();
                initCanvas(width, height);
                redrawCurrent();
            }
        });
    }

    void applyEvent(PenEvent penEvent) {
        // Pushes an event built elsewhere, records it in the manager history, and repaints only
        // that event's strokes.
        DebugChecks.checkNotNull(penEvent);
        getUndoStack().push(penEvent);
        annotationManager.pushHistory(this);
        redrawStrokes(penEvent.getPenDataList());
    }

    @Override
    public void onPrepare(AnnotationEvent event) {
        applySettingChange(event);
    }

    @Override
    public void onEnter(AnnotationConfig setting) {
        // The base class is entered first. The sketch pad must already be set, because initOnEnter
        // reads its size.
        super.onEnter(setting);
        strokeColor = setting.color;
        strokeThickness = setting.thickness;
        setEraserRadius(setting.eraserSize);
        initOnEnter();
    }

    void redrawStrokes(List<InkPenData> strokes) {
        redrawStrokes(null, strokes);
    }

    public boolean setMode(int mode) {
        // without strokes there is nothing to erase
        if (getStrokes().isEmpty()) {
            // With no strokes there is nothing to erase, so the mode falls back to drawing; the
            // return value says whether the requested mode took effect.
            inkMode = 0;
            return false;
        }
        inkMode = mode;
        return true;
    }

    public boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
        // All gesture callbacks pass only the current event to onTouch, so the distances are
        // ignored.
        return onTouch(current);
    }

    @Override
    public AnnotationResult getPreviousResult() {
        // Undoes by popping the top event, then repaints the strokes of the event now on top.
        if (getUndoStack().canUndo()) {
            getUndoStack().pop();
            redrawCurrent();
            return AnnotationResult.of(true, null);
        }
        return null;
    }

    void drawStrokeBounds(Path path) {
        // In debug drawing, outlines each stroke's unpadded bounds.
        if (DEBUG_DRAW) {
            DebugChecks.checkNotNull(path);
            drawDebugRect(getPathBounds(path, false));
        }
    }

    public boolean onDown(MotionEvent event) {
        return onTouch(event);
    }

    /**
     * Converts the point to render-view coordinates, finds the page there, and brings its
     * rectangle back into sketch coordinates inset by HIT_PADDING. It returns null for a point in
     * the padding band. For example, with 16 px padding and a page spanning 0 to 1000, x = 10 is
     * rejected.
     */
    RectF getPageBounds(float x, float y) {
        updateOffsets();
        float windowX = x + viewOffset[0];
        float windowY = y + viewOffset[1];
        PageBounds page = renderView.getReadMgrExpand().findPageAt(windowX, windowY);
        if (page != null) {
            float padding = HIT_PADDING;
            RectF bounds = new RectF(page.getPageRect());
            bounds.offset(-viewOffset[0], -viewOffset[1]);
            bounds.set(bounds.left + padding, bounds.top + padding, bounds.right - padding, bounds.bottom - padding);
            if (!bounds.contains(x, y)) {
                return null;
            }
            return bounds;
        }
        return null;
    }

    public void onCancel() {}

    public boolean onUp(MotionEvent event) {
        return onTouch(event);
    }

    /**
     * Does the same lookup without the inset, so a point in the padding band still finds its page.
     */
    PageBounds getPageCache(float x, float y) {
        updateOffsets();
        float windowX = x + viewOffset[0];
        float windowY = y + viewOffset[1];
        PageBounds page = renderView.getReadMgrExpand().findPageAt(windowX, windowY);
        if (page != null) {
            return page;
        }
        AppLog.error("InkLogic", "getPageCache failed");
        return null;
    }

    /**
     * A down resets the gesture flags, but an ongoing render-view scroll marks the gesture as
     * multi-touch at once. A move with several pointers switches to multi-touch and forwards a
     * synthetic down to the render view once, so the render view can take over the gesture.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            inMultiTouch = false;
            pendingTap = true;
            if (getRenderView().getScrollMgr().isScrolling()) {
                inMultiTouch = true;
                pendingTap = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (inMultiTouch || event.getPointerCount() > 1) {
                inMultiTouch = true;
                if (pendingTap) {
                    pendingTap = false;
                    // hand the gesture to the render view, starting with a down event
                    MotionEvent downEvent = MotionEvent.obtain(event);
                    downEvent.setAction(MotionEvent.ACTION_DOWN);
                    getRenderView().dispatchTouchEvent(downEvent);
                    downEvent.recycle();
                }
            }
            // A single-pointer move is never intercepted, even after multi-touch has started.
            if (event.getPointerCount() == 1) {
                return false;
            }
        }
        return inMultiTouch;
    }

    /**
     * Returns the page-space point for a sketch-view position; handleTouchEvent and
     * addCurveSamples treat a null result as off-page.
     */
    PointF toPagePoint(float x, float y) {
        updateOffsets();
        float windowX = x + viewOffset[0];
        float windowY = y + viewOffset[1];
        return renderView.getReadMgrExpand().getPageOriginalPoint(windowX, windowY);
    }

    public boolean onTouch(MotionEvent event) {
        // Eraser mode takes every event whenever inkMode is not 0.
        if (isEraserMode()) {
            return handleEraserTouch(event);
        }
        return handleTouchEvent(event);
    }

    @Override
    public void onExit() {
        // The strokes are handed to addInkTrace before teardown. Then the region handler, cache,
        // scroll handler and stroke state are cleared, and the base class exits last.
        List<InkPenData> strokes = getStrokes();
        if (!strokes.isEmpty()) {
            AnnotationUtil.addInkTrace(strokes, getContext());
            if (BaseAnnotationLogic.DEBUG) {
                AppLog.error("InkLogic", "onExit: addInkTrace");
            }
        }
        stopModeHandler();
        releaseCache();
        inkMode = 0;
        if (scrollHandler != null) {
            scrollHandler.release();
            scrollHandler = null;
        }
        currentStroke = null;
        pointBuffer.clear();
        drawBounds = null;
        invalidateView();
        super.onExit();
    }

    /**
     * Used as the eraser trace width and, halved, as the radius of the debug circle.
     */
    float getEraserSize() {
        return eraserRadius;
    }

    PenEvent createEvent() {
        // Starts from the top event through copyFrom, so a new event carries on from the current
        // state; with an empty stack it stays empty.
        PenEvent result = new PenEvent();
        if (!getUndoStack().isEmpty()) {
            PenEvent lastEvent = getUndoStack().peek();
            if (lastEvent != null) {
                result.copyFrom(lastEvent);
            }
        }
        return result;
    }

    /**
     * Holder for the two control points that computeControlPoints writes; one instance is reused
     * for every call.
     */
    public class BezierControlPoints {
        public PointF control1;
        public PointF control2;

        public BezierControlPoints set(PointF first, PointF second) {
            control1 = first;
            control2 = second;
            return this;
        }
    }

}
