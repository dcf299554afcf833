/*
 * Lets the user move or resize a selected ink annotation on a PDF page by dragging its box or one
 * of its four corner handles, then rewrites the annotation's strokes to fit the new box. Touch
 * events go through handleTouch: a DOWN inside the box starts a drag, MOVE events shift or stretch
 * the screen box, and UP writes the strokes back through commitInkEdit after mapping every point
 * with a rectangle-to-rectangle matrix. Stroke snapshots are pushed onto the inherited cache, and
 * getResult and getPreviousResult replay them through executeOp. The first commit after onEnter
 * waits for the renderer to finish a frame through a one-shot draw listener.
 */
package cn.norvavio.pdf.viewer.annotation.ink.edit;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.debug.DebugChecks;
import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.annotation.AnnotationConstants;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.creator.ink.InkPenData;
import cn.norvavio.pdf.viewer.annotation.edit.BaseAnnotationEdit;
import cn.norvavio.pdf.viewer.annotation.edit.PagePoint;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.geometry.GeometryUtils;
import cn.norvavio.pdf.viewer.geometry.MatrixUtils;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.renderer.DrawListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic arguments: PagePoint carries the edit state (its pageIndex is used as the pen color and
 * positionX as the width), InkItemsHolder is the snapshot stored in the undo cache, and
 * PDFAnnotation is the edited object held in the inherited annotation field.
 */
public class InkAnnotationEdit extends BaseAnnotationEdit<PagePoint, InkItemsHolder, PDFAnnotation> {
    private static final boolean DEBUG2 = false;
    /**
     * Extra margin added around each handle circle when building its touch rectangle, so the grab
     * area is larger than the drawn circle.
     */
    private static final float HANDLE_PADDING = AnnotationConstants.handleSize;
    /**
     * Smallest width or height in pixels that a resize may produce. With a density of 2 this is
     * 100 px, and a smaller result makes resizeRect return null so the move is dropped.
     */
    private static final float MIN_SIZE = ScreenInfo.getDensity() * 50.0f;

    /**
     * Receives the final screen box in endDrag; created in init and released in dispose.
     */
    private ViewportAdjuster editHelper;
    private Paint borderPaint;

    //编辑框
    private RectF screenValidRect;

    //原始的大小，单位是pdf坐标
    private RectF annotationRect;

    /**
     * Current strokes of the annotation in page coordinates. buildHitList reloads them,
     * applyEditState edits them, and they are copied whenever a snapshot is pushed or a trace
     * update is written.
     */
    private List<InkPenData> penDataList;
    /**
     * Holds one entry per stroke, built from its screen-space points. It is dropped at the start
     * of updateAnnotationData and rebuilt after each successful loadAnnotationRect.
     */
    private List<InkHitResult> inkHitList;
    private PDFRenderView renderView;
    private Path path;
    private Paint handlePaint;
    /**
     * The four handle rectangles stay null until the first drawHandles call, so hit testing on
     * them fails until the box has been drawn once.
     */
    private RectF topLeftHandle;
    private RectF topRightHandle;
    private RectF bottomLeftHandle;
    private RectF bottomRightHandle;
    /**
     * Screen position of the last accepted touch point. resizeRect and moveRect measure offsets
     * from it, and onTouchMove advances it after every applied change, so each move adds only the
     * new delta.
     */
    private float downX, downY;
    /**
     * Set by hitTest when a touch lands on a handle and cleared in endDrag; it makes computeRect
     * resize instead of move.
     */
    private boolean scaleMode;
    /**
     * Set when a second finger goes down or when the first touch misses the box. MOVE events are
     * ignored while it is set, until UP or CANCEL clears it.
     */
    private boolean multiTouch;
    /**
     * Page under the current edit. Its page rectangle bounds moves and resizes, and updateInkTrace
     * writes its page number into the strokes.
     */
    private PageBounds pageCache;
    /**
     * Scaled touch slop, fetched lazily from ViewConfiguration on the first check; zero means it
     * has not been loaded yet.
     */
    private int touchSlop;
    /**
     * Integer DOWN position; slop is always measured from here, not from the last move.
     */
    private Point downPoint;
    /**
     * True once a MOVE has passed the slop during the current gesture; UP only rewrites the
     * strokes when it is set.
     */
    private boolean isMoved;
    /**
     * enterPage sets pendingRender, so the first finished drag after entering installs a render
     * listener. renderFinished becomes true once that listener has committed; after that, each
     * drag commits directly on UP.
     */
    private boolean pendingRender, renderFinished;

    /**
     * Non-null only while a one-shot render listener is registered; onExit uses it to commit an
     * edit the listener has not yet handled.
     */
    private DrawListener renderCallback = null;

    /**
     * Starts with every reference cleared. init then creates the paints, the path, an empty stroke
     * list and the screen box, and fetches the render view from AnnotationManager.
     */
    public InkAnnotationEdit() {
        downX = downY = 0;
        scaleMode = false;
        multiTouch = false;
        pageCache = null;
        touchSlop = 0;
        downPoint = new Point();
        isMoved = false;
        pendingRender = renderFinished = false;
        renderCallback = null;
        renderView = null;
        editHelper = null;
        penDataList = null;
        annotationRect = null;
        screenValidRect = null;
        borderPaint = null;
        handlePaint = null;
        path = null;
        topLeftHandle = null;
        topRightHandle = null;
        bottomLeftHandle = null;
        bottomRightHandle = null;
        inkHitList = null;
        init();
    }

    /**
     * Unregisters the pending listener and clears the field, so it is removed only once, whether
     * the render finished first or onExit got there first.
     */
    private void releaseRenderCallback() {
        if (renderCallback != null) {
            renderView.getRender().removeDrawListener(renderCallback);
            renderCallback = null;
        }
    }

    private class InkHitResult {
        public InkHitResult(List<PointF> points, InkPenData penData) {

        }
    }

    /**
     * 提交批注编辑
     */
    private void commitInkEdit() {
        if (DEBUG2) {
            AppLog.debug("InkAnnotationEdit", "updateInkAndUpdateAnnotationData ");
        }
        // Nothing is committed when no strokes are loaded. A pair of toggleRecording calls frames
        // the work: the annotation is recorded before the traces change and again after, and the
        // painter's dirty rect then drives the page refresh. Only a successful trace update
        // reloads the box and pushes a new snapshot, which also adds this editor to the history.
        if (penDataList == null || penDataList.isEmpty()) {
            return;
        }

        toggleRecording();
        recordAnnotation(annotation);

        if (updateInkTrace(penDataList, annotation)) {
            updateAnnotationData(annotation, pageCache);
            recordAnnotation(annotation);
            refreshAnnotation(annotation.getPageIndex(), painter.getDirtyRect());
            pushStack(penDataList, false);
        }
        toggleRecording();
    }

    /**
     * 按下拖动对象APP端改变大小
     *
     * @param x         触点的x坐标
     * @param y         触点的y坐标
     * @param screenRect 批注的屏幕矩形
     * @return 调整大小后的新矩形
     * @see #computeRect(float, float, RectF)
     */
    private RectF resizeRect(float x, float y, RectF screenRect) {
        // Offsets are taken from the last accepted point, not from the original DOWN. The locals
        // named top, left, bottom and right hold the rect's left, top, right and bottom edges, and
        // set() below receives them in that same order, so each edge goes back to its own place.
        final float xOff = x - downX, yOff = y - downY;
        float top = screenRect.left, left = screenRect.top;
        float bottom = screenRect.right, right = screenRect.bottom;

        // The handle is chosen by where the drag origin lies. Example with the bottom-right
        // handle: rect (100,100,300,300), origin (300,300) and touch (320,310) give offsets 20 and
        // 10, so the right edge becomes 320 and the bottom 310.
        if (containsPoint(topLeftHandle, downX, downY)) {
            top += xOff;
            left += yOff;
        } else if (containsPoint(topRightHandle, downX, downY)) {
            left += yOff;
            bottom += xOff;
        } else if (containsPoint(bottomLeftHandle, downX, downY)) {
            right += yOff;
            top += xOff;
        } else if (containsPoint(bottomRightHandle, downX, downY)) {
            right += yOff;
            bottom += xOff;
        }

        // Each edge is clamped to the page rectangle on its own, so dragging past the page stops
        // at its border instead of rejecting the move.
        RectF pageRectF = pageCache.getPageRect();
        if (top < pageRectF.left) {
            top = pageRectF.left;
        }
        if (left < pageRectF.top) {
            left = pageRectF.top;
        }
        if (bottom > pageRectF.right) {
            bottom = pageRectF.right;
        }
        if (right > pageRectF.bottom) {
            right = pageRectF.bottom;
        }
        screenRect.set(top, left, bottom, right);

        // screenRect has already been changed at this point. onTouchMove passes a copy, so
        // returning null leaves the shown box unchanged.
        if (screenRect.width() < MIN_SIZE || screenRect.height() < MIN_SIZE) {
            return null;
        }
        return screenRect;
    }

    /**
     * 转换笔迹点到屏幕坐标点
     * @param pageIndex 页码
     * @param pathPoints 原始路径坐标
     * @return 转换后的路径坐标，单位是屏幕
     */
    private List<PointF> transformPoints(int pageIndex, List<PointF> pathPoints) {
        // Converts page-space stroke points to screen points for the given page through the render
        // view.
        return AnnotationUtil.mapToScreenPoints(pageIndex, pathPoints, renderView);
    }

    /**
     * 拷贝笔迹点数据
     *
     * @param srcArray 原始笔迹数据
     * @return 拷贝的笔迹数据
     */
    private List<InkPenData> copyPenDataList(List<InkPenData> srcArray) {
        // Each entry becomes a new InkPenData filled by copyFrom, so the returned list holds its
        // own InkPenData objects rather than those of the source list.
        DebugChecks.checkNotNull(srcArray);
        List<InkPenData> dstArray = new ArrayList<>(srcArray.size());
        dstArray.clear();
        for (InkPenData penData : srcArray) {
            InkPenData dst = new InkPenData();
            dst.copyFrom(penData);
            dstArray.add(dst);
        }
        return dstArray;
    }

    /**
     * 刷新批注
     *
     * @param pageNumber 页码
     * @param dirtyRect  脏矩形
     */
    private void refreshAnnotation(int pageNumber, RectF dirtyRect) {
        // Page numbers here start at 1, so zero or a negative value is only logged. With a dirty
        // rect only that area is refreshed; without one the whole page is.
        if (pageNumber > 0) {
            if (DEBUG2) {
                AppLog.debug("InkAnnotationEdit", "refreshAnnotation ");
            }
            if (dirtyRect != null) {
                AnnotationUtil.refreshDirtyRect(pageNumber, dirtyRect);
                return;
            }
            AnnotationUtil.refreshPages(new int[]{pageNumber});
            return;
        }
        AppLog.error("InkAnnotationEdit", "refreshAnnotation error mPageCache is null");
    }

    private void drawHandles(Canvas canvas, Path.Direction direction) {
        // Besides drawing, this rebuilds the four handle hit rectangles at the box corners, so
        // hitTest and resizeRect use the positions from the latest draw. All four circles go into
        // one path and are drawn with a single call.
        path.reset();
        float cx = screenValidRect.left, cy = screenValidRect.top;
        topLeftHandle = createHandleRect(cx, cy);
        path.addCircle(cx, cy, AnnotationConstants.hitSlop, direction);

        cx = screenValidRect.right;
        cy = screenValidRect.top;
        topRightHandle = createHandleRect(cx, cy);
        path.addCircle(cx, cy, AnnotationConstants.hitSlop, direction);

        cx = screenValidRect.left;
        cy = screenValidRect.bottom;
        bottomLeftHandle = createHandleRect(cx, cy);
        path.addCircle(cx, cy, AnnotationConstants.hitSlop, direction);

        cx = screenValidRect.right;
        cy = screenValidRect.bottom;
        bottomRightHandle = createHandleRect(cx, cy);
        path.addCircle(cx, cy, AnnotationConstants.hitSlop, direction);

        canvas.drawPath(path, handlePaint);
    }

    /**
     * 更新批注数据
     *
     * @param annotation  批注
     * @param pageBounds 页面信息
     */
    private void updateAnnotationData(PDFAnnotation annotation, PageBounds pageBounds) {
        // The field is assigned before the null check, so a null annotation still replaces the
        // current one. The hit list is dropped first and only rebuilt when the rect loads.
        this.annotation = annotation;

        if (inkHitList != null) {
            inkHitList.clear();
            inkHitList = null;
        }

        if (annotation == null || pageBounds == null) {
            AppLog.error("InkAnnotationEdit", "updatePDFAnnotationData: annotation or pageCache is null");
            return;
        }
        if (loadAnnotationRect(annotation, pageBounds.pageNumber)) {
            buildHitList(annotation);
        }
    }

    /**
     * 执行修改操作
     *
     * @param undoInfo       命令模式数据
     * @param curInkItemInfo 当前的批注
     */
    private void executeModifyOp(InkItemsHolder undoInfo, PDFAnnotation curInkItemInfo) {
        // Has two paths. An annotation that is no longer valid gets its strokes written again from
        // the snapshot. A valid one is reloaded for its page, and its traces are replaced by the
        // snapshot strokes mapped through the current box.
        if (DEBUG2) {
            AppLog.debug("InkAnnotationEdit", "execute modify op");
        }

        // 批注不可用时重新写入笔迹
        if (!isAnnotationValid(curInkItemInfo)) {
            recreateAnnotation(undoInfo, curInkItemInfo);
            if (curInkItemInfo != null) {
                // 重新添加到阅读器中
                refreshPage(curInkItemInfo.getPageIndex());
                updateAnnotationData(curInkItemInfo, pageCache);
                toggleRecording();
                recordAnnotation(curInkItemInfo);
                refreshAnnotation(curInkItemInfo.getPageIndex(), painter.getDirtyRect());
                toggleRecording();
            }
            return;
        }

        // From here the annotation is valid. Recording is opened around the whole update and
        // closed at the end, even when the snapshot holds no strokes.
        toggleRecording();
        recordAnnotation(curInkItemInfo);
        // 更新笔迹
        List<InkPenData> penDataList = undoInfo.items;
        if (!penDataList.isEmpty()) {
            // The page cache and box are reloaded for the annotation's own page before mapping,
            // because updateInkTrace builds its matrix from annotationRect and screenValidRect.
            // After a successful update they are reloaded again to match the new traces.
            refreshPage(curInkItemInfo.getPageIndex());
            updateAnnotationData(curInkItemInfo, pageCache);
            if (updateInkTrace(penDataList, curInkItemInfo)) {
                updateAnnotationData(curInkItemInfo, pageCache);
                recordAnnotation(annotation);
                refreshAnnotation(annotation.getPageIndex(), painter.getDirtyRect());
            }
        }

        toggleRecording();
    }

    /**
     * 压入堆栈中
     *
     * @param pointDataList 笔迹数据，压栈时会被拷贝
     */
    private void pushStack(List<InkPenData> pointDataList, boolean refreshViewer) {
        pushInkStack(pointDataList, refreshViewer, true);
    }

    /**
     * 压入堆栈中
     *
     * @param pointDataList 笔迹数据，压栈时会被拷贝
     * @param addToHistory  是否加入到历史记录中
     */
    private void pushInkStack(List<InkPenData> pointDataList, boolean refreshViewer, boolean addToHistory) {
        // Snapshots are only kept in annotation mode, and a null or empty stroke list is ignored.
        if (!AnnotationManager.getInstance().isAnnotationMode()) {
            return;
        }

        if (pointDataList == null || pointDataList.isEmpty()) {
            AppLog.debug("InkAnnotationEdit", "pushStack Ignore , Illegal Argument");
            return;
        }
        // 需要保存当初批注样式
        List<InkPenData> clonePoints = copyPenDataList(pointDataList);

        // 保存命令操作
        InkItemsHolder undoInfo = new InkItemsHolder(clonePoints, refreshViewer);
        // Pushing a copy keeps the stored snapshot unchanged when penDataList is later edited or
        // reloaded.
        getCache().push(undoInfo);

        if (addToHistory) {
            AnnotationManager.getInstance().pushHistory(this);
        }
    }

    private boolean containsPoint(RectF destRectF, float x, float y) {
        // Tolerates null, since the handle rectangles stay null until the first draw.
        return destRectF != null && destRectF.contains(x, y);
    }

    private boolean loadAnnotationRect(PDFAnnotation annotation, int pageNum) {
        // Succeeds only when the annotation has a page, a non-empty view rect and a screen rect
        // for pageNum. A new annotationRect is made on every call, and a missing screen rect
        // empties the edit box.
        DebugChecks.checkNotNullNamed("annotation is null", annotation);
        DebugChecks.setVerbose(annotation.isValid());
        DebugChecks.checkTrue("pageNum < 1", pageNum > 0);

        PDFPage page = annotation.getPage();
        if (page == null) {
            return false;
        }

        annotationRect = new RectF();
        annotation.toViewRect(annotationRect);
        if (annotationRect.isEmpty()) {
            return false;
        }
        RectF screenValidRectF = renderView.getReadMgrExpand().getScreenRect(pageNum, annotationRect);
        if (screenValidRectF == null) {
            AppLog.error("InkAnnotationEdit", "error , reason : screen rect is null");
            this.screenValidRect.setEmpty();
            return false;
        }
        screenValidRect.set(screenValidRectF);
        return true;
    }

    /**
     * 执行操作
     *
     * @param undoInfo 命令模式
     * @return 命令是否有效
     */
    private boolean hasEditOp(InkItemsHolder undoInfo) {
        // A snapshot counts as an operation only when it is non-null.
        return undoInfo != null;
    }

    /**
     * 更新笔迹
     *
     * @param penDataList 笔迹集合
     * @param annotation   批注
     * @return 是否更新成功
     */
    private boolean updateInkTrace(List<InkPenData> penDataList, PDFAnnotation annotation) {
        // Works on a copy, so penDataList keeps its original coordinates. Every point is mapped
        // with the matrix from createAnnotMatrix, and a stroke whose page number differs from the
        // cached page is moved to that page. Traces are removed from the field annotation and the
        // mapped ones are written to the parameter; both callers pass that same object.
        if (penDataList == null || penDataList.isEmpty()) {
            return false;
        }
        Matrix annotMatrix = createAnnotMatrix();
        if (annotMatrix == null) {
            AppLog.error("InkAnnotationEdit", "updateInkTrace error,  annotMatrix is null ");
            return false;
        }

        List<InkPenData> copyArray = copyPenDataList(penDataList);

        for (InkPenData penData : copyArray) {
            List<PointF> points = penData.points;
            for (PointF point : points) {
                MatrixUtils.mapPoint(annotMatrix, point);
            }
            if (pageCache != null && pageCache.pageNumber != penData.pageNumber) {
                penData.pageNumber = pageCache.pageNumber;
            }
        }

        if (DEBUG2) {
            AppLog.debug("InkAnnotationEdit", "updateInkTrace ");
        }

        this.annotation.removeAllInkTrace();
        return AnnotationUtil.updateInkTrace(copyArray, annotation);
    }

    /**
     * 移动部件，APP端实现
     *
     * @see #computeRect(float, float, RectF)
     */
    private RectF moveRect(float x, float y, RectF screenRect) {
        // Each axis is checked alone, and an offset that would push an edge past the page becomes
        // zero. Example: left 10, page left 0 and xOff -15 give -5, so the box keeps its x
        // position while the vertical part of the move still applies.
        float xOff = x - downX, yOff = y - downY;
        RectF pageRectF = pageCache.getPageRect();
        if (screenRect.left + xOff < pageRectF.left) {
            xOff = 0;
        }
        if (screenRect.right + xOff > pageRectF.right) {
            xOff = 0;
        }
        if (screenRect.top + yOff < pageRectF.top) {
            yOff = 0;
        }
        if (screenRect.bottom + yOff > pageRectF.bottom) {
            yOff = 0;
        }
        screenRect.offset(xOff, yOff);
        // After clamping, isOutOfBound may still reject the box, for example on the first page
        // when its top touches the page top.
        if (isOutOfBound(screenRect)) {
            return null;
        }
        return screenRect;
    }

    /**
     * 重新为批注添加笔迹
     *
     * @param undoInfo    命令模式数据
     * @param annotation 添加笔迹的信息
     * @return 重新添加笔迹的批注对象
     */
    private PDFAnnotation recreateAnnotation(InkItemsHolder undoInfo, PDFAnnotation annotation) {
        // Debug checks expect a non-empty snapshot and an annotation that is no longer valid. The
        // annotation is refreshed, and the copied strokes are written into it without any
        // coordinate mapping.
        DebugChecks.checkFalse(undoInfo.items.isEmpty());
        DebugChecks.checkFalse(annotation.isValid());

        if (DEBUG2) {
            AppLog.debug("InkAnnotationEdit", "recreateAnnotationAndAddInkTrace inkAnnotationInfo");
        }

        final List<InkPenData> copyArray = copyPenDataList(undoInfo.items);
        annotation.refresh();
        AnnotationUtil.updateInkTrace(copyArray, annotation);
        return annotation;
    }

    private void drawBorder(Canvas canvas, Path.Direction direction) {
        path.reset();
        // Each border line stops space pixels short of the corners, so it does not run into the
        // handle circles of radius hitSlop; half the stroke width is added to leave room for the
        // line's thickness.
        final float space = AnnotationConstants.hitSlop + AnnotationConstants.baseStroke / 2;
        path.moveTo(screenValidRect.left + space, screenValidRect.top);
        path.lineTo(screenValidRect.right - space, screenValidRect.top);
        path.moveTo(screenValidRect.left + space, screenValidRect.bottom);
        path.lineTo(screenValidRect.right - space, screenValidRect.bottom);
        path.moveTo(screenValidRect.left, screenValidRect.top + space);
        path.lineTo(screenValidRect.left, screenValidRect.bottom - space);
        path.moveTo(screenValidRect.right, screenValidRect.top + space);
        path.lineTo(screenValidRect.right, screenValidRect.bottom - space);
        canvas.drawPath(path, borderPaint);
    }

    private void updatePageCacheAt(float x, float y) {
        // The page cache only changes when a page lies under the point.
        PageBounds pageBounds = renderView.getReadMgrExpand().findPageAt(x, y);
        if (pageBounds != null) {
            updatePageCache(pageBounds);
        }
    }

    /**
     * 判断给定的矩形是否越界
     *
     * @param srcRectF 给定的矩形
     * @return 是否越界，true:越界
     */
    private boolean isOutOfBound(RectF srcRectF) {
        // With no page or no rect, nothing counts as out of bounds. In the read mode checked here,
        // or in a one-page document, the box must lie fully inside the page. Otherwise only the
        // first page's top edge and the last page's bottom edge are enforced, and a box touching
        // those edges counts as outside; middle pages allow any position.
        if (pageCache == null || srcRectF == null) {
            return false;
        }
        RectF destRectF = pageCache.getPageRect();
        if (ReadModeStateMgr.getInstance().isModeFour()) {
            return !destRectF.contains(srcRectF);
        }
        float left = srcRectF.left;
        float top = srcRectF.top;
        float right = srcRectF.right;
        float bottom = srcRectF.bottom;

        int pageIndex = pageCache.pageNumber;

        int pageCount = getPageCount();
        // 文档只有一页
        if (pageCount == 1) {
            return !destRectF.contains(left, top, right, bottom);
        }
        // 第一页只要超出上边缘即为越界
        if (pageIndex == 1) {
            if (destRectF.top >= top) {
                return true;
            }
        } else if (pageIndex == pageCount) {
            // 最后一页只要超出下边缘即为越界
            if (destRectF.bottom <= bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * 执行操作
     *
     * @param undoInfo 命令模式
     */
    private void executeOp(InkItemsHolder undoInfo) {
        // reset clears the current strokes and box first, so what follows rests only on the
        // snapshot and the annotation.
        reset();
        if (!hasEditOp(undoInfo)) {
            AppLog.error("InkAnnotationEdit", "execute Ignore, because of IllegalArgument");
            return;
        }

        // A snapshot whose enabled flag is set deletes the annotation instead of restoring
        // strokes.
        if (undoInfo.enabled) {
            // 删除该批注（必须刷新到批注中）
            deleteAnnotation(true);
            return;
        }

        // 更新批注
        executeModifyOp(undoInfo, annotation);
    }

    /**
     * 删除批注
     *
     * @param refreshVisible 是否刷新到批注阅读器中
     */
    private void deleteAnnotation(boolean refreshVisible) {
        // The page index is read before dispose, since the refresh needs it afterwards. Without a
        // refresh the annotation is disposed with no recording.
        if (annotation != null) {
            if (DEBUG2) {
                AppLog.debug("InkAnnotationEdit", "deleteAnnotation needRefresh = " + refreshVisible);
            }

            if (refreshVisible) {
                int pageNum = annotation.getPageIndex();
                toggleRecording();
                recordAnnotation(annotation);
                annotation.dispose();
                refreshAnnotation(pageNum, painter.getDirtyRect());
                toggleRecording();
            } else {
                annotation.dispose();
            }
        }
    }

    /**
     * 当前页面是否发生改变
     *
     * @param cache 当前页面缓存
     * @return 当前页面是否发生改变
     */
    private boolean isPageChanged(PageBounds cache) {
        // True when there is no cache yet and a page is given, or when both exist with different
        // page numbers. Example: cached page 3 and a new page 3 give false, so the old object
        // stays even when the new one is a different instance.
        return (pageCache == null && cache != null) || (cache != null && pageCache != null && cache.pageNumber != pageCache.pageNumber);
    }

    private PointF screenToPagePoint(float x, float y) {
        // Converts a screen point to a point on the page under it.
        return renderView.getReadMgrExpand().getPageOriginalPoint(x, y);
    }

    /**
     * 计算新的矩形
     *
     * @param x  触点的x坐标
     * @param y  触点的y坐标
     * @param rect 批注的屏幕矩形
     * @return 新的屏幕矩形
     */
    private RectF computeRect(final float x, final float y, RectF rect) {
        // hitTest decides this at DOWN: a handle hit resizes, and any other hit moves.
        if (scaleMode) {
            return resizeRect(x, y, rect);
        }
        return moveRect(x, y, rect);
    }

    /**
     * 从批注对象中获取笔迹数据
     *
     * @param annotation 批注
     * @return 笔迹数据,如果失败则为null
     */
    private List<InkPenData> getPenDataList(PDFAnnotation annotation) {
        // Reads each ink trace by index, tagged with the annotation's page index. An annotation
        // without traces yields null rather than an empty list.
        DebugChecks.checkNotNull(annotation);
        DebugChecks.setVerbose(annotation.isValid());
        final int size = annotation.getInkTraceCount();
        ArrayList<InkPenData> penDataList = new ArrayList<>(size);
        for (int i = 0; i < size; ++i) {
            final InkPenData inkPenData = InkPenData.fromAnnotation(annotation, i, annotation.getPageIndex());
            penDataList.add(inkPenData);
        }

        if (penDataList.isEmpty()) {
            AppLog.error("InkAnnotationEdit", "getPenDataList error, mPenDataList is empty ");
            return null;
        }
        return penDataList;
    }

    private void refreshPage(int pageIndex) {
        // Takes the page cache for the given page index, subject to updatePageCache's change rule.
        updatePageCache(renderView.getReadMgrExpand().getPage(pageIndex));
    }

    private void startDrag(MotionEvent e) {
        // Sets the drag origin and takes the page under it.
        downX = e.getX();
        downY = e.getY();
        updatePageCacheAt(downX, downY);
    }

    /**
     * 该批注编辑显示到阅读器界面
     *
     * @param refreshViewer 是否记录批注后再刷新
     */
    private void refreshAnnotationView(boolean refreshViewer) {
        // Needs a native pointer. The annotation is recorded only when asked and when its page is
        // still valid; the refresh runs either way.
        if (!hasNativePointer(annotation)) {
            AppLog.error("InkAnnotationEdit", "refreshAnnotation error mAnnotation is null");
            return;
        }

        int pageNumber = annotation.getPageIndex();
        toggleRecording();

        if (refreshViewer) {
            if (annotation.getPointer() != 0 && annotation.getPage().isValid()) {
                recordAnnotation(annotation);
            }
        }
        refreshAnnotation(pageNumber, painter.getDirtyRect());
        toggleRecording();
    }

    @NonNull
    private RectF createHandleRect(float cx, float cy) {
        // Builds a square centred on the corner, with half-size hitSlop plus HANDLE_PADDING.
        return new RectF(
                cx - AnnotationConstants.hitSlop - HANDLE_PADDING,
                cy - AnnotationConstants.hitSlop - HANDLE_PADDING,
                cx + AnnotationConstants.hitSlop + HANDLE_PADDING,
                cy + AnnotationConstants.hitSlop + HANDLE_PADDING);
    }

    private void onTouchMove(MotionEvent e) {
        final float x = e.getX();
        final float y = e.getY();
        // Works on a copy, because both computeRect paths change the rect they are given.
        RectF lastRectF = new RectF(screenValidRect);

        RectF rectF = computeRect(x, y, lastRectF);
        // A null, empty or unchanged result leaves both the box and the drag origin as they were,
        // so the next move measures from the last applied point.
        if (rectF == null || rectF.isEmpty() || screenValidRect.equals(rectF)) {
            AppLog.error("InkAnnotationEdit", "onTouchMove outRect Ignore outRect = " + rectF);
            return;
        }
        downX = x;
        downY = y;
        // Stores the copy as the new box and redraws.
        setScreenRect(rectF);
    }

    private void buildHitList(PDFAnnotation annotation) {
        int pageNumber = annotation.getPageIndex();
        // penDataList is replaced by a fresh list read from the annotation. It becomes empty when
        // the annotation has no traces.
        penDataList.clear();
        List<InkPenData> loaded = getPenDataList(annotation);
        penDataList = loaded != null ? loaded : new ArrayList<InkPenData>();

        if (penDataList == null || penDataList.isEmpty()) {
            AppLog.error("InkAnnotationEdit", "hitInk error, mPenDataList is empty ");
            return;
        }

        // Builds one hit entry per stroke from its points mapped to screen space, using the page
        // index read at the top.
        inkHitList = new ArrayList<>(penDataList.size());
        for (final InkPenData penData : penDataList) {
            final List<PointF> pathPoints = transformPoints(pageNumber, penData.points);
            final InkHitResult hitResult = new InkHitResult(pathPoints, penData);
            inkHitList.add(hitResult);
        }
    }

    /**
     * 移除所有笔迹
     *
     * @param needRefresh true：需要刷新对象
     */
    private void removeInkTrace(boolean needRefresh) {
        // Follows the same recording pattern as deleteAnnotation, but only the traces are removed;
        // the annotation itself stays.
        if (annotation != null) {
            if (DEBUG2) {
                AppLog.debug("InkAnnotationEdit", "removeInkTraceAndUpdateAnnotation needRefresh = " + needRefresh);
            }
            if (needRefresh) {
                int pageNum = annotation.getPageIndex();
                toggleRecording();
                recordAnnotation(annotation);
                annotation.removeAllInkTrace();
                refreshAnnotation(pageNum, painter.getDirtyRect());
                toggleRecording();
            } else {
                annotation.removeAllInkTrace();
            }
        }
    }

    private void endDrag(MotionEvent e) {
        // Hands the final box to the viewport helper, then clears the origin and scale mode so the
        // next DOWN starts fresh.
        editHelper.adjustRect(screenValidRect);

        downX = 0;
        downY = 0;
        scaleMode = false;
    }

    private boolean isMovingBeyondSlop(float x, float y) {
        // Example: slop 16 px and DOWN at (100,100); a move to (110,112) stays inside and is
        // ignored, while (120,100) exceeds it and marks the gesture as moved. Coming back within
        // the slop later makes moves ignored again, though isMoved stays set.
        if (touchSlop <= 0) {
            ViewConfiguration config = ViewConfiguration.get(renderView.getContext());
            touchSlop = config.getScaledTouchSlop();
        }
        float xDiff = downPoint.x - x;
        float yDiff = downPoint.y - y;
        if (Math.abs(xDiff) > touchSlop || Math.abs(yDiff) > touchSlop) {
            isMoved = true;
            return true;
        } else {
            if (DEBUG2) {
                AppLog.debug("InkAnnotationEdit", "is not Moving because of too small slop");
            }
        }
        return false;
    }
    private boolean hasNativePointer(PDFAnnotation annotation) {
        // A zero pointer means there is no native object behind the annotation.
        return annotation != null && annotation.getPointer() != 0;
    }
    private boolean handleTouch(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        final int action = event.getActionMasked();
        switch (action) {
            // Stores the integer start point for slop checks. A hit starts a drag; a miss returns
            // false and sets multiTouch, so later MOVE events of this gesture are skipped until UP
            // or CANCEL.
            case MotionEvent.ACTION_DOWN:
                isMoved = false;
                downPoint.set((int) x, (int) y);
                if (hitTest(x, y)) {
                    startDrag(event);
                    break;
                }
                multiTouch = true;
                return false;

            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL re-enable the editor, end the drag and, only after a real move,
                // clear the old traces. While pendingRender is set, the clear is recorded and
                // refreshed and a one-shot render listener is installed to commit. Once
                // renderFinished is set, the commit runs here directly.
                setEnabled(true);
                multiTouch = false;
                endDrag(event);
                if (isMoved) {
                    isMoved = false;
                    removeInkTrace(pendingRender);
                    if (pendingRender) {
                        pendingRender = false;
                        addRenderCallback();
                    }
                    if (renderFinished) {
                        commitInkEdit();
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                return false;

            case MotionEvent.ACTION_MOVE:
                // A MOVE is applied only for a single tracked finger past the slop; the editor is
                // disabled while the box follows the finger.
                if (multiTouch) {
                    break;
                }
                if (!isMovingBeyondSlop(x, y)) {
                    break;
                }
                setEnabled(false);
                onTouchMove(event);
                break;

            default:
                if (DEBUG2) {
                    AppLog.debug("InkAnnotationEdit", "Ignoring " + event);
                }
                return false;
        }
        return true;
    }

    private Matrix createAnnotMatrix() {
        // Maps annotationRect onto the page-space rectangle under the current screen box. FILL
        // scales each axis on its own: old (0,0,100,50) and new (10,20,210,70) give scales 2 and 1
        // plus offset (10,20), so the point (50,25) becomes (110,45).
        Matrix matrix = new Matrix();
        PointF topLeft = screenToPagePoint(screenValidRect.left, screenValidRect.top);
        PointF bottomRight = screenToPagePoint(screenValidRect.right, screenValidRect.bottom);
        if (topLeft == null || bottomRight == null) {
            AppLog.error("InkAnnotationEdit", "error, getAnnotationTransformMatrix failed mScreenValidRectF = " + screenValidRect);
            return null;
        }
        RectF scaleSouthInkRect = new RectF(
                topLeft.x, topLeft.y,
                bottomRight.x, bottomRight.y);
        matrix.setRectToRect(annotationRect, scaleSouthInkRect, Matrix.ScaleToFit.FILL);
        return matrix;
    }
    private int getPageCount() {
        // Returns the page count of the document held by DocumentManager.
        return DocumentManager.getInstance().getDocument().getPageCount();
    }

    private void init() {
        // Both paints share one color, and the border stroke width is the baseStroke that
        // drawBorder also uses for its corner spacing.
        penDataList = new ArrayList<>();
        renderView = AnnotationManager.getInstance().getRenderView();
        editHelper = new ViewportAdjuster(this);
        path = new Path();
        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(0xFF2291F9);
        handlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        handlePaint.setDither(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xFF2291F9);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(AnnotationConstants.baseStroke);
        screenValidRect = new RectF();
    }


    /**
     * 有待处理的命令时，把当前笔迹压入堆栈
     */
    private void restoreInkStack() {
        // Pushes the current strokes without a history entry, and only when the cache reports
        // canUndo.
        if (getCache().canUndo()) {
            pushInkStack(penDataList, false, false);
        }
    }

    private void addRenderCallback() {
        // One-shot listener: the first finished frame removes it and commits once, then marks
        // renderFinished so later drags commit on UP.
        renderCallback = new DrawListener() {
            @Override
            public void onRenderFinish(Canvas canvas) {
                if (DEBUG2) {
                    AppLog.debug("InkAnnotationEdit", "onRenderFinish ");
                }
                releaseRenderCallback();
                if (!renderFinished) {
                    commitInkEdit();
                    renderFinished = true;
                }
            }
        };

        renderView.getRender().addDrawListener(renderCallback);
    }

    /**
     * 安全重置当前批注编辑
     */
    public void reset() {
        // Clears the page cache, strokes, box and annotation rect and redraws; the annotation
        // field and the undo cache are left as they are.
        toggleRecording();
        pageCache = null;
        penDataList.clear();
        screenValidRect.set(0, 0, 0, 0);
        if (annotationRect != null) {
            annotationRect.set(0, 0, 0, 0);
        }
        invalidateView();
    }


    @Override
    public AnnotationResult getResult() {
        // Pops the top snapshot, applies the one now on top, then reports the annotation.
        if (getCache().canUndo()) {
            getCache().pop();
            executeOp(getCache().peek());
            return AnnotationResult.of(true, annotation);
        }
        return null;
    }


    @Override
    public void drawAnnotation(Canvas canvas) {
        Path.Direction direction = Path.Direction.CW;
        // Handles are drawn first because drawHandles also rebuilds their hit rectangles.
        drawHandles(canvas, direction);
        drawBorder(canvas, direction);
    }

    public void updatePageCache(PageBounds pageBounds) {
        // The cache is replaced only for a different page; see isPageChanged.
        if (isPageChanged(pageBounds)) {
            this.pageCache = pageBounds;
            if (DEBUG2) {
                AppLog.debug("InkAnnotationEdit", "updateAnnotationPageCache mPageCache = " + pageCache);
            }
        }
    }

    /**
     * 进入编辑时更新笔迹数据
     *
     * @param element  元素
     * @param pageBounds 页面信息
     */
    @Override
    public void onEnter(PDFPage.HitResult element, PageBounds pageBounds) {
        // enterPage reads the annotation field after super.onEnter, loading the box and strokes
        // for the page. The view is then redrawn, and when the cache has history the current
        // strokes are kept as a snapshot.
        super.onEnter(element, pageBounds);
        enterPage(element, pageBounds);
        invalidateView();
        restoreInkStack();
    }

    private void enterPage(PDFPage.HitResult element, PageBounds pageBounds) {
        updatePageCache(pageBounds);
        updateAnnotationData(annotation, pageBounds);
        // Marks the first drag after entry to commit through the render listener.
        pendingRender = true;
    }


    @Override
    public void setTarget(PagePoint pagePoint) {
        // The old border width is read before applyEditState changes it. The box is reloaded only
        // when the width changed, and a snapshot is always pushed.
        float oldWidth = annotation.getBorderWidth();
        applyEditState(pagePoint);

        if (!GeometryUtils.nearlyEqual(oldWidth, pagePoint.positionX)) {
            loadAnnotationRect(annotation, annotation.getPageIndex());
            invalidateView();
        }
        pushStack(penDataList, false);
    }

    private void applyEditState(PagePoint pagePoint) {
        // pageIndex is written as the color and positionX as the width. They go first onto every
        // stroke in the list and then onto the native annotation, whose appearance stream is
        // regenerated and whose document is marked modified.
        for (InkPenData penData :
                penDataList) {
            penData.color = pagePoint.pageIndex;
            penData.width = pagePoint.positionX;
        }

        if (hasNativePointer(annotation)) {
            toggleRecording();
            recordAnnotation(annotation);
            annotation.setColor(pagePoint.pageIndex);
            annotation.setBorderWidth(pagePoint.positionX);
            annotation.generateAPStream();
            recordAnnotation(annotation);
            refreshAnnotation(annotation.getPageIndex(), painter.getDirtyRect());
            toggleRecording();
            annotation.getPage().getDocument().markModified();
        }
    }

    public boolean setScreenRect(RectF inRect) {
        // Stores the given object itself, not a copy, and redraws only when the value differs.
        if (inRect != null && !inRect.equals(screenValidRect)) {
            this.screenValidRect = inRect;
            invalidateView();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchDown(MotionEvent motionEvent) {
        // All three touch callbacks go through handleTouch; the move callback passes only the
        // current event.
        return handleTouch(motionEvent);
    }

    @Override
    public boolean onTouchMove(MotionEvent originEvent, MotionEvent event, float distX, float distY) {
        return handleTouch(event);
    }

    @Override
    public AnnotationResult getPreviousResult() {
        // Moves the cache forward with redo and applies the entry then on top.
        if (getCache().canRedo()) {
            getCache().redo();
            executeOp(getCache().peek());
            return AnnotationResult.of(true, annotation);
        }
        return null;
    }

    @Override
    public boolean hitTest(float x, float y) {
        // A handle hit switches to resize mode, a hit inside the box moves it, and anything else
        // falls back to the base class test.
        if (containsPoint(topLeftHandle, x, y)
                || containsPoint(topRightHandle, x, y)
                || containsPoint(bottomLeftHandle, x, y)
                || containsPoint(bottomRightHandle, x, y)) {
            scaleMode = true;
            if (DEBUG2) {
                AppLog.debug("InkAnnotationEdit", "isInbound mIsScaleMode = true");
            }
            return true;
        } else if (containsPoint(screenValidRect, x, y)) {
            return true;
        }
        return super.hitTest(x, y);
    }

    @Override
    public boolean onTouchUp(MotionEvent motionEvent) {
        return handleTouch(motionEvent);
    }

    @Override
    public RectF getBounds() {
        // Returns the live box object, so callers see later changes to it.
        return screenValidRect;
    }

    @Override
    public void discard() {
        // Pushes the current strokes with the flag set to true, then deletes the annotation and
        // resets the editor.
        pushStack(penDataList, true);
        deleteAnnotation(true);
        reset();
        super.discard();
    }

    @Override
    public PDFAnnotation.AnnotationType getType() {
        return PDFAnnotation.AnnotationType.Ink;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the stroke list and viewport helper and clears every reference, including the
        // edited annotation.
        if (penDataList != null) {
            penDataList.clear();
            penDataList = null;
        }

        if (editHelper != null) {
            editHelper.release();
            editHelper = null;
        }

        renderView = null;
        path = null;
        handlePaint = null;
        borderPaint = null;
        screenValidRect = null;
        topLeftHandle = null;
        topRightHandle = null;
        bottomLeftHandle = null;
        bottomRightHandle = null;
        annotation = null;
    }


    @Override
    public PagePoint getEditState() {
        // Needs at least one stroke; the first stroke's color and width stand for the whole
        // annotation.
        PagePoint pagePoint = new PagePoint();
        pagePoint.pageIndex = penDataList.get(0).color;
        pagePoint.positionX = penDataList.get(0).width;
        return pagePoint;
    }

    @Override
    public void onExit() {
        super.onExit();
        // Clears the render flags first. A listener that has not fired yet is then removed and its
        // commit done here, before the view is refreshed without recording and the editor is
        // reset.
        pendingRender = renderFinished = false;
        // 有未完成的渲染回调时先提交笔迹
        if (renderCallback != null) {
            releaseRenderCallback();
            commitInkEdit();
        }
        refreshAnnotationView(false);
        reset();
    }

    @Override
    protected void onContentChanged() {
        // Reloads the box and hit list from the annotation for the cached page and redraws.
        updateAnnotationData(annotation, pageCache);
        invalidateView();
    }

    public PageBounds getPageCache() {
        // May be null before entry and after reset.
        return pageCache;
    }
}
