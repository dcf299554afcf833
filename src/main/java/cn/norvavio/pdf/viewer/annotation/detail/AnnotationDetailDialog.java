/*
 * Shows the annotation's stored text in an alert dialog. The positive button passes the same
 * activity and annotation to AnnotationUtil.showEditDialog with 2, and the negative button only
 * closes the dialog. Nothing is shown when the activity is null or finishing.
 */
package cn.norvavio.pdf.viewer.annotation.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.model.Annotation;

/**
 * Shows an annotation's text, with a button that opens it for editing.
 */
public class AnnotationDetailDialog {
    private final Activity activity;
    private final Annotation annotation;

    public AnnotationDetailDialog(Activity activity, Annotation annotation) {
        this.activity = activity;
        this.annotation = annotation;
    }

    public void open() {
        // The builder needs a live activity as its context, so an activity that is absent or going
        // away gets no dialog and the call returns quietly.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.pdf_annotation_detail)
                .setMessage(annotation.getContent())
                .setPositiveButton(R.string.pdf_annotation_edit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The edit dialog opens from the click; an AlertDialog button closes its
                        // own dialog, so the detail dialog is gone by then.
                        AnnotationUtil.showEditDialog(activity, annotation, 2);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
