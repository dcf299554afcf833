/*
 * Edits an existing free-text typewriter annotation by wrapping it in a FreeTextAnnotationEditor.
 * The editor is built in onEnter or onContentChanged, and is released on exit, on either result,
 * on discard or on dispose. Touch events go to the editor. A touch-up that changes something, a
 * style change or a discard pushes this edit onto the manager's history and may mark the document
 * modified. The shared style object holds the editor's color in pageIndex and its font size in
 * positionY; getEditState reads it and setTarget writes it. Ending the edit cancels or commits
 * typed input, records the editing page, drops the editor and flushes rendering.
 */
package cn.norvavio.pdf.viewer.annotation.edit;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationModel;
import cn.norvavio.pdf.viewer.annotation.common.AnnotationResult;
import cn.norvavio.pdf.viewer.annotation.creator.freetext.TypewriterHelper;
import cn.norvavio.pdf.viewer.annotation.creator.freetext.editor.FreeTextAnnotationEditor;
import cn.norvavio.pdf.viewer.document.DocumentManager;

public class FreeTextTypewriterEdit extends BaseAnnotationEdit<PagePoint, AnnotationModel, PDFAnnotation> {
  private FreeTextAnnotationEditor creator;
  /**
   * Shared edit state handed out by getEditState; it is final, so its fields are overwritten in
   * place rather than the object being replaced.
   */
  private final PagePoint style = new PagePoint();
  private TypewriterHelper inputHandler = new TypewriterHelper();

  @Override
  public AnnotationResult<PDFAnnotation> getResult() {
    // Discards pending typewriter input, unlike getPreviousResult, which commits it. Both then
    // record the page, release the editor and return null.
    inputHandler.cancel();
    // Must run before releaseCreator, because storeCreatorPage reads the page from the editor
    // while it still exists.
    storeCreatorPage();
    releaseCreator();
    postInvalidateView();
    AnnotationUtil.flushRender();
    return null;
  }

  @Override
  public RectF getBounds() {
    return creator != null ? creator.getLayout().getBorder().getRect() : new RectF();
  }

  /**
   * 拖动图稿到指定的位置
   */
  @Override
  public boolean onTouchMove(MotionEvent originEvent, MotionEvent event, float distX, float distY) {
    // Disables the edit while dragging; onTouchUp turns it back on.
    setEnabled(false);
    return creator.handleScroll(originEvent, event, distX, distY);
  }

  @Override
  public AnnotationResult<PDFAnnotation> getPreviousResult() {
    inputHandler.commit();
    storeCreatorPage();
    releaseCreator();
    postInvalidateView();
    AnnotationUtil.flushRender();
    return null;
  }

  @Override
  public void drawAnnotation(Canvas canvas) {
    // Nothing is drawn while the manager is in typewriter mode or when no editor exists.
    if (creator == null || AnnotationManager.getInstance().isTypewriterMode()) {
      return;
    }
    creator.drawContent(canvas);
  }

  /**
   * 加载注释时执行响应操作
   */
  @Override
  public void onEnter(PDFPage.HitResult hit, PageBounds page) {
    super.onEnter(hit, page);
    // Any previous editor is released before a new one replaces it, so at most one editor is held
    // at a time.
    if (null != creator) {
      creator.release();
    }
    creator = FreeTextAnnotationEditor.createForAnnotation((PDFAnnotation) hit.target);
    if (null != creator) {
      creator.setOpacity(1);
      creator.setHostView(AnnotationManager.getInstance().getRenderView());
      creator.setMode(1);
      // Seeds the shared style from the editor, so getEditState reports the annotation's current
      // color and font size.
      style.pageIndex = creator.getColor();
      style.positionY = creator.getFontSize();
      postInvalidateView();
    }
  }

  @Override
  public void setTarget(PagePoint style) {
    this.style.pageIndex = style.pageIndex;
    this.style.positionY = style.positionY;
    if (null == creator) {
      return;
    }
    // The non-short-circuit & makes both setters run. The method returns early only when neither
    // reports a change; otherwise history is pushed and the view redrawn.
    if (!creator.setColor(this.style.pageIndex) & !creator.setFontSize(this.style.positionY)) {
      return;
    }
    recordHistory();
    postInvalidateView();
  }

  @Override
  public boolean onTouchDown(MotionEvent event) {
    return creator == null ? false : creator.handleDown(event);
  }

  /**
   * 判断触点是否落在注释范围内
   */
  @Override
  public boolean hitTest(float x, float y) {
    if (creator == null) {
      return false;
    }
    // Widens the hit area left and right by 20 times the screen density. At density 2 that is 40
    // pixels each side, so a 100-pixel-wide border accepts touches across 180 pixels; the vertical
    // extent is unchanged.
    final float offset = ScreenInfo.getDensity() * 20;
    RectF border = new RectF(creator.getLayout().getBorder().getRect());
    border.left -= offset;
    border.right += offset;
    // While the editor is editing or being touched, every point counts as a hit.
    return creator.isEditing() || creator.isTouching() || border.contains(x, y);
  }

  @Override
  public boolean onTouchUp(MotionEvent event) {
    setEnabled(true);
    if (null == creator) return true;
    // History is pushed only when the editor reports that the touch-up changed something.
    if (creator.handleTouchUp(event)) {
      recordHistory();
    }
    return true;
  }

  @Override
  public void reset() {
    // Hands the current annotation back to the manager as pending. Depending on the manager's
    // mode, it then shows the toolbar or applies the pending annotation, and finally disposes this
    // edit.
    PDFPage.HitResult hit = PDFPage.HitResult.ofAnnotation(this.annotation);
    AnnotationManager.getInstance().setPendingAnnotation(hit);
    if (AnnotationManager.getInstance().getMode() == 1) {
      AnnotationManager.getInstance().showAnnotationToolbar();
    }
    if (AnnotationManager.getInstance().getMode() == 2) {
      AnnotationManager.getInstance().applyPendingAnnotation();
    }
    if (AnnotationManager.getInstance().getMode() == 3) {
      AnnotationManager.getInstance().applyPendingAnnotation();
    }

    this.dispose();

  }

  /**
   * 关闭编辑
   */
  @Override
  public void discard() {
    if (creator != null) {
      // Commits and releases the editor and refreshes its page; history is recorded afterwards,
      // and only when an editor existed.
      FreeTextTypewriterEdit.releaseEditor(creator);
      creator = null;
      postInvalidateView();
      recordHistory();
    }
    super.discard();
  }

  @Override
  public PDFAnnotation.AnnotationType getType() {
    return PDFAnnotation.AnnotationType.FreeTextTypewriter;
  }

  /**
   * 释放资源
   */
  @Override
  public void dispose() {
    super.dispose();
    releaseCreator();
  }

  /**
   * 返回注释当前状态的参数
   */
  @Override
  public PagePoint getEditState() {
    return style;
  }

  /**
   * 关闭编辑
   */
  @Override
  public void onExit() {
    super.onExit();
    releaseCreator();
  }


  /**
   * 更新状态
   */
  @Override
  protected void onContentChanged() {
    if (null != creator) {
      creator.release();
    }
    // Rebuilds the editor from the current annotation after its content changes, with the same
    // setup as onEnter.
    creator = FreeTextAnnotationEditor.createForAnnotation(this.annotation);
    if (null != creator) {
      creator.setHostView(AnnotationManager.getInstance().getRenderView());
      creator.setMode(1);
      creator.setOpacity(1);
      style.pageIndex = creator.getColor();
      style.positionY = creator.getFontSize();
      postInvalidateView();
    }
  }

  public static void releaseEditor(FreeTextAnnotationEditor editor) {
    // The page index is read before commit and release, so refreshPage uses the index the editor
    // held while it was live.
    final int pageNumber = editor.getAnnotationIndex();
    editor.commitEdit();
    editor.release();
    AnnotationUtil.refreshPage(pageNumber);
    PageCache.getInstance().reloadPage(editor.getAnnotationIndex());
  }

  /**
   * Called after a style change, after a touch-up that changed something, and from discard.
   */
  private void recordHistory() {
    AnnotationManager.getInstance().pushHistory(this);
    // Records this edit for undo. Change listeners are notified only when a document exists and
    // reports changes.
    if (DocumentManager.getInstance().getDocument() != null) {
      if (DocumentManager.getInstance().getDocument().isDirty()) {
        DocumentManager.getInstance().getDocument().markModified();
      }
    }
  }

  private void releaseCreator() {
    if (null != creator) {
      creator.release();
    }
    creator = null;
  }

  private void storeCreatorPage() {
    // Stays -1 with neither an editor nor an annotation. Only a non-negative index triggers
    // updatePage.
    int index = -1;
    if (creator != null) {
      index = creator.getAnnotationIndex();
    } else {
      PDFAnnotation mAnnotation = getAnnotation();
      if (mAnnotation != null) {
        index = mAnnotation.getPageIndex();
      }
    }
    if (index >= 0) {
      DocumentManager.getInstance().getDocument().setEditingPage(index);
    }
  }

}
