/*
 * Draws an editing frame over one selected picture on a PDF page and turns move, resize, rotate,
 * flip, alpha and delete requests into changes made through PictureEditorWrapper. The selection's
 * page-space rect lives in SelectionParams and is edited in place by moveBy and resizeCorner; draw
 * converts it to a padded screen rect on every frame. A gesture runs as startMove, startResize or
 * startRotation, then repeated moveBy, resizeCorner or updateRotation calls, then finishGesture,
 * which commits to the editor only if something was changed. After a commit the page area is
 * invalidated and the PictureMenu is shown again at the new screen rect.
 */
package cn.norvavio.pdf.reader.picture.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.reader.picture.history.CommandHistory;
import cn.norvavio.pdf.reader.popupmenu.PictureMenu;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.ReaderEnv;
import cn.norvavio.pdf.viewer.reader.controller.select.SelectionParams;
import cn.norvavio.pdf.viewer.reader.decor.Decor;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;
import cn.norvavio.pdf.viewer.reader.renderer.page.PageRenderer;
import cn.norvavio.pdf.viewer.reader.renderer.ReaderRenderer;

/**
 * A Decor that paints over the page view; attach only dismisses the menu and detach does nothing.
 */
public class SelectionOverlay implements Decor {
    private final PDFRenderView renderView;
    private PictureMenu transformer;
    private PictureEditorWrapper selectionHelper;
    /**
     * Page-space rect and page of the picture; null means no selection, and several public methods
     * return early in that case.
     */
    private SelectionParams selection;
    /**
     * Screen rect recomputed on every draw call; it stays null until the first draw after a
     * selection and is cleared by clear.
     */
    private RectF displayRect;
    /**
     * Screen rect captured when a gesture starts, drawn as the outline of the starting position.
     */
    private RectF startRect;
    /**
     * Editor rotation read at the start of a rotate gesture, subtracted in formatAngle.
     */
    private int startRotation; // position when start rotate
    /**
     * Compared with page-space width and height in isBelowMinSize, since the resized rect is the
     * selection's page rect.
     */
    private float minSize = 50f; // minimum width or height

    // We keep aspect ratio on resizing the bitmap
    private float ratioX;
    /**
     * Multipliers set by setAspectRatio from the current rect before each resize step, so both
     * edges move in proportion.
     */
    private float ratioY;

    /**
     * Reused for every getCorners call in the order top-left, top-right, bottom-right,
     * bottom-left; callers share this array.
     */
    private final PointF[] corners = new PointF[4];
    private final PointF rotateHandle = new PointF();
    private final RectF arcRect = new RectF();
    private final Path path = new Path();
    private final Paint paint;
    private final Paint textPaint;
    /**
     * handleRadius is 5 dp and rotateOffset 40 dp, both built from density, the pixel size of one
     * dp.
     */
    private final float handleRadius;
    private final float rotateOffset;
    private final float density;
    /**
     * Last invalidated page rect, unioned with the next one so the old and new areas are both
     * repainted.
     */
    private final RectF originalRect = new RectF();
    /**
     * Degrees of the rotate gesture in progress; draw rotates the canvas by it and commitRotation
     * passes its negation to the editor.
     */
    private int rotation;

    /**
     * Set by every edit call; finishGesture commits only when it is set and clears it before
     * committing.
     */
    private boolean modified;
    private boolean resizing;
    private boolean moving;
    private boolean rotating;
    /**
     * Last touch point, used to place the angle label and its shadow circle.
     */
    private float anchorX;
    private float anchorY;
    /**
     * Index into corners for the dragged handle, or -1 when none.
     */
    private int activeCorner = -1; // which corner
    private final RectF textRect = new RectF();

    public SelectionOverlay(PDFRenderView renderView) {
        this.renderView = renderView;
        density = DisplayUtils.dpToPxInt(renderView.getContext(), 1);
        handleRadius = 5 * density;
        rotateOffset = 40 * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF2291F9);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(15 * density);

        transformer = new PictureMenu(renderView);
        selectionHelper = new PictureEditorWrapper();
    }

    /**
     * Invalidate the previous and the new rect on the page
     */
    private void invalidatePageRect(int pageIndex, RectF rect, boolean isMove) {
        // Growing the union by one dp on each side covers the outline stroke that sits on the
        // rect's edge.
        originalRect.union(rect); // include the previous rect
        originalRect.inset(-density, -density);
        ReaderRenderer render = renderView.getRender();
        // When isMove is set, the whole page is invalidated as well as the unioned rect.
        if (isMove) {
            ((PageRenderer) render).invalidatePage(pageIndex);
        }
        PageRenderer renderer = (PageRenderer) render;
        renderer.invalidateRect(pageIndex, originalRect);
        // Storing the new rect makes it the previous rect for the next call.
        originalRect.set(rect);
    }

    private void drawDimmedArea(Canvas canvas) {
        // The paint is shared with outlines and handles, so its style and colour are saved and
        // restored around the translucent fill.
        Paint.Style style = paint.getStyle();
        int color = paint.getColor();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x33000000);
        canvas.drawRect(displayRect, paint);
        paint.setStyle(style);
        paint.setColor(color);
    }

    /**
     * Draw a special circle when dragging
     */
    private void drawShadowCircle(Canvas canvas, float x, float y) {
        int color = paint.getColor();
        paint.setColor(0x33000000);
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, 40 * density, paint);
        paint.setColor(color);
        paint.setStyle(style);
    }

    private void drawShadowPoint(Canvas canvas, PointF pointF) {
        drawShadowCircle(canvas, pointF.x, pointF.y);
    }


    /**
     * Draw corners and a rotation handler
     */
    private void drawHandles(Canvas canvas, RectF rect, float radius) {
        // Leaves the paint in STROKE style on return whatever style it had on entry; only the
        // colour is restored.
        paint.setStyle(Paint.Style.FILL);
        // a circle for each corner
        PointF[] corners = getCorners(rect);
        for (PointF point : corners) {
            canvas.drawCircle(point.x, point.y, radius, paint);
        }

        // draw rotate handle
        PointF handle = getRotateHandle(rect);
        // a line from the top edge to rotation handle
        canvas.drawLine(handle.x, handle.y, handle.x, rect.top, paint);
        // a larger circle at the handle
        canvas.drawCircle(handle.x, handle.y, 2 * radius, paint);

        // an arrow
        int color = paint.getColor();
        paint.setColor(0xFFFFFFFF);
        path.reset();
        // A small white triangle just right of the handle centre, pointing down, forms the
        // arrowhead at one end of the arc.
        path.moveTo(handle.x + radius / 4, handle.y);
        path.lineTo(handle.x + radius + paint.getStrokeWidth() / 2, handle.y);
        path.lineTo(handle.x + radius, handle.y + 2 * radius / 3);
        path.close();
        canvas.drawPath(path, paint);

        // an arc around the handle
        paint.setStyle(Paint.Style.STROKE);
        arcRect.set(handle.x, handle.y, handle.x, handle.y);
        arcRect.inset(-radius, -radius);
        // Starting at 90 degrees (bottom) and sweeping 270 clockwise leaves the gap between bottom
        // and right, where the arrowhead sits.
        canvas.drawArc(arcRect, 90, 270, false, paint);

        paint.setColor(color); // restore the original color
    }

    /**
     * Rotation angle relative to the start, in degrees
     */
    private String formatAngle() {
        // Non-positive differences wrap into 1..360: a rotation of -90 from the start shows 270°,
        // and no change shows 360°.
        int rot = rotation - startRotation;
        if (rot <= 0) {
            rot = 360 + rot;
        }
        return rot + "°";
    }

    /**
     * Position of the rotation handle above the top edge of the rect
     */
    private PointF getRotateHandle(RectF rect) {
        // Returns the shared rotateHandle point, centred on the rect and rotateOffset above its
        // top.
        if (rect == null) {
            return null;

        }
        rotateHandle.set((rect.left + rect.right) / 2, rect.top - rotateOffset);
        return rotateHandle;
    }

    /**
     * Called with -deltaY; a positive scale moves the left edge right and the bottom up, so
     * positive shrinks and negative grows.
     */
    private void resizeBottomLeft(RectF rect, float scale) {
        if (isBelowMinSize(rect, scale)) {
            return;
        }
        rect.left = rect.left + ratioX * (scale);
        rect.bottom = rect.bottom - (ratioY * scale);
    }

    /**
     * The page rect is copied so the conversion cannot change the selection; the screen rect is
     * grown by handleRadius on every side so handles sit outside the picture, and may be null.
     */
    private RectF computeViewRect(SelectionParams selectionParams) {
        int pn = selectionParams.getPageBounds().pageNumber;
        RectF selection = selectionParams.getOriginalRectF();
        PageNavigator baseLogic = (PageNavigator) renderView.getBaseLogic();
        RectF rect = baseLogic.pageToScreenRect(pn, new RectF(selection));// page to view
        if (rect != null) {
            float v = handleRadius;
            rect.inset(-v, -v);
        }
        return rect;
    }

    /**
     * Show the menu for the given view rect with a vertical offset
     */
    private void applyRectRotation(RectF rectViewer, int offset) {
        // Only repositions and shows the menu at the given screen rect, offset vertically by the
        // given amount.
        transformer.setBounds(rectViewer);
        transformer.setOffsetY(offset);
        transformer.show();
    }

    /**
     * Draw a rotation text
     */
    private void drawAngleLabel(Canvas canvas) {
        if (!rotating) {
            return;
        }
        String text = formatAngle();
        float size = textPaint.getTextSize();
        float measureText = textPaint.measureText(text);
        // A 50 by 32 dp box centred on the touch point, then lifted 80 dp; with density 2 and
        // anchor (100, 300) it becomes (50, 108, 150, 172).
        textRect.set(anchorX - density * 50 / 2, anchorY - density * 32 / 2, anchorX + density * 50 / 2, anchorY + density * 32 / 2);
        textRect.offset(0, -density * 80);

        // Horizontally the box is kept on the canvas; vertically it is kept below the visible
        // rect's top and above the canvas bottom, one side per axis.
        RectF pageAt = ReaderEnv.getInstance().getVisibleRect();
        if (textRect.left < 0) {
            textRect.offset(-textRect.left, 0);
        } else if (textRect.right > canvas.getWidth()) {
            textRect.offset(canvas.getWidth() - textRect.right, 0);
        }

        if (textRect.top < pageAt.top) {
            textRect.offset(0, pageAt.top - textRect.top);
        } else if (textRect.bottom > canvas.getHeight()) {
            textRect.offset(0, canvas.getHeight() - textRect.bottom);
        }

        textPaint.setColor(0xFF000000);
        canvas.drawRoundRect(textRect, 4 * density, 4 * density, textPaint);

        textPaint.setColor(0xFFFFFFFF);
        // Adding a third of the text size to the centre puts the baseline so the digits look
        // vertically centred.
        canvas.drawText(text, textRect.centerX() - measureText / 2, textRect.centerY() + size / 3, textPaint);
        drawShadowCircle(canvas, anchorX, anchorY);
    }

    /**
     * Called with -deltaX; a positive scale pulls the right edge left and the top down, shrinking
     * the rect.
     */
    private void resizeTopRight(RectF rect, float scale) {
        if (isBelowMinSize(rect, scale)) {
            return;
        }
        rect.right = rect.right - scale * ratioX;
        rect.top = rect.top + scale * ratioY;
    }

    /**
     * Points are allocated on first use and reused afterwards.
     */
    private void setCorner(int i, float x, float y) {
        PointF cornerPoint = corners[i];
        if (cornerPoint == null) {
            corners[i] = new PointF(x, y);
        } else {
            cornerPoint.set(x, y);
        }
    }

    private PointF[] getCorners(RectF rect) {
        if (rect == null) {
            return null;
        }
        setCorner(0, rect.left, rect.top);
        setCorner(1, rect.right, rect.top);
        setCorner(2, rect.right, rect.bottom);
        setCorner(3, rect.left, rect.bottom);
        return corners;
    }

    /**
     * @param lastScale positive for shrink, negative for enlarge
     */
    private boolean isBelowMinSize(RectF rect, float lastScale) {
        // Only shrinking is blocked once either side is under minSize, and the check runs before
        // the step, so the last step can take a side below it.
        return (rect.right - rect.left < minSize || rect.bottom - rect.top < minSize) && lastScale > 0;
    }

    /**
     * Leaves modified and startRect untouched; rotation goes back to 0.
     */
    private void resetState() {
        rotating = false;
        resizing = false;
        moving = false;
        activeCorner = -1;
        rotation = 0;
    }

    /**
     * Here a positive scale grows the rect, so the sign is flipped before the shrink check.
     */
    private void resizeBottomRight(RectF rect, float scale) {
        if (isBelowMinSize(rect, -scale)) {
            return;
        }
        rect.right = rect.right + scale * ratioX;
        rect.bottom = rect.bottom + ratioY * scale;
    }

    /**
     * A positive scale moves left and top inward, shrinking the rect.
     */
    private void resizeTopLeft(RectF rect, float scale) {
        if (isBelowMinSize(rect, scale)) {
            return;
        }
        rect.left = rect.left + scale * ratioX;
        rect.top = rect.top + scale * ratioY;
    }

    /**
     * Set aspect ratio
     */
    public void setAspectRatio(RectF bounds) {
        // The longer side gets the ratio and the shorter side gets 1. A 200 by 100 rect gives
        // ratioX 2 and ratioY 1. A square gets a ratio of 1 on both
        // sides.
        if (bounds.width() > bounds.height()) {
            ratioX = bounds.width() / bounds.height();
            ratioY = 1;
        }

        // Uses >= so a square takes this branch; the two branches never both run.
        if (bounds.height() >= bounds.width()) {
            ratioY = bounds.height() / bounds.width();
            ratioX = 1;
        }
    }

    /**
     * Invalidate the selected area on its page
     */
    private void invalidateSelection(boolean isMove) {
        // Needs both the editor's page and a selection; otherwise nothing is invalidated.
        PDFPage page = getPage();
        if (page == null || selection == null) {
            return;
        }
        invalidatePageRect(page.getPageNumber(), selection.getOriginalRectF(), isMove);
    }

    /**
     * Attach a picture to the page and select it
     */
    public void createSelection(PDFPage page, Bitmap bitmap, RectF rect) {
        // If the editor cannot attach the picture, the previous selection is left as it was.
        if (selectionHelper == null) {
            return;
        }
        if (!selectionHelper.attachPicture(page, bitmap, rect)) {
            return;
        }
        PageNavigator baseLogic = (PageNavigator) renderView.getBaseLogic();
        int pageNumber = page.getPageNumber();
        PageInfo pageInfo = baseLogic.getPageInfo(pageNumber);
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        // The rect's centre is passed as the selection's point pair.
        float[] rot = {centerX, centerY};
        selection = new SelectionParams(pageInfo, rot, rect);
        refreshSelection();

        // The menu is shown 200 ms later and only if a selection still exists then.
        MainThreadHandler.getInstance().postDelayed(() -> {
            if (selection != null) {
                applyRectRotation(computeViewRect(selection), (int) rotateOffset);
            }
        }, 200L);
    }

    public void setListener(CommandHistory commandStack) {
        selectionHelper.setCommandStack(commandStack);
    }

    /**
     * A null argument clears the selection instead.
     */
    public void setSelection(SelectionParams selectionParams) {
        if (selectionParams == null) {
            clear();
            return;
        }
        selection = selectionParams;
        // The page comes from PageCache by page number, and the editor is rebuilt from the
        // selection's stored points.
        PDFPage page = PageCache.getInstance().getPage(selectionParams.getPageBounds().pageNumber);
        float[] points = selectionParams.getOriginalPoint();
        selectionHelper.createEditor(page, points);
        renderView.refresh();
        // Seeding originalRect makes the first invalidation union from this rect.
        originalRect.set(selectionParams.getOriginalRectF());
        applyRectRotation(computeViewRect(selection), (int)rotateOffset);
    }

    @Override
    public void attach(ReaderRenderer render) {
        transformer.dismiss();
    }

    @Override
    public void detach(ReaderRenderer render) {

    }

    /**
     * After flipping, the editor's bounds replace the page rect, so the menu and the repaint
     * follow any change in size.
     */
    public void flip(boolean horizontal) {
        modified = true;
        if (horizontal) {
            selectionHelper.flipHorizontal();
        } else {
            selectionHelper.flipVertical();
        }
        RectF bounds = selectionHelper.getBounds();
        selection.getOriginalRectF().set(bounds);
        applyRectRotation(computeViewRect(selection), (int) rotateOffset);
        refreshSelection();
    }

    // ************************************* EDIT ************************************************** //

    public void applyAlpha(boolean isIncrement, float offset, boolean isFinished) {
        modified = true;
        selectionHelper.editPicture(isIncrement, offset, isFinished);
        // The whole page is invalidated only when the alpha step is finished. Before that, only the
        // old and new rects are repainted.
        invalidateSelection(isFinished);
    }

    /**
     * rotating is set after resetState, so the flag survives; startRect is in screen coordinates
     * at the moment the gesture starts.
     */
    public void startRotation(boolean start, float viewX, float viewY) {
        resetState();
        rotating = start;
        anchorX = viewX;
        anchorY = viewY;
        startRect = computeViewRect(selection);

        startRotation = selectionHelper.getRotation();
        renderView.refresh();
    }

    /**
     * activeHandle is the corner index 0 to 3 drawn with a shadow during the drag.
     */
    public void startResize(boolean resizing, int activeHandle) {
        resetState();
        this.resizing = resizing;
        activeCorner = activeHandle;
        startRect = computeViewRect(selection);
        renderView.refresh();
    }

    public void startMove(boolean start) {
        resetState();
        moving = start;
        startRect = computeViewRect(selection);
        renderView.refresh();
    }

    /**
     * Methods that check selectionHelper for null become no-ops after this.
     */
    public void dispose() {
        if (selectionHelper != null) {
            selectionHelper.clear();
        }
        selectionHelper = null;
    }

    /**
     * Only records the angle and anchor for drawing; the editor is changed later by
     * commitRotation.
     */
    public void updateRotation(int rot, float x, float y) {
        modified = true;
        rotation = rot;
        anchorX = x;
        anchorY = y;
        renderView.refresh();
    }

    /**
     * Invalidate the selected area, including the whole page
     */
    private void refreshSelection() {
        invalidateSelection(true);
    }

    public float getAlpha() {
        return selectionHelper.getAlpha();
    }

    public RectF getDisplayRect() {
        if (selection == null) {
            return null;
        }
        return displayRect;
    }

    public PDFPage getPage() {
        if (selectionHelper != null) {
            return selectionHelper.getCurrentPage();
        }
        return null;
    }
    public PictureMenu getTransformer() {
        return transformer;
    }

    public float getHandleRadius() {
        return handleRadius;
    }

    public PointF getRotateHandlePoint() {
        if (selection == null || displayRect == null) {
            return null;
        }
        return getRotateHandle(displayRect);
    }

    public PointF[] getCornerPoints() {
        if (selection == null || displayRect == null) {
            return null;
        }
        return getCorners(displayRect);
    }

    public boolean isMoving() {
        return moving;
    }

    public boolean isResizing() {
        return resizing;
    }

    public boolean isRotating() {
        return rotating;
    }

    public boolean isActive() {
        return moving || resizing || rotating;
    }

    /**
     * Unmodified gestures just reset flags and redraw; the return value is true only when the
     * editor accepted the change, and a failed commit is not retried because modified is already
     * cleared.
     */
    public boolean finishGesture() {
        if (!modified) {
            resetState();
            renderView.refresh();
            return false;
        }
        modified = false;
        if (isRotating()) {
            return commitRotation();
        } else if (isMoving() || isResizing()) {
            // Flags are reset before cropping so the next draw shows the plain frame.
            resetState();
            return commitMove();
        }
        return false;
    }

    /**
     * Apply the moved or resized area to the editor
     */
    private boolean commitMove() {
        // The rect was already moved or resized in place; a copy is handed to cropTo, then the
        // menu goes to the last drawn screen rect.
        RectF rect = selection.getOriginalRectF(); // page scope
        if (selectionHelper != null && selectionHelper.cropTo(new RectF(rect))) {
            refreshSelection();
            applyRotationToDisplay();
            return true;
        }
        return false;
    }

    /**
     * Rotate bitmap by required angle
     */
    private boolean commitRotation() {
        // Flags are reset only on success; the editor's new bounds replace the page rect because a
        // rotated picture can have a different bounding box.
        if (selectionHelper != null && selectionHelper.setRotation(-rotation)) {
            resetState();
            RectF bounds = selectionHelper.getBounds();
            selection.getOriginalRectF().set(bounds);// page scope
            applyRectRotation(computeViewRect(selection), (int) rotateOffset);
            refreshSelection();
            return true;
        }
        return false;
    }

    public void deletePicture() {
        // Repaint runs before clear because clear nulls the selection that invalidateSelection
        // needs.
        if (selectionHelper != null && selectionHelper.removeImage()) {
            refreshSelection();
            clear();
        }
    }

    public void applyRotationToDisplay() {
        if (selection == null || displayRect == null) {
            return;
        }
        // Uses the rect from the last draw rather than recomputing it.
        applyRectRotation(displayRect, (int) rotateOffset);
    }

    public void clear() {
        if (selection != null) {
            // A redraw is requested only when there was a selection to erase.
            renderView.refresh();
        }
        if (selectionHelper != null) {
            selectionHelper.release();
        }
        transformer.dismiss();
        selection = null;
        displayRect = null;
        resetState();
    }


    public void moveBy(float scrollX, float scrollY) {
        if (selection == null || selectionHelper == null) {
            return;
        }
        modified = true;
        PageBounds pageBounds = selection.getPageBounds();
        // Screen scroll is divided by zoom and negated to get page units; at zoom 2 a scrollX of
        // -30 moves the rect 15 right.
        float scale = renderView.getScrollMgr().getZoom();
        RectF rect = selection.getOriginalRectF();
        float deltaX = -scrollX / scale;
        float deltaY = -scrollY / scale;
        float v = handleRadius / scale;
        // Keep at least handleRadius/scale of the rect inside the page, with pageBounds.zoom as
        // the horizontal limit and pageBounds.rotation as the vertical one. At most one horizontal
        // and one vertical edge are clamped on each call.
        if (rect.left + deltaX > pageBounds.zoom - v) {
            // With pageBounds.zoom 600 and v 5, a rect at left 590 moved by 20 would reach 610, so
            // deltaX becomes 5 and left stops at 595.
            deltaX = pageBounds.zoom - v - rect.left;
        } else if (rect.right + deltaX < v) {
            deltaX = v - rect.right;
        }
        if (rect.top + deltaY > pageBounds.rotation - v) {
            deltaY = pageBounds.rotation - v - rect.top;
        } else if (rect.bottom + deltaY < v) {
            deltaY = v - rect.bottom;
        }
        rect.offset(deltaX, deltaY);
        renderView.refresh();
    }

    /**
     * Sets the angle and commits at once, bypassing modified and finishGesture.
     */
    public void rotateTo(int angle) {
        rotation = angle;
        commitRotation();
    }

    public void resizeCorner(int cornerIndex, float scaleX, float scaleY) {
        if (selection == null || selectionHelper == null) {
            return;
        }
        modified = true;
        activeCorner = cornerIndex;
        float scale = renderView.getScrollMgr().getZoom();
        RectF rect = selection.getOriginalRectF();
        // At zoom 2 with scaleX and scaleY both -20, deltaX and deltaY are 10 and avg is 10; on a
        // 200 by 100 rect (ratioX 2, ratioY 1) corner 2 moves right by 20 and bottom by 10.
        float deltaX = -scaleX / scale;
        float deltaY = -scaleY / scale;
        float avg = (deltaX + deltaY) / 2;
        setAspectRatio(rect);
        // Corners 0 and 2 use the average of both deltas; corner 1 uses only the X delta and
        // corner 3 only the Y delta.
        if (cornerIndex == 0) {
            resizeTopLeft(rect, avg);
        } else if (cornerIndex == 1) {
            resizeTopRight(rect, -deltaX);
        } else if (cornerIndex == 2) {
            resizeBottomRight(rect, avg);
        } else if (cornerIndex == 3) {
            resizeBottomLeft(rect, -deltaY);
        }
        renderView.refresh();
    }

    /**
     * The new bitmap is placed in a copy of the current page rect, the page is repainted and the
     * menu is shown again 200 ms later.
     */
    public void updateBitmap(Bitmap bitmap) {
        if (selectionHelper == null || selection == null) {
            return;
        }
        RectF rect = selection.getOriginalRectF();
        selectionHelper.applyBitmap(bitmap, new RectF(rect));
        refreshSelection();
        MainThreadHandler.getInstance().postDelayed(() -> {
            if (selection != null) {
                applyRectRotation(computeViewRect(selection), (int) rotateOffset);
            }
        }, 200L);
    }

    @Override
    public void draw(Canvas canvas, Rect viewRect) {
        if (selection == null) {
            return;
        }
        // Recomputed each frame so the frame follows scrolling and zooming.
        displayRect = computeViewRect(selection);
        if (displayRect == null) {
            return;
        }
        int state = canvas.save();
        // While moving or resizing, the starting frame keeps its handles, the live rect is dimmed
        // and the dragged corner gets a shadow.
        if ((moving || resizing) && startRect != null) {
            canvas.drawRect(startRect, paint);
            drawHandles(canvas, startRect, handleRadius);
            if (activeCorner >= 0) {
                // activeCorner must be 0 to 3 here; the array is the shared corners field.
                PointF pointF = getCorners(displayRect)[activeCorner];
                drawShadowPoint(canvas, pointF);
            }
            drawDimmedArea(canvas);
        } else if (rotating && startRect != null) {
            int color = paint.getColor();
            paint.setColor(0xFF535252);
            canvas.drawRect(startRect, paint); // init position
            paint.setColor(color);
            // The canvas is rotated about the live rect's centre so the dimmed area previews the
            // rotation, while the start outline stays upright.
            canvas.rotate(rotation, displayRect.centerX(), displayRect.centerY());
            drawDimmedArea(canvas);
        } else {
            canvas.drawRect(displayRect, paint);
            drawHandles(canvas, displayRect, handleRadius);
        }
        // Restoring before drawing the label keeps the angle text unrotated.
        canvas.restoreToCount(state);
        drawAngleLabel(canvas);
    }
}
