/*
 * Handles touch gestures on pictures placed on PDF pages. A down event hit-tests the picture layer
 * and stores the gesture state in fields: the hit part, the target item, its page in activeIndex
 * and the last touch points. Later moves drag, rotate or resize the item. Up or cancel clamps the
 * item into a page and resets that state. Dragging the body can carry an item across pages by
 * removing it from one page layer and adding it to another. Activation follows the status bar
 * being hidden, and the tool is enabled only in one read mode while data is not ready.
 */
package cn.norvavio.pdf.reader.picture.select;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.HitPosition;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.sign.SignItem;
import cn.norvavio.moffice.pdf.core.sign.SignResizer;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annotation.EditSelectionHolder;
import cn.norvavio.pdf.reader.picture.stamp.PictureLayer;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.share.util.SharedPrefs;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;

public class PictureSelectTool extends PictureSelectController {
    /**
     * Page number of the item in the current gesture, or -1 when none.
     */
    private int activeIndex = -1;
    /**
     * Created on the first hit and reused; begun only for RightBottom hits.
     */
    private SignResizer dragHelper;
    /**
     * Part of the item hit on down; it decides what MOVE and release do.
     */
    private HitPosition editMode;
    private boolean enabled;
    /**
     * Down point in page coordinates, used for the 3-unit move threshold.
     */
    private float downX;
    private float downY;
    /**
     * Cleared on every down; while true, every event is refused.
     */
    private boolean ignoreTouch;
    /**
     * Fetched again on each touch event; resetState relies on it being set.
     */
    private PictureLayer controlView;
    protected PDFRenderView_Logic renderView;
    /**
     * Previous page-coordinate point, used for drag deltas.
     */
    private float lastX;
    private float lastY;
    /**
     * Previous point in view coordinates, used for rotation, which works on the mapped screen
     * rect.
     */
    private PointF lastPoint = new PointF();
    /**
     * Item taken on down from the layer's picture for the touched page.
     */
    private SignItem target;

    /**
     * Example: π radians gives 180.
     */
    public static double toDegrees(double radians) {
        return (radians * 180.0d) / 3.141592653589793d;
    }

    /**
     * Straight-line distance between two points.
     */
    private float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt((double) ((dx * dx) + (dy * dy)));
    }

    /**
     * Linear search; returns null when no listed page has that number, as for activeIndex -1.
     */
    private PageInfo findShape(PageNavigator pageNavigator, int pageIndex) {
        for (PageInfo pageInfo : pageNavigator.getPageList()) {
            if (pageInfo.pageNumber == pageIndex) {
                return pageInfo;
            }
        }
        return null;
    }

    // Rotates by the angle at the center between the previous and the current touch point,
    // using the law of cosines; the cross product gives the direction.
    private void rotatePicture(float touchX, float touchY, float centerX, float centerY, float prevX, float prevY) {
        // Example: center (0,0), previous (10,0) and touch (0,10) give sides 10, 14.14 and 10, so
        // cos is 0 and the angle 90 degrees; the cross product 100 is positive, so the sign stays.
        double centerToPrev = (double) distance(centerX, centerY, prevX, prevY);
        double prevToTouch = (double) distance(prevX, prevY, touchX, touchY);
        double centerToTouch = (double) distance(centerX, centerY, touchX, touchY);
        double cos = (((centerToPrev * centerToPrev) + (centerToTouch * centerToTouch)) - (prevToTouch * prevToTouch)) / ((2.0d * centerToPrev) * centerToTouch);
        // Rounding can push cos just outside -1 to 1, and a zero side gives NaN; acos needs -1 to 1.
        if (Double.isNaN(cos) || cos >= 1.0d) {
            cos = 1.0d;
        } else if (cos <= -1.0d) {
            cos = -1.0d;
        }
        float degrees = (float) toDegrees(Math.acos(cos));
        PointF prevVector = new PointF(prevX - centerX, prevY - centerY);
        PointF touchVector = new PointF(touchX - centerX, touchY - centerY);
        if (((prevVector.x * touchVector.y) - (prevVector.y * touchVector.x)) < 0.0f) {
            degrees = -degrees;
        }
        this.target.rotate(degrees);
    }

    // Keeps the item at least 10 units inside the page on every side.
    public static void clampToPage(PageInfo pageInfo, SignItem signItem) {
        // A null page leaves the item unchanged.
        if (pageInfo == null) {
            return;
        }
        float width = signItem.getBounds().width();
        float height = signItem.getBounds().height();
        float minLeft = pageInfo.baseWidth + 10.0f;
        float maxRight = (pageInfo.baseWidth + pageInfo.width) - 10.0f;
        float minTop = pageInfo.baseHeight + 10.0f;
        float maxBottom = (pageInfo.baseHeight + pageInfo.height) - 10.0f;
        // Left is checked before right, so an item wider than the allowed span ends flush with the
        // right limit. Example: page offset 0, width 100, item 30 wide at left 80: right 110
        // exceeds 90, so it becomes 60 to 90.
        if (signItem.getBounds().left < minLeft) {
            signItem.getBounds().left = minLeft;
            signItem.getBounds().right = signItem.getBounds().left + width;
        }
        if (signItem.getBounds().right > maxRight) {
            signItem.getBounds().right = maxRight;
            signItem.getBounds().left = signItem.getBounds().right - width;
        }
        // Same rule vertically; the bottom check runs last and wins.
        if (signItem.getBounds().top < minTop) {
            signItem.getBounds().top = minTop;
            signItem.getBounds().bottom = signItem.getBounds().top + height;
        }
        if (signItem.getBounds().bottom > maxBottom) {
            signItem.getBounds().bottom = maxBottom;
            signItem.getBounds().top = signItem.getBounds().bottom - height;
        }
    }

    // Like clampToPage, but only limits top and bottom on the first and last page so items can move between pages.
    private void clampToLimits(PageInfo pageInfo, SignItem signItem) {
        float width = signItem.getBounds().width();
        float height = signItem.getBounds().height();
        float minLeft = pageInfo.baseWidth + 10.0f;
        float maxRight = (pageInfo.baseWidth + pageInfo.width) - 10.0f;
        float minTop = pageInfo.baseHeight + 10.0f;
        float maxBottom = (pageInfo.baseHeight + pageInfo.height) - 10.0f;
        if (signItem.getBounds().left < minLeft) {
            signItem.getBounds().left = minLeft;
            signItem.getBounds().right = signItem.getBounds().left + width;
        }
        if (signItem.getBounds().right > maxRight) {
            signItem.getBounds().right = maxRight;
            signItem.getBounds().left = signItem.getBounds().right - width;
        }
        // The checks treat page numbers as running from 1 to getPageCount, so inner pages let
        // items pass over their top and bottom edges.
        if (pageInfo.pageNumber <= 1 && signItem.getBounds().top < minTop) {
            signItem.getBounds().top = minTop;
            signItem.getBounds().bottom = signItem.getBounds().top + height;
        }
        if (pageInfo.pageNumber >= DocumentManager.getInstance().getPageCount() && signItem.getBounds().bottom > maxBottom) {
            signItem.getBounds().bottom = maxBottom;
            signItem.getBounds().top = signItem.getBounds().bottom - height;
        }
    }

    private void finishGesture(int action) {
        // The action is not used; every gesture end resets the same way.
        resetState();
    }

    private void sendDeleteEvent() {
        // Reports only when a non-empty click_form value is stored; the other bundle fields are
        // fixed.
        String string = SharedPrefs.getInstance().getString("click_form", "");
        if (!TextUtils.isEmpty(string)) {
            Bundle bundle = new Bundle();
            bundle.putString("from", string);
            bundle.putString("type", "form_holiday_templates");
            bundle.putString("action", "delete");
            bundle.putString("item", "scan_blessing");
            StatEventReporter.getInstance().reportPromotionDetails(bundle);
        }
    }

    private void resetState() {
        this.activeIndex = -1;
        // Needs controlView, which onTouchUp sets.
        this.controlView.setEditing(false);
        this.controlView.setSelected(false);
        this.renderView.refresh();
    }

    @Override
    public void draw(Canvas canvas, Rect rect) {
    }

    @Override
    public boolean isEnabled() {
        // Enabled only in mode one while the data center is not ready.
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            return !DataStates.getInstance().isReady();
        }
        return false;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void setActive(boolean active) {
        ScreenInfo.setStatusBarHidden(active);
        // Activating while isEnabled is false leaves enabled as it was. onActiveChanged fires only
        // when the value actually flips.
        boolean wasEnabled = this.enabled;
        if (!active) {
            this.enabled = false;
        } else if (isEnabled()) {
            this.enabled = true;
        }
        if (wasEnabled != this.enabled) {
            onActiveChanged(this.enabled);
        }
    }

    @Override
    public boolean isVisible() {
        return this.enabled && isEnabled();
    }

    @Override
    protected void onActiveChanged(boolean active) {
        // On deactivation the layer is cleared, if the decor exists.
        if (!active) {
            PictureLayer pictureLayer = (PictureLayer) this.renderView.getRender().findDecor(DecorKey.SIGNATURE_CONTROL);
            if (pictureLayer != null) {
                pictureLayer.clear();
            }
        }
    }

    @Override
    public boolean onTouchUp(MotionEvent motionEvent) {
        // Masking drops the pointer index.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        // Each new gesture starts accepting events again.
        if (action == MotionEvent.ACTION_DOWN) {
            this.ignoreTouch = false;
        }
        if (this.ignoreTouch) {
            return false;
        }
        // Without a navigator there is no page lookup, so the event is refused.
        PageNavigator pageNavigator = (PageNavigator) this.renderView.getBaseLogic();
        if (pageNavigator == null) {
            return false;
        }
        PageInfo findPageAt = pageNavigator.getPageAt(motionEvent.getX(), motionEvent.getY());
        // Looked up per event; if it is missing, the event is refused.
        this.controlView = (PictureLayer) this.renderView.getRender().findDecor(DecorKey.SIGNATURE_CONTROL);
        PictureLayer pictureLayer = this.controlView;
        if (pictureLayer == null) {
            return false;
        }
        // Finger outside every page: a down clears the layer and is refused. Up or cancel clamps a
        // selected item into its last active page and ends the gesture. Other events are consumed
        // without change.
        if (findPageAt == null) {
            if (action == MotionEvent.ACTION_DOWN) {
                pictureLayer.clear();
                return false;
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (this.controlView.isSelected()) {
                    clampToPage(findShape(pageNavigator, this.activeIndex), this.target);
                }
                finishGesture(action);
            }
            return true;
        }
        int activePage = this.activeIndex;
        // Finger over a different page than the item. Dragging the body moves the item to that
        // page and carries on below with the new page. Dragging a handle is consumed without
        // change until the finger returns.
        if (activePage >= 0 && activePage != findPageAt.pageNumber) {
            if (action == MotionEvent.ACTION_MOVE) {
                HitPosition hitPosition = this.editMode;
                if (hitPosition == HitPosition.Region) {
                    // Moves the item over to the page now under the finger.
                    PageCache.getInstance().getPage(this.activeIndex).getPageLayer().removeSign(this.target);
                    PageCache.getInstance().getPage(findPageAt.pageNumber).getPageLayer().addSign(this.target);
                    this.controlView.setPicture(findPageAt.pageNumber, this.target);
                    this.activeIndex = findPageAt.pageNumber;
                } else if (hitPosition != HitPosition.None) {
                    return true;
                }
            }
            // Releasing over another page clamps a selected item into the page under the finger.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (this.controlView.isSelected()) {
                    clampToPage(findPageAt, this.target);
                }
                finishGesture(action);
                return true;
            }
        }
        // Everything below works in page coordinates except rotation.
        float[] pageCoords = pageNavigator.toPageCoords(findPageAt, motionEvent.getX(), motionEvent.getY());
        float pageX = pageCoords[0];
        float pageY = pageCoords[1];
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // Example: down at (100, 100), now at (102, 104): dy is 4, above 3, so this
                    // counts as moved.
                    boolean moved = Math.abs(pageX - this.downX) > 3.0f || Math.abs(pageY - this.downY) > 3.0f;
                    // An item that is neither selected nor being edited ignores small jitters.
                    if (!this.controlView.isSelected() && !this.controlView.isEditing() && !moved) {
                        return true;
                    }
                    this.renderView.getMenuUtil().reset();
                    HitPosition hitPosition = this.editMode;
                    if (hitPosition == HitPosition.Region) {
                        // Moves by the step since the last event, not since down.
                        float dx = pageX - this.lastX;
                        float dy = pageY - this.lastY;
                        SignItem signItem = this.target;
                        if (signItem != null) {
                            signItem.move(dx, dy);
                            // Only the sides, plus the first and last page edges, are limited
                            // here, so the item can pass onto a neighboring page.
                            clampToLimits(findPageAt, this.target);
                        }
                        this.lastX = pageX;
                        this.lastY = pageY;
                        this.controlView.setSelected(true);
                        this.renderView.refresh();
                        return true;
                    }
                    if (hitPosition != HitPosition.None) {
                        if (hitPosition == HitPosition.LeftBottom) {
                            // Maps the item rect to view coordinates so its center matches the raw
                            // touch points kept in lastPoint.
                            RectF pageRect = ((PageNavigator) this.renderView.getBaseLogic()).mapRectByIndex(findPageAt.pageNumber, new RectF(this.target.getBounds()));
                            float x = motionEvent.getX();
                            float y = motionEvent.getY();
                            PointF previous = this.lastPoint;
                            float prevX = previous.x;
                            float prevY = previous.y;
                            rotatePicture(x, y, pageRect.centerX(), pageRect.centerY(), prevX, prevY);
                            this.lastPoint.set(motionEvent.getX(), motionEvent.getY());
                            this.renderView.refresh();
                            return true;
                        }
                        // Corner drag resizes within the maxima passed to begin on down, then
                        // keeps the item inside the page.
                        if (hitPosition == HitPosition.RightBottom) {
                            this.dragHelper.resize(pageX, pageY);
                            clampToPage(findPageAt, this.target);
                            this.controlView.setEditing(true);
                        }
                        // Other handles, such as RightTop, only redraw while moving.
                        this.renderView.refresh();
                        return true;
                    }
                    return true;
                }
                // Events other than UP and CANCEL, such as extra pointers, are consumed without
                // effect.
                if (action != MotionEvent.ACTION_CANCEL) {
                    return true;
                }
            }
            // Both UP and CANCEL reach this point.
            if (this.controlView.isEditing()) {
                this.dragHelper.reset(pageX, pageY);
            }
            if (this.controlView.isSelected()) {
                clampToPage(findPageAt, this.target);
            }
            // A gesture that began on the RightTop handle removes the item from its page on
            // release, clears the layer and reports a delete event.
            if (this.editMode == HitPosition.RightTop) {
                PageCache.getInstance().getPage(findPageAt.pageNumber).getPageLayer().removeSign(this.target);
                this.controlView.clear();
                sendDeleteEvent();
                finishGesture(action);
                return true;
            }
            finishGesture(action);
            return true;
        }
        // Down: resets menus, records the view point and hit-tests the layer; a miss clears the
        // layer and refuses the event.
        this.renderView.getMenuUtil().reset();
        this.lastPoint.set(motionEvent.getX(), motionEvent.getY());
        this.editMode = this.controlView.hitTest(pageNavigator, findPageAt, motionEvent.getX(), motionEvent.getY());
        if (this.editMode == HitPosition.None) {
            this.controlView.clear();
            return false;
        }
        this.target = this.controlView.getPicture(findPageAt.pageNumber);
        // Largest size for resizing: half the page width (at most 595.3), and at most three quarters of the page height.
        float maxWidth = Math.min(findPageAt.width / 2.0f, 595.3f);
        // maxHeight keeps the item's width-to-height ratio. Example: page 600 by 400, item 100 by
        // 200: maxWidth 300 gives maxHeight 600, above 300, so maxHeight becomes 300 and maxWidth
        // 150.
        float maxHeight = maxWidth / (this.target.getBounds().width() / this.target.getBounds().height());
        float pageHeight = findPageAt.height;
        if (maxHeight > (pageHeight * 3.0f) / 4.0f) {
            maxHeight = (pageHeight * 3.0f) / 4.0f;
            maxWidth = this.target.getBounds().width() / this.target.getBounds().height() * maxHeight;
        }
        // Created lazily and kept for later gestures.
        if (this.dragHelper == null) {
            this.dragHelper = new SignResizer();
        }
        this.lastX = pageX;
        this.lastY = pageY;
        this.downX = pageX;
        this.downY = pageY;
        HitPosition hitPosition = this.editMode;
        // Only corner drags need the resizer started.
        if (hitPosition == HitPosition.RightBottom) {
            this.dragHelper.begin(this.target, hitPosition, pageX, pageY, maxWidth, maxHeight);
        }
        this.activeIndex = findPageAt.pageNumber;
        // Clears any annotation selection so only the picture is active.
        EditSelectionHolder editorLogic = AnnotationEditManager.getInstance().getEditorLogic();
        if (editorLogic != null) {
            editorLogic.setCurrentObject(null);
        }
        this.renderView.refresh();
        return true;
    }

    public PictureSelectTool(int i, PDFRenderView_Logic renderView) {
        super(i, renderView);
        this.renderView = renderView;
        // Starts enabled when the status bar is already hidden, matching setActive, which hides it
        // while active.
        this.enabled = ScreenInfo.isStatusBarHidden();
    }
}
