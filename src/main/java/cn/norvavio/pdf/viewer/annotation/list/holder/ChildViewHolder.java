/*
 * Backs one reply row in the annotation list. The owning adapter supplies the annotation through
 * setAnnotation before the row's menu is used. showReplyEditor opens a popup menu bound to this
 * holder. Its edit and delete actions log an analytics event, close the popup, then open the edit
 * dialog in mode 2 or delete the reply.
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
import cn.norvavio.pdf.viewer.annotation.model.Annotation;
import cn.norvavio.pdf.viewer.annotation.list.AnnotationPopupWindow;
import cn.norvavio.pdf.viewer.binding.AnnotationItemBaseBinding;
import cn.norvavio.pdf.viewer.binding.ChildItemBinding;

public class ChildViewHolder extends RecyclerView.ViewHolder {
    private static final String SUB_KEY = "AnnotatorList";
    private AnnotationItemBaseBinding binding;
    /**
     * Most recent menu popup, or null before the first one is shown.
     */
    private AnnotationPopupWindow popup;
    /**
     * Cast to Activity when opening the edit dialog, so it needs to be an Activity.
     */
    private Context context;
    private Annotation annotation;

    public ChildViewHolder(AnnotationItemBaseBinding binding, Context context) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
    }

    private void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void onEditReply() {
        Analytics.logEventWithStringRes("reading", SUB_KEY, R.string.als_annotation_list_edit_reply);
        dismissPopup();
        // Mode 2 opens the edit dialog pre-filled with this reply's content.
        AnnotationUtil.showEditDialog((Activity) context, annotation, 2);
    }

    public void showReplyEditor(View host) {
        // Types that need sign-in get no menu. The annotation must have been set first, or this
        // dereference fails.
        if (AnnotationUtil.needsSignIn(annotation.getType())) {
            return;
        }
        ChildItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.pdf_annotation_list_reply_edit, null, false);
        binding.setHolder(this);
        popup = new AnnotationPopupWindow(context, binding.getRoot());
        popup.showAsDropDown(host);
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }

    public AnnotationItemBaseBinding getBinding() {
        return binding;
    }

    /**
     * Goes through AnnotationUtil.deleteAnnotationBean, unlike the dialog's delete, which removes
     * the annotation by page and handle.
     */
    public void onDeleteReply() {
        Analytics.logEventWithStringRes("reading", SUB_KEY, R.string.als_annotation_list_delete_reply);
        dismissPopup();
        AnnotationUtil.deleteAnnotationBean(annotation);
    }
}
