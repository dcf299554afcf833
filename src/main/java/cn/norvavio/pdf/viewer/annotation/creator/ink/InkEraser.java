/*
 * Erases ink strokes held in a PenEvent in one of two ways chosen by dispatchTouch. Type 1 removes
 * whole strokes that have a sampled point within half the stroke width of the touched page point,
 * and applies the event with state 2. Type 2 follows the finger: DOWN takes a new event from the
 * callback and the page under the finger, each MOVE of more than 8 units adds the swept band to
 * eraseRegion, and UP, CANCEL or a MOVE flagged as move commits. The commit checks the page's
 * strokes against the region, replaces each hit stroke by its runs of points outside the region,
 * and passes the event to the callback with state 3.
 */
package cn.norvavio.pdf.viewer.annotation.creator.ink;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

import base.lib.core.DebugConfig;
import app.debug.DebugChecks;
import app.io.AppLog;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.annotation.AnnotationConstants;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InkEraser {
    /**
     * Gates all log output.
     */
    private static final boolean DEBUG = DebugConfig.enabled;

    @Retention(RetentionPolicy.SOURCE)
    public @interface InkEraserType {
    }

    /**
     * Event created on DOWN and erased on commit; commitErase nulls it, so a gesture commits at
     * most once.
     */
    private PenEvent currentEvent = null;
    private InkAnnotationLogic callback = null;
    /**
     * Screen rectangle of the page under the finger, used to clamp touch points; pageBounds
     * supplies the page number.
     */
    private RectF eraseBounds = null;
    private PageBounds pageBounds = null;
    private EraserPath eraserPath = new EraserPath();
    /**
     * Scratch region for one segment, overwritten by each pathToRegion call.
     */
    private Region pathRegion = new Region();
    /**
     * Display-sized clip rectangle for setPath, so path parts outside (0,0) to the display size
     * are dropped.
     */
    private Region pageRegion = new Region();
    /**
     * Union of all segments swept during the current gesture; emptied on DOWN.
     */
    private Region eraseRegion = new Region();
    /**
     * Reused per commit and cleared at the start of collectEraseInfo.
     */
    private List<InkEraser.EraseInfo> eraseInfos = new ArrayList();

    public InkEraser(InkAnnotationLogic callback) {
        this.callback = callback;
        View renderView = AnnotationManager.getInstance().getRenderView();
        this.pageRegion.setEmpty();
        this.pageRegion.set(0, 0, DisplayUtils.getDisplayWidth(renderView.getContext()), DisplayUtils.getDisplayHeight(renderView.getContext()));
    }

    private Region pathToRegion(Path path) {
        this.pathRegion.setEmpty();
        // The returned region is shared, so callers must use it (here by a union) before calling
        // again.
        this.pathRegion.setPath(path, this.pageRegion);
        DebugChecks.setEnabled(this.pathRegion.isEmpty());
        return this.pathRegion;
    }

    /**
     * Returns null when the region or stroke list is missing or empty, or when no stroke was
     * touched.
     */
    private synchronized PenEvent collectEraseInfo(Region eraseRegion, int pageIndex, PenEvent inkEvent) {
        List<InkPenData> penDataList = inkEvent.getPenDataList();
        if (eraseRegion != null && penDataList != null && !penDataList.isEmpty()) {
            this.eraseInfos.clear();
            Iterator i = penDataList.iterator();

            while (i.hasNext()) {
                InkPenData penData = (InkPenData) i.next();
                DebugChecks.checkNotNull(penData);
                DebugChecks.checkNotNull(penData.points);
                if (this.isCandidate(pageIndex, penData, eraseRegion)) {
                    InkEraser.EraseInfo eraseInfo = new InkEraser.EraseInfo();
                    // The index is kept so doPartialErase can fetch the stroke object from the
                    // event's list.
                    eraseInfo.targetIndex = penDataList.indexOf(penData);

                    // Builds inclusive [start, end] pairs of runs of points outside the region: an
                    // outside point opens a run when the count is even, an inside point closes it
                    // at the previous index when the count is odd. Bit 1 records an outside point,
                    // bit 16 an inside one. Example: six points with 2 and 3 inside give [0, 1, 4]
                    // and state 17.
                    for (int pointIndex = 0; pointIndex < penData.points.size(); ++pointIndex) {
                        PointF point = penData.points.get(pointIndex);
                        int indexCount = eraseInfo.notContainIndices.size();
                        if (!eraseRegion.contains((int) point.x, (int) point.y)) {
                            eraseInfo.eraseState |= 1;
                            if (indexCount % 2 == 0) {
                                eraseInfo.notContainIndices.add(pointIndex);
                            }
                        } else {
                            eraseInfo.eraseState |= 16;
                            if (!eraseInfo.notContainIndices.isEmpty() && indexCount % 2 == 1) {
                                eraseInfo.notContainIndices.add(pointIndex - 1);
                            }
                        }
                    }

                    // A run still open at the end is closed at the last point, so the example
                    // above becomes [0, 1, 4, 5].
                    if (eraseInfo.eraseState == 17 && eraseInfo.notContainIndices.size() % 2 == 1) {
                        eraseInfo.notContainIndices.add(penData.points.size() - 1);
                    }

                    // Strokes with no point inside the region (state 1) are left untouched.
                    if (eraseInfo.eraseState != 1) {
                        this.eraseInfos.add(eraseInfo);
                    } else if (DEBUG) {
                        AppLog.debug("InkEraser", "performPartialErase Ignore, reason: " + this.eraseStateName(eraseInfo.eraseState));
                    }
                }
            }

            return this.doPartialErase(inkEvent, this.eraseInfos);
        } else {
            return null;
        }
    }

    private PenEvent doPartialErase(PenEvent event, List<InkEraser.EraseInfo> eraseInfoList) {
        // Nothing to erase gives null, so commitErase applies nothing.
        if (eraseInfoList.size() == 0) {
            return null;
        } else {
            DebugChecks.checkNotNull(event);
            // State 3 marks a partial-erase event.
            event.setState(3);
            Iterator iterator = eraseInfoList.iterator();

            InkEraser.EraseInfo eraseInfo;
            // All targets are resolved to objects before any removal, since removing strokes
            // shifts the indices.
            while (iterator.hasNext()) {
                eraseInfo = (InkEraser.EraseInfo) iterator.next();
                eraseInfo.targetPenData = event.getPenDataList().get(eraseInfo.targetIndex);
            }

            if (DEBUG) {
                AppLog.debug("InkEraser", "================doPartialErase start================");
                AppLog.debug("InkEraser", "doPartialErase need erase ink trace count = " + eraseInfoList.size());
            }

            iterator = eraseInfoList.iterator();

            while (true) {
                while (true) {
                    while (iterator.hasNext()) {
                        eraseInfo = (InkEraser.EraseInfo) iterator.next();
                        // Every hit stroke is removed; a fully covered stroke (16) adds nothing
                        // back, a partly covered one (17) adds back each kept run as a new stroke.
                        DebugChecks.setVerbose(event.getPenDataList().remove(eraseInfo.targetPenData));
                        if (DEBUG) {
                            AppLog.debug("InkEraser", "doPartialErase EraseInkInfo = " + eraseInfo);
                        }

                        if (eraseInfo.eraseState == 17) {
                            int notContainRangeCount = eraseInfo.notContainIndices.size();
                            DebugChecks.setVerbose(notContainRangeCount % 2 == 0);

                            // Each pair becomes a subList range with the end made exclusive: [0,
                            // 1, 4, 5] gives 0..2 and 4..6.
                            for (int index = 0; index < notContainRangeCount / 2; ++index) {
                                int fromIndex = eraseInfo.notContainIndices.get(index * 2);
                                int toIndex = eraseInfo.notContainIndices.get(index * 2 + 1) + 1;
                                if (DEBUG) {
                                    AppLog.debug("InkEraser", "doPartialErase fromIndex = " + fromIndex + " , toIndex = " + toIndex);
                                }

                                String log;
                                // Runs of a single point are dropped; the pair [3, 3] gives 3..4
                                // and is ignored.
                                if (toIndex - fromIndex >= 2) {
                                    InkPenData penData = this.splitPenData(eraseInfo.targetPenData, fromIndex, toIndex);
                                    if (penData != null) {
                                        event.addPenData(penData);
                                    } else if (DEBUG) {
                                        log = "doPartialErase Failed, reason: penData create error !!!";
                                        AppLog.error("InkEraser", log);
                                    }
                                } else if (DEBUG) {
                                    log = "doPartialErase Ignore, the points count is less than 2";
                                    AppLog.error("InkEraser", log);
                                }
                            }
                        } else if (eraseInfo.eraseState == 16) {
                        } else if (DEBUG) {
                            AppLog.error("InkEraser", "doPartialErase Failed, reason: error state !!!");
                        }
                    }

                    if (DEBUG) {
                        AppLog.debug("InkEraser", "+++++++++++++++++++doPartialErase end+++++++++++++++++++\n");
                    }

                    return event;
                }
            }
        }
    }

    private InkPenData splitPenData(InkPenData penData, int fromIndex, int toIndex) {
        // The new stroke is made by copyOf(penData, false), gets the run's points appended and its
        // screen path rebuilt by redrawPenData.
        InkPenData splitPenData = InkPenData.copyOf(penData, false);
        splitPenData.points.addAll(penData.points.subList(fromIndex, toIndex));
        if (!splitPenData.points.isEmpty()) {
            this.redrawPenData(splitPenData);
            return splitPenData;
        } else {
            return null;
        }
    }

    /**
     * Names used only in log messages; 17 is the union of bits 1 and 16.
     */
    private String eraseStateName(int eraseState) {
        String stateName;
        switch (eraseState) {
            case 17:
                stateName = "FLAG_ERASER_STATE_CONTAIN_PARTIAL";
                break;
            case 16:
                stateName = "FLAG_ERASER_STATE_CONTAIN_All";
                break;
            case 1:
                stateName = "FLAG_ERASER_STATE_CONTAIN_NO";
                break;
            default:
                stateName = "FLAG_ERASER_STATE_UNKNOWN";
        }

        return stateName;
    }

    private void eraseAt(float x, float y) {
        // The page point is used for the distance test, while the raw screen x and y are tested
        // against each stroke's path bounds.
        PointF point = this.callback.toPagePoint(x, y);
        PenEvent event = this.callback.createEvent();
        List<InkPenData> penDataList = event.getPenDataList();
        float radius;
        if (point != null && penDataList != null) {
            Iterator iterator = penDataList.iterator();

            nextPenData:
            while (true) {
                InkPenData data;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        data = (InkPenData) iterator.next();
                    } while (data == null);
                } while (data.points == null);

                // A cheap bounds test on the stroke's screen path comes before the per-point
                // distance test in page units.
                if (this.containsPoint(x, y, data.path)) {
                    Iterator pointIterator = data.points.iterator();

                    while (true) {
                        PointF pointF;
                        do {
                            if (!pointIterator.hasNext()) {
                                continue nextPenData;
                            }

                            pointF = (PointF) pointIterator.next();
                            // A stroke 4 wide gives radius 2, so a sampled point 1.5 away from the
                            // touch counts as a hit.
                            radius = data.width / 2.0F;
                        } while (!this.isWithinRadius(point, pointF, radius));

                        // Removing through the iterator keeps the iteration valid; the event is
                        // applied after each removal, so several hits cause several applyEvent
                        // calls on the same event.
                        iterator.remove();
                        event.setState(2);
                        this.callback.applyEvent(event);
                        continue nextPenData;
                    }
                }
            }
        }
    }

    private void addTransformedPath(Path sourcePath, int pageNum) {
        // Only in debug mode: maps the page path to the screen with the page's matrix and hands it
        // to the callback to draw.
        if (AnnotationConstants.debugMode) {
            Matrix matrix = AnnotationManager.getInstance().getRenderView().getReadMgrExpand().getMatrix(pageNum);
            Path targetPath = new Path();
            sourcePath.transform(matrix, targetPath);
            this.callback.drawDebugPath(targetPath);
        }

    }

    private void handleTouch(MotionEvent event, boolean move) {
        float x = event.getX();
        float y = event.getY();
        // Negative touch coordinates are clamped to 0.
        x = Math.max(0.0F, x);
        y = Math.max(0.0F, y);
        PointF pointF;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.currentEvent = this.callback.createEvent();
                // The page found at the down point is used for the whole gesture unless none was
                // found.
                this.eraseBounds = this.callback.getPageBounds(x, y);
                this.pageBounds = this.callback.getPageCache(x, y);
                this.eraserPath.reset();
                this.eraseRegion.setEmpty();
                if (this.pageBounds != null && this.eraseBounds != null) {
                    // Clamping keeps the point on the page before conversion; with page left 40
                    // and right 400, x = 20 becomes 40.
                    float clampedX = Math.min(Math.max(x, this.eraseBounds.left), this.eraseBounds.right);
                    float clampedY = Math.min(Math.max(y, this.eraseBounds.top), this.eraseBounds.bottom);
                    pointF = this.callback.toPagePoint(clampedX, clampedY);
                    this.eraserPath.lastY = pointF.y;
                    this.eraserPath.lastX = pointF.x;
                }

                this.eraserPath.setWidth(0.0F + this.callback.getEraserSize());
                break;
            case MotionEvent.ACTION_MOVE:
                // A move-flagged event commits the erase straight away instead of extending the
                // path.
                if (move) {
                    this.commitErase(this.currentEvent);
                    break;
                }

                // With no strokes in the event there is nothing to erase, and the move is ignored.
                if (this.currentEvent != null && !this.currentEvent.getPenDataList().isEmpty()) {
                    if (this.eraseBounds != null && this.pageBounds != null) {
                        float clampedX = Math.min(Math.max(x, this.eraseBounds.left), this.eraseBounds.right);
                        float clampedY = Math.min(Math.max(y, this.eraseBounds.top), this.eraseBounds.bottom);
                        pointF = this.callback.toPagePoint(clampedX, clampedY);
                        if (pointF == null) {
                            return;
                        }

                        // -1 is the reset sentinel for no previous point, so the segment starts at
                        // this point.
                        if (this.eraserPath.lastX == -1.0F || this.eraserPath.lastY == -1.0F) {
                            this.eraserPath.lastX = pointF.x;
                            this.eraserPath.lastY = pointF.y;
                        }

                        // Segments of 8 units or less are skipped and lastX, lastY stay put, so
                        // short moves add up until one passes 8; this also keeps buildPath's
                        // length far from zero.
                        if (this.isFarEnough(this.eraserPath.lastX, this.eraserPath.lastY, pointF.x, pointF.y)) {
                            this.eraserPath.currentX = pointF.x;
                            this.eraserPath.currentY = pointF.y;
                            Path targetPath = this.eraserPath.buildPath();
                            this.eraseRegion.op(this.pathToRegion(targetPath), Region.Op.UNION);
                            // The next segment starts where this one ended.
                            this.eraserPath.reset();
                            this.eraserPath.lastX = pointF.x;
                            this.eraserPath.lastY = pointF.y;
                        }
                        break;
                    }

                    // No page was found at DOWN, so each move looks again; erasing begins once
                    // both bounds are set, with the first point starting the path.
                    this.eraseBounds = this.callback.getPageBounds(x, y);
                    if (this.eraseBounds != null) {
                        float clampedX = Math.min(Math.max(x, this.eraseBounds.left), this.eraseBounds.right);
                        float clampedY = Math.min(Math.max(y, this.eraseBounds.top), this.eraseBounds.bottom);
                        this.pageBounds = this.callback.getPageCache(clampedX, clampedY);
                    }
                }

                return;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (AnnotationConstants.debugMode) {
                    this.addTransformedPath(this.eraseRegion.getBoundaryPath(), this.pageBounds.pageNumber);
                }

                // Commits the gesture and forgets the page; eraseRegion is kept until the next
                // DOWN.
                this.commitErase(this.currentEvent);
                this.eraseBounds = null;
                this.pageBounds = null;
                this.eraserPath.reset();
        }

    }

    private void commitErase(PenEvent event) {
        // With no page nothing is committed and currentEvent is kept; otherwise it is dropped even
        // when nothing changed.
        if (event != null && this.pageBounds != null) {
            event = this.collectEraseInfo(this.eraseRegion, this.pageBounds.pageNumber, event);
            if (event != null) {
                this.callback.applyEvent(event);
            }

            this.currentEvent = null;
        }

    }

    private void redrawPenData(InkPenData penData) {
        DebugChecks.setEnabled(penData.points.isEmpty());
        PDFRenderView renderView = AnnotationManager.getInstance().getRenderView();
        // Page points are mapped to screen points for the path; the first point gets a moveTo and
        // then a lineTo like every other point.
        List<PointF> points = AnnotationUtil.mapToScreenPoints(penData.pageNumber, penData.points, renderView);
        PointF startPoint = points.get(0);
        penData.path.reset();
        penData.path.moveTo(startPoint.x, startPoint.y);
        Iterator iterator = points.iterator();

        while (iterator.hasNext()) {
            PointF pointF = (PointF) iterator.next();
            if (AnnotationConstants.debugMode) {
                // In debug mode each point is drawn as a circle of the eraser's radius instead of
                // a line.
                penData.path.addCircle(pointF.x, pointF.y, this.callback.getEraserSize() / 2.0F, Path.Direction.CW);
            } else {
                penData.path.lineTo(pointF.x, pointF.y);
            }
        }

        this.callback.drawStrokeBounds(penData.path);
    }

    private boolean isFarEnough(float prevX, float prevY, float currX, float currY) {
        // Strictly more than 8 units of straight-line distance.
        return Math.sqrt(Math.pow(prevX - currX, 2.0D) + Math.pow(prevY - currY, 2.0D)) > 8.0D;
    }

    private boolean containsPoint(float x, float y, Path path) {
        DebugChecks.checkNotNull(path);
        RectF bounds = this.callback.getPathBounds(path, true);
        return bounds.contains(x, y);
    }

    /**
     * Only strokes on the erase page qualify. Strokes with more than 3 points are also dropped
     * when quickReject says the page bounds of their points cannot meet the region. Shorter strokes
     * are always checked point by point.
     */
    private boolean isCandidate(int pageIndex, InkPenData inkPenData, Region eraseRegion) {
        if (inkPenData.pageNumber != pageIndex) {
            return false;
        } else {
            if (inkPenData.points.size() > 3) {
                Rect validRect = this.getPointBounds(inkPenData.points);
                if (!eraseRegion.isEmpty() && !validRect.isEmpty() && validRect.width() > 0 && validRect.height() > 0 && eraseRegion.quickReject(validRect)) {
                    return false;
                }
            }

            return true;
        }
    }

    private Rect getPointBounds(List<?> points) {
        PointF first = (PointF) points.get(0);
        RectF bounds = new RectF(first.x, first.y, first.x, first.y);
        for (int i = 1; i < points.size(); ++i) {
            PointF point = (PointF) points.get(i);
            bounds.union(point.x, point.y);
        }
        // Floor and ceiling plus 1 put the far edge inside the exclusive Rect: x from 2.3 to 7.6
        // gives left 2, right 9.
        return new Rect((int) Math.floor(bounds.left), (int) Math.floor(bounds.top), (int) Math.ceil(bounds.right) + 1, (int) Math.ceil(bounds.bottom) + 1);
    }

    private boolean isWithinRadius(PointF eraseTarget, PointF samplePoint, float radius) {
        // Compares squared distances to avoid a square root; a point exactly on the radius counts.
        return Math.pow(eraseTarget.x - samplePoint.x, 2.0D) + Math.pow(eraseTarget.y - samplePoint.y, 2.0D) <= Math.pow(radius, 2.0D);
    }

    boolean dispatchTouch(MotionEvent event, int eraserType, boolean move) {
        // 2: erase the parts of strokes covered by the eraser path, 1: remove whole strokes hit by the touch point
        if (eraserType == 2) {
            this.handleTouch(event, move);
        } else if (eraserType == 1 && !move) {
            this.eraseAt(event.getX(), event.getY());
        }

        return true;
    }

    /**
     * One eraser segment from (lastX, lastY) to (currentX, currentY), built as a rectangle as wide
     * as the eraser.
     */
    private class EraserPath {
        private float width;
        private float lastX;
        private float lastY;
        private float currentX;
        private float currentY;
        private Path path;

        private EraserPath() {
            this.width = -1.0F;
            this.lastX = -1.0F;
            this.lastY = -1.0F;
            this.currentX = -1.0F;
            this.currentY = -1.0F;
            this.path = null;
            this.path = new Path();
        }

        private Path buildPath() {
            DebugChecks.setVerbose(this.width > 1.0F);
            float radius = this.width / 2.0F;
            // Example: last (0,0), current (10,0), width 4 give forward (1,0), left (0,-1) and
            // corners (10,-2), (10,2), (0,2), (0,-2); the ends have no caps.
            PointF forward = new PointF(this.currentX - this.lastX, this.currentY - this.lastY);
            float length = forward.length();
            forward.x /= length;
            forward.y /= length;
            PointF left = new PointF(forward.y, -forward.x);
            PointF curLeft = new PointF(this.currentX + left.x * radius, this.currentY + left.y * radius);
            PointF curRight = new PointF(this.currentX - left.x * radius, this.currentY - left.y * radius);
            PointF prevLeft = new PointF(this.lastX + left.x * radius, this.lastY + left.y * radius);
            PointF prevRight = new PointF(this.lastX - left.x * radius, this.lastY - left.y * radius);
            this.path.reset();
            this.path.moveTo(curLeft.x, curLeft.y);
            this.path.lineTo(curRight.x, curRight.y);
            this.path.lineTo(prevRight.x, prevRight.y);
            this.path.lineTo(prevLeft.x, prevLeft.y);
            this.path.close();
            return this.path;
        }

        private void setWidth(float width) {
            this.width = width;
        }

        /**
         * Width is kept, since it is set once per gesture on DOWN.
         */
        private void reset() {
            this.path.reset();
            this.lastX = -1.0F;
            this.lastY = -1.0F;
            this.currentX = -1.0F;
            this.currentY = -1.0F;
        }
    }

    private class EraseInfo {
        private int eraseState;
        private int targetIndex;
        private InkPenData targetPenData;
        /**
         * Inclusive start and end indices of runs of points outside the region, stored in pairs.
         */
        private List<Integer> notContainIndices;

        private EraseInfo() {
            this.eraseState = 0;
            this.targetIndex = -1;
            this.targetPenData = null;
            this.notContainIndices = new ArrayList<Integer>();
        }

        @Override
        public String toString() {
            // Used only for debug logging.
            StringBuilder splitRangeIndexString = new StringBuilder();
            splitRangeIndexString.append("[ eraseState = ").append(InkEraser.this.eraseStateName(this.eraseState)).append(" , targetPenDataIndex = ").append(this.targetIndex).append(" , eraserNotContainRangeIndexList = ").append(this.notContainIndices).append(" , eraserNotContainRangeIndexList size = ").append(this.notContainIndices.size());
            if (this.targetPenData != null) {
                splitRangeIndexString.append(" , targetPenData size = ").append(this.targetPenData.points.size());
            }

            splitRangeIndexString.append("]");
            return splitRangeIndexString.toString();
        }
    }
}
