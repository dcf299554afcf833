/*
 * Backs one top-level annotation row in the list and reads the shared AnnotationListVM. A tap
 * clears the current selection, pops the fragment back stack and opens the detail dialog, unless
 * the list is read-only. The row's menu popup is bound to this holder, and it hides entries by
 * annotation type and by read-only state. Its edit, reply and delete actions log analytics, close
 * the popup, then open the edit dialog or delete the annotation.
 */
package cn.norvavio.pdf.viewer.annotation.list.holder;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.detail.AnnotationDetailDialog;
import cn.norvavio.pdf.viewer.annotation.model.Annotation;
import cn.norvavio.pdf.viewer.annotation.model.AnnotationSelectionUtil;
import cn.norvavio.pdf.viewer.annotation.list.AnnotationListVM;
import cn.norvavio.pdf.viewer.annotation.list.AnnotationPopupWindow;
import cn.norvavio.pdf.viewer.binding.GroupItemBaseBinding;
import cn.norvavio.pdf.viewer.binding.PdfAnnotationListItemBinding;

public class GroupViewHolder extends RecyclerView.ViewHolder {
    private static final String SUB_KEY = "AnnotatorList";
    private PdfAnnotationListItemBinding binding;
    private AnnotationPopupWindow popup;
    private Context context;
    private Annotation annotation;
    /**
     * Shared list view model, read for its readOnly flag and used to pop the back stack.
     */
    private AnnotationListVM viewModel;

    public GroupViewHolder(PdfAnnotationListItemBinding binding, AnnotationListVM viewModel, Context context) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
        this.viewModel = viewModel;
    }

    private void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void onEdit() {
        Analytics.logEventWithStringRes("reading", SUB_KEY, R.string.als_annotation_list_edit);
        dismissPopup();
        // Mode 2 pre-fills the dialog with the current content, so the edit changes this
        // annotation.
        AnnotationUtil.showEditDialog((Activity) context, annotation, 2);
    }

    public void onAddReply() {
        Analytics.logEventWithStringRes("reading", SUB_KEY, R.string.als_annotation_list_add_reply);
        dismissPopup();
        // Mode 1 opens the dialog empty with a reply title, so the text becomes a reply to this
        // annotation.
        AnnotationUtil.showEditDialog((Activity) context, annotation, 1);
    }

    public void onItemClick(View v) {
        // In read-only mode a tap does nothing.
        if (!viewModel.readOnly) {
            // Selection is cleared and the back stack is popped before the detail dialog opens.
            AnnotationSelectionUtil.clearSelection();
            viewModel.refreshList();
            new AnnotationDetailDialog((Activity) context, annotation).open();
        }
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }

    public void showEditMenu(View view) {
        if (AnnotationUtil.needsSignIn(annotation.getType())) {
            return;
        }
        GroupItemBaseBinding innerBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.pdf_annotation_list_text_edit, null, false);
        View root = innerBinding.getRoot();
        innerBinding.setHolder(this);
        // In read-only mode the first menu entry is hidden whatever the type.
        if (viewModel.readOnly) {
            innerBinding.firstText.setVisibility(View.GONE);
        }
        // Text keeps every entry, typewriter hides the third, and all other types hide the second.
        switch (annotation.getType()) {
            case Text:
                break;
            case FreeTextTypewriter:
                innerBinding.thirdText.setVisibility(View.GONE);
                break;
            default:
                innerBinding.secondText.setVisibility(View.GONE);
                break;
        }
        // Replaces the reference to any earlier popup. Only the newest popup is closed by
        // dismissPopup.
        popup = new AnnotationPopupWindow(context, root);
        popup.showAsDropDown(view);
    }

    public PdfAnnotationListItemBinding getBinding() {
        return binding;
    }

    public void onDelete() {
        Analytics.logEventWithStringRes("reading", SUB_KEY, R.string.als_annotation_list_delete);
        dismissPopup();
        AnnotationUtil.deleteAnnotationBean(annotation);
    }

}
