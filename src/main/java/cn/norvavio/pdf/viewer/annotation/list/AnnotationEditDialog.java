/*
 * Provides the full-screen dialog for writing a new popup note, editing an annotation's text or
 * writing a reply to it. The int mode decides the variant: mode 1 starts with empty text and a
 * "reply" title, and any other mode pre-fills the annotation's current content. A null annotation
 * means a new note, titled as an insert. Save hands the mode and the entered text to the
 * registered OnSaveListener. Back asks before quitting, and discard asks before removing the
 * annotation. The soft keyboard is raised 300 ms after the views are set up and is hidden again
 * whenever the dialog closes.
 */
package cn.norvavio.pdf.viewer.annotation.list;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtil;
import cn.norvavio.pdf.viewer.annotation.model.Annotation;
import cn.norvavio.pdf.viewer.binding.AnnotationEditBinding;

public class AnnotationEditDialog extends BaseBindingDialog<AnnotationEditBinding> {
    /**
     * Annotation being edited or replied to, or null when a new note is being written.
     */
    private Annotation annotation;

    /**
     * Stays -1 unless changed elsewhere, and while it is -1 the index view is hidden in initViews.
     */
    private int noteIndex = -1;

    private AnnotationInfoEditVM viewModel;

    /**
     * Mode 1 is the reply variant, and callers in the list holders pass 2 for editing.
     */
    private int mode;

    private OnSaveListener listener;

    public AnnotationEditDialog(@NonNull Context context, Annotation annotation, int mode) {
        super(context, R.style.AnnotationDialogStyle);
        this.annotation = annotation;
        this.mode = mode;
    }

    /**
     * Maps the annotation type to the string resource used after the action word in the title.
     * Text splits on isReply, so a reply annotation reads as "reply" rather than as a popup text.
     */
    private String typeLabel(Annotation annotation) {
        int label = 0;
        switch (annotation.getType()) {
            case Highlight:
                label = R.string.pdf_annotation_highlight;
                break;
            case Underline:
                label = R.string.pdf_annotation_underline;
                break;
            case StrikeOut:
                label = R.string.pdf_annotation_strikeout;
                break;
            case Ink:
                label = R.string.pdf_annotation_ink;
                break;
            case FreeTextTypewriter:
                label = R.string.pdf_annotation_typewriter;
                break;
            case Text:
                label = annotation.isReply() ? R.string.pdf_annotation_reply
                        : R.string.pdf_annotation_popup_text;
                break;
        }
        return loadString(label);
    }

    /**
     * Logs the save or cancel event only for a new note (annotation == null). Edits and replies
     * are not logged here.
     */
    private void reportSave(boolean isCancel) {
        if (annotation == null) {
            int labelId = isCancel ? R.string.als_annotation_cancelnote : R.string.als_annotation_savenote;
            Analytics.logEventWithStringRes("reading", "annotator", labelId);
        }
    }

    private String loadString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Back is consumed here: either the dialog closes silently or a confirmation is shown. In
     * reply mode, empty text is either null or "" from the view model.
     */
    private void confirmQuit() {
        // in reply mode an empty reply is discarded without asking
        if (mode == 1) {
            String text = viewModel.contentText.get();
            if (text == null || text.isEmpty()) {
                dismiss();
                return;
            }
        }
        // Cancel closes only the prompt. Back closes both the prompt and the editor, then logs a
        // cancel.
        new PDFDialogBuilder(getContext())
                .setMessage(R.string.pdf_annotation_quite_tip)
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.public_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AnnotationEditDialog.this.dismiss();
                        reportSave(true);
                    }
                })
                .show();
    }

    /**
     * Removal uses the annotation's page and handle; a new note (null annotation) is only closed. Deletion happens
     * only after the user confirms.
     */
    private void confirmDelete() {
        new PDFDialogBuilder(getContext())
                .setMessage(R.string.pdf_annotation_delete_tip)
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.public_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null annotation is a new note that has nothing stored yet, so only the
                        // dialogs close.
                        if (annotation != null) {
                            AnnotationUtil.removeAnnotation(annotation.getPage(), annotation.getHandle());
                        }
                        dialog.dismiss();
                        AnnotationEditDialog.this.dismiss();
                    }
                })
                .show();
    }

    public void setListener(OnSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Resets the soft-input mode set in onCreate and hides the keyboard from the edit field
        // before the window goes away. This runs for every close path, including save, quit and
        // delete.
        getWindow().setSoftInputMode(0);
        SoftKeyboardUtil.hideSoftInput(binding.contentEdit);
        super.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_annotation_info_edit_dialog;
    }

    @Override
    protected void initViews() {
        // A fresh view model on each initViews, built from the owner activity.
        viewModel = new AnnotationInfoEditVM(getOwnerActivity());
        final EditText editText = binding.contentEdit;
        // Reply mode starts empty, since its text becomes a new reply rather than a change to the
        // annotation. The cursor is placed at the end of the pre-filled content, or at 0 when the
        // content is null.
        if (annotation != null && mode != 1) {
            String content = annotation.getContent();
            viewModel.contentText.set(content);
            editText.setText(content);
            editText.setSelection(content == null ? 0 : content.length());
        }
        if (annotation == null) {
            // Title is two strings joined, for example insert + popup text for a new note, or
            // reply + highlight when mode is 1 on a highlight annotation.
            String label = loadString(R.string.pdf_annotation_insert) +
                    loadString(R.string.pdf_annotation_popup_text);
            viewModel.title_text.set(label);
        } else {
            String action = loadString(mode == 1
                    ? R.string.pdf_annotation_reply : R.string.pdf_annotation_edit);
            String label = action + typeLabel(annotation);
            viewModel.title_text.set(label);
        }
        binding.setViewModel(viewModel);
        binding.indexView.setVisibility(noteIndex == -1 ? View.GONE : View.VISIBLE);
        viewModel.setCallback(new AnnotationInfoEditVM.EditCallback() {
            @Override
            public void onSave() {
                // The dialog closes after saving only when a listener is set. The save event is
                // reported either way, and reportSave itself logs only for a new note.
                if (listener != null) {
                    listener.onSave(mode, viewModel.contentText.get());
                    dismiss();
                }
                reportSave(false);
            }

            @Override
            public void onDiscard() {
                confirmDelete();
            }

            // Returning true marks back as handled, so confirmQuit alone decides whether the
            // dialog closes.
            @Override
            public boolean onBackPressed() {
                confirmQuit();
                return true;
            }
        });
        // Focus and the keyboard are requested 300 ms after initViews, not at once.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                SoftKeyboardUtil.showSoftInput(editText);
            }
        }, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resize mode is applied to the window before super.onCreate. The width and height are
        // then stretched to MATCH_PARENT, so the dialog covers the screen and shrinks above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Receives the dialog's mode and the text from the view model, which may be null or empty.
     */
    public interface OnSaveListener {
        void onSave(int mode, String text);
    }
}
