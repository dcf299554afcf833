/*
 * Moves keyboard focus between form fields of a PDF page and selects whichever field gains focus,
 * and resets form values. A single instance is shared through the double-checked `getInstance`.
 * The document's form editor comes from `DocumentManager`, and the page comes from `PageCache`,
 * looked up by the page number of the element currently selected in `AnnotationEditManager`.
 * `applyAnnotation` calls `canInsert` or `canRemove` to shift focus natively, then wraps the newly
 * focused annotation as a view and makes it the current selection.
 */
package cn.norvavio.pdf.reader.annotation;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFFormEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotPageView;
import cn.norvavio.pdf.reader.annot.shape.AnnotBaseView;
import cn.norvavio.pdf.reader.annot.shape.AnnotShape;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * 功能描述：表单编辑控制
 */
public class FormController extends BaseComponent {
    /**
     * `volatile` makes a fully constructed instance visible to threads that read it outside the
     * lock.
     */
    private static volatile FormController instance;

    /**
     * 获取单例
     *
     * @return 返回单例
     */
    public static FormController getInstance() {
        if (instance == null) {
            synchronized (FormController.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new FormController();
                }
            }
        }
        return instance;
    }

    /**
     * 获得PDFFormEditor实体
     *
     * @return PDFFormEditor实体，不可用时返回null
     */
    private PDFFormEditor getFormEditor() {
        // Each link of the chain is checked, so this returns null when there is no document
        // manager, no document, or no form editor.
        if (DocumentManager.getInstance() == null || DocumentManager.getInstance().getDocument() == null
                || DocumentManager.getInstance().getDocument().getFormEditor() == null) {
            return null;
        }
        return DocumentManager.getInstance().getDocument().getFormEditor();
    }

    /**
     * 获取当前选中的元素
     *
     * @return 当前选中的元素，没有时返回null
     */
    private AnnotBaseView getCurrentElement() {
        if (AnnotationEditManager.getInstance().getEditorLogic() == null) {
            return null;
        }
        EditSelectionHolder holder = AnnotationEditManager.getInstance().getEditorLogic();
        if (holder == null) {
            return null;
        }
        return holder.getCurrentObject();
    }

    /**
     * 获得当前page的PDFPage
     *
     * @return PDFPage实体
     */
    private PDFPage getCurrentPage() {
        if (getRenderView() == null) {
            return null;
        }
        // A render view without a renderer also counts as "no page", even though the page itself
        // comes from the cache.
        if (ReaderLayoutManager.getInstance().getLayout().getRenderView().getRender() == null) {
            return null;
        }
        EditSelectionHolder holder = AnnotationEditManager.getInstance().getEditorLogic();
        if (holder == null) {
            return null;
        }
        AnnotBaseView annotBaseView = holder.getCurrentObject();
        if (annotBaseView == null) {
            return null;
        }
        // The page is always the one holding the current selection, so focus navigation never
        // leaves that page.
        return PageCache.getInstance().getPage(annotBaseView.getPageInfo().pageNumber);
    }

    /**
     * 获得PDFRenderView实体
     *
     * @return 获得PDFRenderView实体
     */
    private PDFRenderView getRenderView() {
        if (ReaderLayoutManager.getInstance() == null || ReaderLayoutManager.getInstance().getLayout() == null) {
            return null;
        }
        return ReaderLayoutManager.getInstance().getLayout().getRenderView();
    }

    /**
     * 按isInsert做对应检查，通过后选中页面上获得焦点的注释
     *
     * @param isInsert 为true时检查canInsert，否则检查canRemove
     */
    public void applyAnnotation(boolean isInsert) {
        AnnotBaseView view = getCurrentElement();

        RectF rectToRefresh = new RectF();

        PDFPage page = null;

        // The page is captured from the selection before focus moves, so the lookup of the newly
        // focused annotation below searches the same page.
        if (view != null) {
            rectToRefresh.set(view.getDisplayRect());
            page = PageCache.getInstance().getPage(view.getPageInfo().pageNumber);
        }

        // For example, with `isInsert` true `canInsert` runs `focusNext`. If that returns false,
        // focus did not move and nothing else happens. The focus move happens inside this check,
        // not after it.
        if (isInsert ? canInsert() : canRemove()) {
            if (page == null) {
                return;
            }
            // If no free-text annotation holds focus after the move, the method returns and the
            // previous selection stays current.
            PDFAnnotation annotation = PDFAnnotation.findFocusFreeText(page);
            if (annotation == null) {
                return;
            }
            AnnotBaseView annotBaseView = AnnotationFactory.createForAnnotation(annotation, AnnotPageView.get(annotation));
            EditSelectionHolder editSelectionHolder = AnnotationEditManager.getInstance().getEditorLogic();
            if (annotBaseView == null || editSelectionHolder == null) {
                return;
            }
            if (annotBaseView.getDisplayRect() == null) {
                return;
            }
            rectToRefresh.union(annotBaseView.getDisplayRect());
            // From now on, `getCurrentPage` and later calls resolve against this newly focused
            // element.
            editSelectionHolder.setCurrentObject(annotBaseView);

            AnnotationGeometry.refreshRender();
            commitElement(annotBaseView);
        }
    }

    /**
     * 对下拉框类型的表单元素做额外处理
     */
    private void commitElement(AnnotBaseView view) {
        // Only `TYPE_FORM_SPINNER` views get extra handling, and the cast expects such views to be
        // `AnnotShape`. All other types pass through unchanged.
        switch (view.getPageView()) {
            case TYPE_FORM_SPINNER:
                AnnotationEditManager.getInstance().onSignatureTap(((AnnotShape) view).getAnnotation());
                break;
            default:
                break;
        }
    }

    /**
     * 得到是否有注释添加
     *
     * @return 是否
     */
    public boolean canInsert() {
        // Despite its name, this moves form focus forward by calling `focusNext` and returns its
        // result. With no selected page or no form editor, it returns false without touching
        // focus.
        PDFPage page = getCurrentPage();
        PDFFormEditor formEditor = getFormEditor();
        if (page != null && formEditor != null) {
            return formEditor.focusNext(page.getNativeHandle());
        }
        return false;
    }

    /**
     * 判断是否有可以移除的注释
     *
     * @return 是否可以移除当前注释
     */
    public boolean canRemove() {
        // This is the backward counterpart of `canInsert`: it moves focus with `focusPrevious`,
        // and a missing page or editor gives false.
        PDFPage page = getCurrentPage();
        PDFFormEditor formEditor = getFormEditor();
        if (page != null && formEditor != null) {
            return formEditor.focusPrevious(page.getNativeHandle());
        }
        return false;
    }

    @Override
    protected void onRelease() {

    }

    /**
     * 操作完之后提交
     *
     * @return 是否提交成功
     */
    public boolean commitForm() {
        // The document is marked modified before the form values are reset.
        DocumentManager.getInstance().getDocument().markModified();
        // The modified mark is already set at this point, so it stays set even when this returns
        // false because no editor is available.
        PDFFormEditor formEditor = getFormEditor();
        if (formEditor == null) {
            return false;
        }
        // After a successful reset, only the selected element's area is invalidated. With no
        // selection the method still returns true.
        if (formEditor.resetValue()) {
            AnnotBaseView view = getCurrentElement();
            if (view != null) {
                view.invalidateRect();
            }
            return true;
        }
        return false;
    }


}
