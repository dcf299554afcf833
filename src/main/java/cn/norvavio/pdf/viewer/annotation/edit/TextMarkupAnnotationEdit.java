/*
 * Edits an existing text markup annotation by turning its character positions into a text
 * selection that the user reshapes with handles. Each touch sequence compares the selection
 * against the one taken at touch-down. A changed selection rewrites the quad points, regenerates
 * the appearance and pushes a MarkupData snapshot onto the cache. getResult and getPreviousResult
 * redo or undo through that cache and replay the top snapshot with applyEdit. Color changes
 * through setTarget take the same snapshot path, and the screen bounds are recomputed after each
 * change for the current read mode.
 */
package cn.norvavio.pdf.viewer.annotation.edit;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.moffice.pdf.core.select.PageCharPosition;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.creator.markup.MarkupData;
import cn.norvavio.pdf.viewer.annotation.creator.markup.MarkupTextSelector;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.AnnotationColors;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.select.TextMarkupSelectionController;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;
import cn.norvavio.pdf.viewer.reader.page.cache.PageCacheEntry;
import cn.norvavio.pdf.viewer.reader.page.cache.PageFlipCache;
import cn.norvavio.pdf.viewer.geometry.MotionEventUtils;

public class TextMarkupAnnotationEdit extends BaseAnnotationEdit<PagePoint, MarkupData, TextMarkupAnnotation> {
  /**
   * Annotation bounds in screen coordinates; set by updateBounds and emptied in onExit.
   */
  private RectF bounds = null;
  /**
   * Sticky flag set once the pointer leaves the touch-down point; cleared on down, up and cancel.
   */
  private boolean moved;
  private Point downPoint;
  private TextMarkupSelectionController selector = null;
  private MarkupTextSelector markupController = null;
  /**
   * Selection start and end captured at touch-down and compared at touch-up.
   */
  private PageCharPosition[] downSelection = null;

  public TextMarkupAnnotationEdit() {
    moved = false;
    downPoint = new Point();
  }

  /**
   * 返回注释编辑的最终结果
   */
  @Override
  public AnnotationResult<PDFAnnotation> getResult() {
    // Redo: returns null when nothing can be redone; otherwise advances the cache and replays the
    // state that becomes the top.
    if (!getCache().canRedo()) {
      return null;
    }
    dismissSelection();
    getCache().redo();
    applyEdit(getCache().peek());
    return AnnotationResult.of(true, annotation);
  }

  /**
   * 加载注释时执行响应操作
   */
  @Override
  public void onEnter(PDFPage.HitResult hit, PageBounds bounds) {
    super.onEnter(hit, bounds);
    updateBounds(annotation);
    startEditing(hit, bounds);
  }

  /**
   * 应用注释样式
   */
  @Override
  public void setTarget(PagePoint style) {
    final int color = style.pageIndex;
    // A color of 0 is rejected and logged, leaving the annotation and the cache unchanged.
    if (color == 0) {
      AppLog.error("TextMarkupAnnotationEdit", "update: the color is invalid");
      return;
    }
    updateColor(color);
    // The new color is stored as the remembered color for this annotation's class, and a snapshot
    // then makes the change undoable.
    storeAnnotationIndex(color);
    captureEditSnapshot(annotation);
  }

  @Override
  public boolean onTouchDown(MotionEvent event) {
    return handleTouch(event);
  }

  @Override
  public boolean onTouchMove(MotionEvent originEvent, MotionEvent event, float distX, float distY) {
    return handleTouch(event);
  }

  @Override
  public AnnotationResult<PDFAnnotation> getPreviousResult() {
    if (!getCache().canUndo()) {
      return null;
    }
    dismissSelection();
    // Undo pops the latest snapshot and replays the one beneath it, which is the state before that
    // edit. startEditing seeds the cache, so the first edit can be undone back to the original.
    getCache().pop();
    applyEdit(getCache().peek());
    return AnnotationResult.of(true, annotation);
  }

  @Override
  public boolean hitTest(float x, float y) {
    // Only touches on the selection handles count as hits.
    return this.markupController.isTouchOnHandle((int) x, (int) y);
  }

  @Override
  public boolean onTouchUp(MotionEvent event) {
    return handleTouch(event);
  }

  /**
   * 返回注释边框 (屏幕坐标)
   */
  @Override
  public RectF getBounds() {
    return bounds;
  }

  /**
   * 关闭编辑, 同时保存记录
   */
  @Override
  public void discard() {
    // Pushes a snapshot flagged selected, which applyEdit replays by disposing the annotation; the
    // annotation is also disposed here.
    commitSnapshot(annotation, true);
    final int pageNumber = annotation.getPageIndex();
    final RectF bounds = new RectF();
    // The page index and view rect are read before dispose. The rect is then extended 2 units
    // upward before it is invalidated.
    annotation.toViewRect(bounds);
    annotation.dispose();
    // 退出选择
    dismissSelection();
    bounds.top -= 2;
    invalidateRect(pageNumber, bounds);
    super.discard();
  }

  @Override
  public PDFAnnotation.AnnotationType getType() {
    if (!isAnnotationValid(annotation)) {
      AppLog.error("TextMarkupAnnotationEdit", "getType error, mAnnotation is null");
      return null;
    }
    return annotation.getType();
  }

  /**
   * 释放资源
   */
  @Override
  public void dispose() {
    super.dispose();
    bounds = null;
    annotation = null;
    selector = null;
  }

  /**
   * 返回注释当前状态的参数
   */
  @Override
  public PagePoint getEditState() {
    // Only pageIndex is filled, with the annotation's color, and a new object is returned on each
    // call.
    final PagePoint point = new PagePoint();
    point.pageIndex = annotation.getColor();
    return point;
  }

  /**
   * 关闭编辑
   */
  @Override
  public void onExit() {
    // 取消选择
    super.onExit();
    dismissSelection();
    if (bounds != null) bounds.setEmpty();
    selector = null;
    markupController = null;
  }

  @Override
  protected void onContentChanged() {
    super.onContentChanged();
    // A still-valid annotation restarts the selection on its current character positions;
    // otherwise the selection is dismissed.
    if (annotation.isValid()) {
      final int page = annotation.getPageIndex();
      PageCharPosition[] positions = selector.getAnnotationPositions(annotation, page);
      selector.startInsert(positions, true);
    } else {
      selector.dismissSelection();
    }
  }

  /**
   * 编辑注释时响应触摸事件
   */
  private boolean handleTouch(MotionEvent event) {
    // Events the handle controller does not accept are not handled here, and the method returns
    // false.
    if (!markupController.onTouchUp(event)) return false;
    boolean processed = true;
    float x = event.getX(), y = event.getY();
    // Coordinates are clamped to zero or above before being used as the down point or for move
    // detection.
    x = Math.max(0, x);
    y = Math.max(0, y);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // The start and end positions at touch-down are the baseline for detecting a change at
        // touch-up.
        downSelection = getSelectionRange(); // 记录原始选区
        // 已移动?
        moved = false;
        downPoint.set((int) x, (int) y);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Only a changed selection updates the quad points and pushes a snapshot, so a touch that
        // leaves the handles in place adds no undo step.
        if (isSelectionChanged(getSelectionRange(), downSelection)) {
          updateQuadPoints();
          captureEditSnapshot(annotation);
          updateBounds(annotation);
        }
        moved = false;
        downPoint.set(0, 0);
        setEnabled(true);
        break;
      case MotionEvent.ACTION_MOVE:
        // Once the pointer has moved past the threshold, the edit is disabled until up or cancel
        // re-enables it.
        if (hasMovedFrom(x, y)) {
          setEnabled(false);
        }
        break;
    }
    return processed;
  }

  private boolean hasMovedFrom(float x, float y) {
    // Once set, the flag stays true without rechecking the distance until the next down, up or
    // cancel.
    if (moved) return true;
    if (MotionEventUtils.isMoving(downPoint, x, y)) {
      moved = true;
    }
    return moved;
  }

  private boolean isSelectionChanged(PageCharPosition[] before, PageCharPosition[] after) {
    // Null arrays or different lengths count as unchanged, and throw when DEBUG is set. Null
    // entries in before are skipped. For example, before [A, B] and after [A, C] differ at index
    // 1, so the result is true.
    if (null == after || null == before || before.length != after.length) {
      if (DEBUG) throw new IllegalArgumentException();
      return false;
    }
    for (int i = 0, length = before.length; i < length; i++) {
      if (null == before[i]) {
        continue;
      }
      if (!before[i].equals(after[i])) {
        return true;
      }
    }
    return false;
  }

  /**
   * 压栈, 响应撤销(redo, undo) 操作
   */
  private MarkupData captureEditSnapshot(TextMarkupAnnotation annotation) {
    return commitSnapshot(annotation, false);
  }

  /**
   * 提交记录
   */

  private MarkupData commitSnapshot(TextMarkupAnnotation annotation, boolean needRecord) {
    // Outside annotation mode nothing is pushed and null is returned.
    if (!AnnotationManager.getInstance().isAnnotationMode()) return null;
    MarkupData state = captureSnapshot(annotation);
    // needRecord is true only when called from discard, so selected marks snapshots whose replay
    // disposes the annotation.
    state.selected = needRecord;
    getCache().push(state);
    AnnotationManager.getInstance().pushHistory(this);
    return state;
  }

  /**
   * 由注释生成缓存状态
   */
  private MarkupData captureSnapshot(TextMarkupAnnotation annotation) {
    MarkupData state = new MarkupData();
    // pageIndex receives the color and color receives the page index. applyEdit reads them the
    // same way, using pageIndex for setColor and color as the page to invalidate.
    state.pageIndex = annotation.getColor();
    state.color = annotation.getPageIndex();
    annotation.getType();
    state.rects = annotation.getQuadPoints();
    annotation.toViewRect(state.bounds);
    return state;
  }


  /**
   * 应用缓存状态 (撤销 / 重做)
   */
  private void applyEdit(MarkupData state) {
    // Recording is toggled around the change, and recordAnnotation runs both before and after it.
    // The painter's dirty rect invalidated below can therefore cover the old and the new
    // appearance.
    toggleRecording();
    recordAnnotation(annotation);
    // A selected snapshot disposes the annotation. Any other snapshot restores the quad points and
    // color, rebuilding from the snapshot when the annotation is no longer valid, and then stores
    // the color.
    if (state.selected) {
      if (annotation.isValid()) {
        annotation.dispose();
      }
    } else {
      if (!isAnnotationValid(annotation)) {
        annotation = applySnapshot(state);
      } else {
        // NOTE : 需要清除内部选取
        annotation.clearQuadPoints();
        annotation.setQuadPoints(state.rects);
        annotation.setColor(state.pageIndex);
        annotation.generateAPStream();
      }
      recordAnnotation(annotation);
      storePageValue(annotation.getPageIndex(), state.pageIndex);
    }
    // 更新边框
    updateBounds(annotation);
    invalidateRect(state.color, painter.getDirtyRect());
    toggleRecording();
  }

  /**
   * 刷新页面并记录注释颜色
   */
  private void storePageValue(int pageIndex, int color) {
    refreshPage(pageIndex);
    AnnotationColors.getInstance().setColor(AnnotationColors.classify(annotation), color);
  }

  /**
   * 标记脏矩形
   */
  private void invalidateRect(int pageIndex, RectF dirtyRect) {
    AnnotationUtil.refreshDirtyRect(pageIndex, dirtyRect);
  }

  /**
   * 应用编辑
   */
  private TextMarkupAnnotation applySnapshot(MarkupData state) {
    // Refreshes the held annotation and writes the snapshot's quad points and color into it,
    // returning the same instance.
    annotation.refresh();
    TextMarkupAnnotation annotation = this.annotation;
    annotation.setQuadPoints(state.rects);
    annotation.setColor(state.pageIndex);
    annotation.generateAPStream();
    return annotation;
  }

  private void storeAnnotationIndex(int currentIndex) {
    AnnotationColors.getInstance().setColor(AnnotationColors.classify(annotation), currentIndex);
  }

  /**
   * 更新应用的高亮样式
   */
  private void updateColor(int color) {
    if (!isAnnotationValid(this.annotation)) {
      AppLog.error("TextMarkupAnnotationEdit", "updateAnnotationColor: failed , the annotation is null");
      return;
    }
    annotation.setColor(color);
    // The appearance stream is regenerated after the color change, so the refreshed page shows the
    // new color.
    annotation.generateAPStream();
    refreshPage(this.annotation.getPageIndex());
    // 记录编辑
    toggleRecording();
    recordAnnotation(annotation);
    invalidateRect(annotation.getPageIndex(), painter.getDirtyRect());
    toggleRecording();
  }

  /**
   * 更新注释边框
   */
  private void updateBounds(PDFAnnotation annot) {
    if (!isAnnotationValid(annot)) {
      bounds.setEmpty();
      return;
    }
    RectF bounds = new RectF();
    // Starts from the annotation's view rect and converts it to screen coordinates, replacing the
    // field with a new rect.
    annot.toViewRect(bounds);
    // 转到屏幕
    bounds = mapToScreen(bounds);
    this.bounds = bounds;
  }

  /**
   * 清空选区
   */
  private void dismissSelection() {
    if (null != selector) {
      selector.dismissSelection();
    }
  }

  /**
   * 获取当前选区的起止位置
   */
  private PageCharPosition[] getSelectionRange() {
    // Two-element array holding the render view's current selection start and end.
    return new PageCharPosition[]{getRenderView().getSelection().getStart(), getRenderView().getSelection().getEnd()};
  }

  /**
   * 根据当前选区更新注释的 QuadPoints
   */
  private void updateQuadPoints() {
    if (!isAnnotationValid(this.annotation)) {
      AppLog.error("TextMarkupAnnotationEdit", "updateAnnotationQuadPoints error , mAnnotation is null");
      return;
    }
    toggleRecording();
    recordAnnotation(annotation);
    MarkupData state = captureSnapshot(annotation);
    // Only the quad points come from the live selection; the color is kept from the annotation's
    // snapshot.
    state.rects = getRenderView().getSelection().getRects();
    // NOTE : 需要清除内部选取
    annotation.clearQuadPoints();
    annotation.setQuadPoints(state.rects);
    annotation.setColor(state.pageIndex);
    annotation.generateAPStream();
    // 刷新当前页
    refreshPage(this.annotation.getPageIndex());
    recordAnnotation(annotation);
    // 进行渲染
    AnnotationUtil.refreshDirtyRect(annotation.getPageIndex(), painter.getDirtyRect());
    toggleRecording();
  }

  /**
   * 初始化编辑状态
   */
  private void startEditing(PDFPage.HitResult hit, PageBounds page) {
    // 选择器
    markupController = (MarkupTextSelector) getRenderView().getControllerViews().getOrCreateHandler(4);
    selector = new TextMarkupSelectionController();
    PageCharPosition[] positions = selector.getAnnotationPositions((PDFAnnotation) hit.target, page.pageNumber);
    selector.startInsert(positions, true);
    // The cache is seeded with the original state only when it is empty, so re-entering adds no
    // duplicate and undo can return to the original.
    if (getCache().isEmpty()) {
      // 记录当前的注释
      MarkupData state = captureSnapshot(annotation);
      getCache().push(state);
    }
  }

  /**
   * 刷新脏数据
   */
  private void refreshPage(int pageNumber) {
    AnnotationUtil.refreshPage(pageNumber);
  }

  private RectF mapToScreen(RectF raw) {
    final int pageNumber = annotation.getPageIndex();
    final PDFRenderView_Logic render = AnnotationManager.getInstance().getRenderView();
    RectF bounds = null;
    // Mapping depends on the read mode. When neither mode is active, or no cached page entry
    // exists, an empty rect is returned instead of null.
    if (ReadModeStateMgr.getInstance().isModeOne()) {
      final PageNavigator cache = (PageNavigator) render.getBaseLogic();
      bounds = cache.pageToScreenRect(pageNumber, raw);
    } else if (ReadModeStateMgr.getInstance().isModeFour()) {
      final PageFlipCache cache = (PageFlipCache) render.getBaseLogic();
      PageCacheEntry entry = (PageCacheEntry) getRenderView().getReadMgrExpand().getPage(pageNumber);
      if (entry != null) {
        bounds = cache.mapRectClipped(entry, raw);
      } else {
        AppLog.error("TextMarkupAnnotationEdit", "getScreenMappingRect: error , SglPage getPageCache failed , pageNum = " + pageNumber);
      }
    }
    if (bounds == null) {
      bounds = new RectF();
    }
    return bounds;
  }
}
