/*
 * Keeps the font panel's size text and color in step with the fill-writer annotation being edited,
 * and applies a picked color to it. On creation the view model registers one refresh task with
 * DataStates for both refresh and close events, then reads the current size and color once.
 * onCleared removes that same task from both lists. refreshFontSize re-reads only the size, from
 * the saved selection, on the main thread, while loadCurrentFont reads size and color from the
 * editor controller for the object's page.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panel.font.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annot.edit.model.AnnotDrawData;
import cn.norvavio.pdf.reader.annot.shape.AnnotBaseView;
import cn.norvavio.pdf.reader.annot.shape.FillWriterEditor;
import cn.norvavio.pdf.reader.annot.util.SavedSelectionStore;
import cn.norvavio.pdf.reader.shell.toolbar.fontsize.FontSizeDialog;
import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.datacenter.DataStates;

public class HeadFontVM extends AndroidViewModel {
    public ObservableField<String> fontSizeText = new ObservableField<>();
    public ObservableField<Integer> mainColor = new ObservableField<>();
    /**
     * Set only by loadCurrentFont when the current object is a FillWriterEditor; while it is null,
     * color clicks do nothing.
     */
    private FillWriterEditor fontTarget;
    /**
     * Held in a field so that the identical Runnable instance is added in registerListener and
     * later removed in onCleared.
     */
    private Runnable refreshTask = this::refreshFontSize;

    public HeadFontVM(@NonNull Application application) {
        super(application);
        registerListener();
        loadCurrentFont();
    }

    /**
     * Refreshes the displayed font size from the saved selection.
     */
    public void refreshFontSize() {
        // Posted to the main thread because these observable fields feed bound views; the type
        // check runs when the post executes, so a selection that changed type in the meantime is
        // skipped.
        MainThreadHandler.getInstance().post(() -> {
            if (AnnotationEditManager.getInstance().getCurrentObject() instanceof FillWriterEditor) {
                AnnotDrawData data = SavedSelectionStore.getSavedSelection();
                fontSizeText.set(Float.toString(data.fontSize));
                // Forces listeners to update even when the new text equals the old one, which set
                // alone would not announce.
                fontSizeText.notifyChange();
            }
        });
    }

    public void showFontDialog(View view) {
        new FontSizeDialog(view.getContext()).show();
    }

    public void onColorSelected(View view) {
        if (fontTarget != null && mainColor != null) {
            CheckMarkView colorPickView = (CheckMarkView) view;
            mainColor.set(colorPickView.getMainColor());
            // The picked view's main color is passed to both of these calls on the target.
            fontTarget.deleteChars(colorPickView.getMainColor());
            fontTarget.setAlignment(colorPickView.getMainColor());

            // Marks the document changed so that the color edit counts as an unsaved change.
            DocumentManager.getInstance().getDocument().markModified();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        DataStates.getInstance().removeRefreshTask(refreshTask);
        DataStates.getInstance().removeCloseTask(refreshTask);
    }

    public void registerListener() {
        DataStates.getInstance().addRefreshTask(refreshTask);
        // Size changes are announced through notifyDismissed.
        DataStates.getInstance().addCloseTask(refreshTask);
    }

    /**
     * Loads the font size and color of the currently selected fill-writer annotation.
     */
    public void loadCurrentFont() {
        AnnotBaseView view = AnnotationEditManager.getInstance().getCurrentObject();
        if (view instanceof FillWriterEditor) {
            FillWriterEditor fillWriterEditor = (FillWriterEditor) view;
            fontTarget = fillWriterEditor;
            // Size and color come from the editor controller keyed by the object's page, not from
            // the saved selection that refreshFontSize uses.
            float showSize = AnnotationEditManager.getInstance().getEditorController().getFontSize(fillWriterEditor.handleNullPage());
            int showColor = AnnotationEditManager.getInstance().getEditorController().getTextColor(fillWriterEditor.handleNullPage());
            fontSizeText.set(Float.toString(showSize));
            mainColor.set(showColor);
        }
    }
}
