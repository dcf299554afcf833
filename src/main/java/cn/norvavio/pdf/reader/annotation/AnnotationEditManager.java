/*
 * Routes gesture callbacks from the reader's touch handlers into form-fill edit objects. Each tap,
 * long press or annotation hit asks AnnotationFactory for a shape and stores it as the current
 * object in the EditSelectionHolder decor of the render view. It then redraws, updates the
 * highlight and may open the soft keyboard. One lazily created instance holds the controllers made
 * by initEditor, the touch handler chosen by setEditType, and the page index and caret quad shared
 * by selectAt, getPageInfoForDraw and getCaretQuad. initEditor has to run before setEditType and
 * before any factory call, since both reach editorController without a null check.
 */
package cn.norvavio.pdf.reader.annotation;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.debug.DebugChecks;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.theme.PageBounds;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotDrawData;
import cn.norvavio.pdf.reader.annot.edit.model.HitResult;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotPageInfo;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotPageView;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotToolState;
import cn.norvavio.pdf.reader.annot.shape.AnnotBaseView;
import cn.norvavio.pdf.reader.annot.shape.AnnotShape;
import cn.norvavio.pdf.reader.annot.shape.FillWriterEditor;
import cn.norvavio.pdf.reader.annot.shape.ResizableAnnotation;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.reader.annot.util.HighlightController;
import cn.norvavio.pdf.reader.annot.util.SavedSelectionStore;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.shell.editor.controller.EditorController;
import cn.norvavio.pdf.reader.shell.editor.controller.FormEditorController;
import cn.norvavio.pdf.reader.shell.editor.controller.MoveListener;
import cn.norvavio.pdf.reader.shell.editor.controller.gesture.AnnotationTouchHandler;
import cn.norvavio.pdf.reader.shell.editor.controller.gesture.EmptyTouchHandler;
import cn.norvavio.pdf.reader.shell.editor.controller.gesture.LogTouchHandler;
import cn.norvavio.pdf.reader.shell.editor.controller.gesture.PageTouchHandler;
import cn.norvavio.pdf.reader.shell.editor.widget.spinner.FillSpinnerDialog;
import cn.norvavio.pdf.reader.view.PDFRenderView_Fill;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.share.util.ClipboardUtils;
import cn.norvavio.pdf.share.util.SharedPrefs;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.fonts.SystemFonts;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.edit.QuadPoints;
import cn.norvavio.pdf.viewer.holder.ReaderViews;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;
import cn.norvavio.pdf.viewer.reader.listener.DrawWindowObserver;
import cn.norvavio.pdf.viewer.reader.page.cache.PageFlipCache;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the AnnotationTouchHandler callback, the PageTouchHandler listener and the spinner
 * dialog's item listener, so gestures and list picks all end in this object.
 */
public class AnnotationEditManager extends BaseComponent implements AnnotationTouchHandler.Callback, PageTouchHandler.Listener, BaseRecyclerAdapter.ItemClickListener<String> {
    /**
     * Document editor taken in initEditor; getPageInfoForDraw and getCaretQuad read the focus and
     * caret quads of a page from it.
     */
    private PDFEditor pdfEditor;
    /**
     * Single quad reused by getCaretQuad: it is updated in place and the same instance is returned
     * each time, so a caller holding it sees later updates.
     */
    private QuadPoints caretQuad;
    /**
     * Page number of the last selectAt hit; a miss keeps the previous value.
     */
    private int pageIndex;
    /**
     * Latest dialog opened by onSignatureTap; onItemClick acts only while it is showing.
     */
    private FillSpinnerDialog spinnerDialog;

    /**
     * Created on the first selectAt hit and reused afterwards; while null, getPageInfoForDraw
     * returns null and getCaretQuad fails its debug check.
     */
    private AnnotPageInfo pageInfo;
    /**
     * Flipped by openTextEditor when the clipboard holds text, so the fade and rectangle
     * highlights alternate; selectWidget, onAnnotationReselected and startSelection reset it to
     * false.
     */
    private boolean menuVisible;
    private FormEditorController pageEditor;
    private EditorController editorController;
    /**
     * Gesture handler matching editType; it is not set at construction, so it stays null until
     * setEditType runs.
     */
    private MoveListener touchHandler;
    /**
     * 编辑类型
     */
    private int editType = 91001;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AnnotationEditManager sInstance = null;

    /**
     * Without a render view the object is dropped; otherwise the holder makes it current,
     * releasing any different previous object, and the view is redrawn.
     */
    private void attachEditObject(AnnotBaseView editObject) { //附加的编辑对象
        if (ReaderLayoutManager.getInstance().getLayout().getRenderView() == null) {
            return;
        }
        getEditorLogic().setCurrentObject(editObject);
        refreshPage();
    }

    /**
     * Uses the saved selection style when one exists, else size 14, black and the system default
     * font; an empty font name in a saved style also falls back to the system default.
     */
    private void applyDefaultTextStyle(FillWriterEditor textDrop) {
        AnnotDrawData textStyle;
        AnnotDrawData selection = SavedSelectionStore.getSavedSelection();
        if (selection == null) {
            textStyle = new AnnotDrawData();
            textStyle.fontSize = 14.f;
            textStyle.color = Color.BLACK;
            textStyle.fontName = SystemFonts.getDefaultFontName();
        } else {
            textStyle = selection;
        }
        textDrop.setFontSpacing(textStyle.fontSize);
        textDrop.setAlignment(textStyle.color);
        if (!TextUtils.isEmpty(textStyle.fontName)) {
            textDrop.setFontName(textStyle.fontName);
        } else {
            textDrop.setFontName(SystemFonts.getDefaultFontName());
        }
    }

    /**
     * True only when a current object exists and its display rect fully contains bounds;
     * getTextRects uses it to drop regions covered by the object being edited.
     */
    private boolean isInsideContent(RectF bounds) {
        return getCurrentObject() != null && getCurrentObject().getDisplayRect().contains(bounds);
    }

    /**
     * Shows the rectangle highlight around the object's display rect through the render view's
     * menu util, which is cast to HighlightController; skipped when there is no render view or
     * rect.
     */
    private void showMenu(AnnotBaseView currentObj) {
        if (getRenderView() == null) {
            return;
        }
        RectF rect = currentObj.getDisplayRect();
        if (rect == null) {
            return;
        }
        ((HighlightController) getRenderView().getMenuUtil()).showRectHighlight(rect);
    }

    /**
     * Same guards as showMenu, but shows the fade highlight instead.
     */
    private void hideMenu(AnnotBaseView currentObj) {
        if (getRenderView() == null) {
            return;
        }
        RectF rectF = currentObj.getDisplayRect();
        if (rectF == null) {
            return;
        }
        ((HighlightController) getRenderView().getMenuUtil()).showFadeHighlight(rectF);
    }

    public static AnnotationEditManager getInstance() {
        if (sInstance == null) {
            synchronized (AnnotationEditManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (sInstance == null) {
                    sInstance = new AnnotationEditManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null when the layout manager, layout or render view is missing, so callers can stop
     * early instead of failing.
     */
    private PDFRenderView getRenderView() {
        if (ReaderLayoutManager.getInstance() == null || ReaderLayoutManager.getInstance().getLayout() == null
                || ReaderLayoutManager.getInstance().getLayout().getRenderView() == null) {
            return null;
        }
        return ReaderLayoutManager.getInstance().getLayout().getRenderView();
    }

    /**
     * Private so getInstance is the only way to obtain the manager.
     */
    private AnnotationEditManager() {
        initCaretQuad();
    }

    private void initCaretQuad() {
        caretQuad = new QuadPoints();
    }

    /**
     * Unlike getRenderView, this assumes the layout and render view exist.
     */
    private void refreshPage() {
        ReaderLayoutManager.getInstance().getLayout().getRenderView().refresh();
    }

    /**
     * Reports a click event only when a non-empty click_form value is stored in shared
     * preferences; startSelection calls it last, whether or not a writer was made.
     */
    private void reportFormClick() {
        String formFrom = SharedPrefs.getInstance().getString("click_form", "");
        if (TextUtils.isEmpty(formFrom)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("from", formFrom);
        bundle.putString("type", "form_holiday_templates");
        bundle.putString("action", "click");
        bundle.putString("item", "text");
        StatEventReporter.getInstance().reportPromotionDetails(bundle);
    }

    /**
     * Closes the menu only when the render view is a PDFRenderView_Fill; other render views are
     * left alone.
     */
    private void updateRenderView() {
        if (ReaderLayoutManager.getInstance() != null && ReaderLayoutManager.getInstance().getLayout() != null
                && ReaderLayoutManager.getInstance().getLayout().getRenderView() != null
                && ReaderLayoutManager.getInstance().getLayout().getRenderView() instanceof PDFRenderView_Fill) {
            PDFRenderView_Fill pdfRenderView = (PDFRenderView_Fill) ReaderLayoutManager.getInstance().getLayout().getRenderView();
            pdfRenderView.closeMenuIfShowing();
        }
    }

    private void showSoftKeyboard() {
        SoftKeyboardUtil.showSoftInput(ReaderLayoutManager.getInstance().getLayout().getRenderView());
    }

    /*
     * 释放current对象
     */
    @Override
    public void onEmptyTap() {
        AnnotBaseView editElement = getCurrentObject();
        if (editElement != null) {
            // release current object...

            editElement.release();
            // The holder then drops its reference, so nothing is drawn for the old object.
            getEditorLogic().setCurrentObject(null);
        }
        // Runs even with no current object, so the fill menu closes on any empty tap.
        updateRenderView();
    }

    /*
     * 创建页面区域输入文本
     */
    @Override
    public void onTap(float x, float y) {
        // Null when the point misses every page or the editor controller finds no editable region
        // there; then only the menu is closed.
        AnnotBaseView editObj = AnnotationFactory.createWriterAtPoint(x, y);
        if (editObj != null) {
            attachEditObject(editObj);
        }
        updateRenderView();
    }

    /**
     * With a FillWriterEditor current and moveFlag set, it toggles or shows the highlight. When
     * currentEdit is also false, it replaces the object with a new active writer moved to (x, y).
     * With moveFlag false, the object is left as is. With any other current object, it creates a
     * writer at the point. Every path ends by closing the fill menu, refreshing geometry and
     * opening the keyboard.
     */
    @Override
    public void openTextEditor(float x, float y, boolean moveFlag, boolean currentEdit) {
        AnnotBaseView editObject = getCurrentObject();
        if (editObject instanceof FillWriterEditor) {
            if (moveFlag) {
                FillWriterEditor fillWriterEditor;
                String text = ClipboardUtils.getClipboardText(ReaderLayoutManager.getInstance().getLayout().getRenderView().getContext());
                // With clipboard text the highlight alternates between fade and rectangle on each
                // call; without it the rectangle highlight is shown each time.
                if (!TextUtils.isEmpty(text)) {
                    if (!menuVisible) {
                        hideMenu(editObject);
                        menuVisible = true;
                    } else {
                        showMenu(editObject);
                        menuVisible = false;
                    }
                } else {
                    showMenu(editObject);
                }
                if (!currentEdit) {
                    editObject = AnnotationFactory.createWriterAt(x, y);
                    if (editObject != null) {
                        // selectAt runs before attaching so pageIndex and pageInfo point at the
                        // new writer's page for later caret and focus queries.
                        selectAt(x, y);
                        attachEditObject(editObject);
                        editObject.onClick();
                        // The cast holds because createWriterAt builds only FillWriterEditor
                        // objects.
                        fillWriterEditor = (FillWriterEditor) editObject;
                        fillWriterEditor.setActive(true);
                        fillWriterEditor.moveTo(x, y);
                    }
                }
            }
        } else {
            editObject = AnnotationFactory.createWriterAt(x, y);
            if (editObject != null) {
                FillWriterEditor fillWriterEditor;
                selectAt(x, y);
                attachEditObject(editObject);

                editObject.onClick();
                fillWriterEditor = (FillWriterEditor) editObject;
                fillWriterEditor.moveTo(x, y);
            }
        }

        updateRenderView();
        AnnotationGeometry.refreshRender();
        showSoftKeyboard();
    }

    /**
     * initEditor must run first, because editorController is used here without a guard. Unknown
     * codes leave touchHandler unchanged.
     */
    public void setEditType(int editType) {
        // Stored before the switch, so the editor controller gets the new mode even for codes the
        // switch does not handle.
        this.editType = editType;
        editorController.setEditMode(editType);
        switch (this.editType) {
            // Code 91001 is also the initial value; its handler reports annotation-level taps back
            // through this class's Callback methods.
            case 91001:
                AnnotationTouchHandler handler = new AnnotationTouchHandler();
                touchHandler = handler;
                handler.setCallback(this);
                return;
            case 91002:
                // Syncs the geometry helper to the reader's current page before page-level touches
                // start; skipped when there is no read manager.
                if (ReaderLayoutManager.getInstance().getLayout().getRenderView().getReadMgr() != null) {
                    AnnotationGeometry.setCurrentPage(ReaderLayoutManager.getInstance().getLayout().getRenderView().getReadMgr().getCurrentPage());
                    AnnotationGeometry.refreshRender();
                }
                PageTouchHandler pageTouchHandler = new PageTouchHandler();
                touchHandler = pageTouchHandler;
                pageTouchHandler.setHandler(this);
                return;
            // Codes 91000 and 91003 install handlers that get no reference to this manager.
            case 91000:
                touchHandler = new EmptyTouchHandler();
                return;
            case 91003:
                touchHandler = new LogTouchHandler();
                return;
            default:
        }
    }

    /*
     * 初始化编辑器
     */
    public void initEditor(long handle) {
        //初始化编辑器
        PDFDocument document = DocumentManager.getInstance().getDocument();
        // pdfEditor and editorController both work on the document editor; pageEditor wraps the
        // form editor.
        pdfEditor = DocumentManager.getInstance().getDocument().getEditor();
        pageEditor = new FormEditorController(document.getFormEditor());
        editorController = new EditorController(document.getEditor());
        // Must follow the creation of pageEditor, since the field removal goes through it.
        pageEditor.removeField(handle);
    }

    /*
     * 单击注释
     *
     * ways:
     *  1， 为注释创建一个网格对象，并释放原current对象
     *  2， 将创建的网格对象作为current对象
     *  3， 刷新屏
     */
    @Override
    public void onAnnotationTap(PDFAnnotation an) {
        // Marks the document modified on every annotation tap, before any edit is made, and only
        // when a document is loaded.
        if (null != DocumentManager.getInstance().getDocument()) {
            DocumentManager.getInstance().getDocument().markModified();
        }
        // TYPE_OTHER falls to the factory's default branch, giving an AnnotShape that neither
        // draws nor takes touch.
        AnnotBaseView annotShape = AnnotationFactory.createForAnnotation(an, AnnotPageView.TYPE_OTHER);
        attachEditObject(annotShape);
        AnnotationGeometry.refreshRender();
        updateRenderView();
    }

    /**
     * 点击表单页面
     */

    @Override
    public void selectWidget(PDFAnnotation an, boolean click) {
        // Reset so the next openTextEditor call with clipboard text starts with the fade
        // highlight.
        menuVisible = false;
        AnnotBaseView checkbox = getCurrentObject();
        boolean isSame = false;
        // Only a ResizableAnnotation current object is compared; any other kind leads to a new
        // checkbox shape.
        if (checkbox instanceof ResizableAnnotation) {
            isSame = ((AnnotShape) checkbox).isSameAnnotation(an);
        }
        // A different annotation replaces the current object and receives a click; tapping the
        // same one again only shows the highlight, and only when click is true.
        if (!isSame) {
            checkbox = AnnotationFactory.createForAnnotation(an, AnnotPageView.TYPE_FORM_CHECKBOX);
            attachEditObject(checkbox);
            checkbox.onClick();
        } else {
            if (click) {
                showMenu(checkbox);
            }
        }
        DataStates.getInstance().notifyScrollIfNeeded(true);
        AnnotationGeometry.refreshRender();
        // Unlike onAnnotationTap, this assumes a document is loaded.
        DocumentManager.getInstance().getDocument().markModified();
    }

    //点击选项
    @Override
    public void onItemClick(String item, View view, int position) {
        // The picked position is written to the form field for the dialog page's native handle,
        // then the dialog closes and the view redraws.
        if (spinnerDialog != null && spinnerDialog.isShowing()) {
            pageEditor.setSpinnerIndex(spinnerDialog.getPage().getNativeHandle(), position);
            spinnerDialog.dismiss();
            AnnotationGeometry.refreshRender();
        }
    }

    /**
     * Long presses on spinner items are ignored.
     */
    @Override
    public void onItemLongClick(String item, View view, int position) {

    }

    /*
     * 长按
     */
    @Override
    public void onLongPress(float x, float y) {
        // Same creation path as onTap, but a successful hit also opens the soft keyboard.
        AnnotBaseView editObject = AnnotationFactory.createWriterAtPoint(x, y);
        if (editObject != null) {
            attachEditObject(editObject);
            showSoftKeyboard();
        }
        updateRenderView();
    }

    /*
     * 重新选中
     *
     * what:
     *   直接设置current对象和刷新屏
     * ways:
     *   1， 为重新选中的注释创建网格对象
     *   2， 将创建的网格作为current对象
     */
    @Override
    public void onAnnotationReselected(PDFAnnotation annotation) {
        // Same as onAnnotationTap but with the checkbox type, so the shape is touchable and
        // guided, and the document is not marked modified.
        menuVisible = false;
        AnnotBaseView annotShape = AnnotationFactory.createForAnnotation(annotation, AnnotPageView.TYPE_FORM_CHECKBOX);
        attachEditObject(annotShape);
        AnnotationGeometry.refreshRender();
        updateRenderView();
    }

    /*
     * 开始选中
     *
     * ways:
     *   1， 在该点创建文本网格对象并作为current对象
     *   2， 应用默认文本样式
     */
    @Override
    public void startSelection(float x, float y) {
        menuVisible = false;
        // The cast holds since createWriterAt returns either null or a FillWriterEditor.
        FillWriterEditor editObject = (FillWriterEditor) AnnotationFactory.createWriterAt(x, y);
        if (editObject != null) {
            selectAt(x, y);
            attachEditObject(editObject);
            editObject.onClick();
            applyDefaultTextStyle(editObject);
            showSoftKeyboard();
        }
        updateRenderView();
        // Runs even when no writer was created.
        reportFormClick();
    }

    @Override
    public void onSignatureTap(PDFAnnotation an) { //选择框注释

        PDFPage page = an.getPage();

        // TYPE_FORM_SPINNER falls to the factory's default branch, a passive AnnotShape with
        // drawing and touch off.
        AnnotBaseView editObj = AnnotationFactory.createForAnnotation(an, AnnotPageView.TYPE_FORM_SPINNER);
        attachEditObject(editObj);
        AnnotationGeometry.refreshRender();
        View view = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        // A new dialog replaces the field on each tap. Its items are the field values read for the
        // page handle, and a pick returns through onItemClick.
        spinnerDialog = new FillSpinnerDialog(view.getContext());
        spinnerDialog.setPage(page);
        spinnerDialog.setItems(pageEditor.getFieldValues(page.getNativeHandle()));
        spinnerDialog.setItemListener(this);
        spinnerDialog.show();
        updateRenderView();
    }

    /**
     * Hit-tests the view point against laid-out pages and records the hit page number in pageIndex
     * and pageInfo, creating pageInfo on first use. A miss changes nothing, so later caret and
     * focus queries keep using the previous page.
     */
    public void selectAt(float x, float y) {
        HitResult hit = AnnotationGeometry.hitTestPage(x, y);
        if (hit != null) {
            pageIndex = hit.target.pageNumber;
            if (pageInfo == null) {
                pageInfo = new AnnotPageInfo(pageIndex);
            } else {
                pageInfo.setPageIndex(pageIndex);
            }
        }
    }

    @Override
    public void onInkTap(final PDFAnnotation an) {
        // TYPE_FORM_WRITER builds a TextAnnotation; unlike other annotation taps, this one also
        // opens the keyboard.
        AnnotBaseView InkObject = AnnotationFactory.createForAnnotation(an, AnnotPageView.TYPE_FORM_WRITER);

        attachEditObject(InkObject);
        AnnotationGeometry.refreshRender();
        showSoftKeyboard();
        updateRenderView();
    }

    @Override
    protected void onRelease() {
        if (getCurrentObject() != null) {
            getEditorLogic().setCurrentObject(null);
        }
        if (editorController != null) {
            editorController.clearSelection();
        }
    }

    /**
     * Null when the render view or its renderer is missing; otherwise the holder's object.
     */
    public AnnotBaseView getCurrentObject() {
        if (getEditorLogic() == null) {
            return null;
        }
        return getEditorLogic().getCurrentObject();
    }

    /**
     * Null before any selectAt hit, or when the page is laid out but not in PageCache. When the
     * page is not laid out, pageInfo is cleared and its empty tool state returned. Otherwise the
     * editor's focus quad for that page is stored in pageInfo and built into a view-level tool
     * state.
     */
    public AnnotToolState getPageInfoForDraw() {
        if (pageInfo == null) {
            return null;
        }

        PDFRenderView view = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        PageBounds pageBounds = AnnotationGeometry.getPageAt(view, pageIndex);
        if (pageBounds != null) {
            PDFPage page = PageCache.getInstance().getPage(pageIndex);
            if (page == null) {
                return null;
            }
            float[] pdfBounds = pdfEditor.getFocusQuad(page);
            pageInfo.setPoints(pdfBounds);
            return pageInfo.buildToolState(view);
        } else {
            pageInfo.clear();
            return pageInfo.getToolState();
        }
    }

    /**
     * Requires an earlier selectAt hit, checked only by the debug assertion. The editor's caret
     * quad, in page coordinates, is mapped through the page bounds into view coordinates and
     * copied into caretQuad. When the page is not laid out or not cached, the previous quad is
     * returned unchanged.
     */
    public QuadPoints getCaretQuad() {
        DebugChecks.checkNotNull(pageInfo);

        PDFRenderView view = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        PageBounds pageBounds = AnnotationGeometry.getPageAt(view, pageIndex);
        if (pageBounds != null) {
            PDFPage page = PageCache.getInstance().getPage(pageIndex);
            if (page == null) {
                return caretQuad;
            }
            float[] reformQuad = pdfEditor.getCaretQuad(page);
            float[] viewQuad = AnnotationGeometry.mapPointsToView(view, pageBounds, reformQuad);
            caretQuad.set(viewQuad);
        }

        return caretQuad;
    }

    public EditorController getEditorController() {
        return editorController;
    }

    /**
     * Looks up the FILL_EDITOR decor on the renderer and casts it to EditSelectionHolder; null
     * when the layout, render view or renderer is missing.
     */
    public EditSelectionHolder getEditorLogic() {
        ReaderViews layout = ReaderLayoutManager.getInstance().getLayout();
        if (layout == null) return null;
        PDFRenderView_Logic view = layout.getRenderView();
        if (view == null || view.getRender() == null) {
            return null;
        }
        return (EditSelectionHolder) view.getRender().findDecor(DecorKey.FILL_EDITOR);
    }

    public FormEditorController getPageEditor() {
        return pageEditor;
    }

    /**
     * Null until setEditType has run.
     */
    public MoveListener getTouchHandler() {
        return touchHandler;
    }

    /**
     * 获取当前页面上，所有的区域
     */
    public List<RectF> getTextRects() {
        // The cast of the base logic depends on the read mode, so it must match that mode.
        PDFRenderView_Logic renderView = ReaderLayoutManager.getInstance().getLayout().getRenderView();
        List<PageBounds> pageBounds = new ArrayList<>();
        int type = ReadModeStateMgr.getInstance().getCurrentMode();
        DrawWindowObserver baseLogic = renderView.getBaseLogic();
        // Mode 1 collects every page in the navigator's page list; any other mode treats the base
        // logic as a PageFlipCache and uses only its current page.
        if (type == 1) {
            PageNavigator pageLogic = (PageNavigator) baseLogic;
            pageBounds.addAll(pageLogic.getPageList());
        } else {
            PageFlipCache pageLogic = (PageFlipCache) baseLogic;
            pageBounds.add(pageLogic.getCurrentPage());
        }

        List<RectF> resultRect = new ArrayList<>();
        for (int i = 0; i < pageBounds.size(); i++) {
            PageBounds bounds = pageBounds.get(i);
            PDFPage page = PageCache.getInstance().getPage(bounds.pageNumber);
            // Pages missing from PageCache are skipped.
            if (page == null) {
                continue;
            }
            int count = editorController.getPageEditCount(page);// 获取到页面的区域
            for (int j = 0; j < count; j++) {
                RectF rectF = new RectF();
                editorController.getTextEditorRect(page, j, rectF); // 获取区域的大小
                // Each region arrives in page coordinates and is mapped to the view. Null and
                // empty results are dropped, and so are regions fully inside the current object's
                // display rect, such as the region under the writer being edited.
                RectF rect = AnnotationGeometry.pageRectToView(bounds, rectF);
                if (rect != null && !rect.isEmpty() && !isInsideContent(rect)) {
                    resultRect.add(rect);
                }
            }
        }
        return resultRect;
    }

}
