/*
 * Shows a modal dialog with a progress bar and a percentage line while a save-as operation runs,
 * and routes cancellation to a SaveAsViewModel. The caller sets the view model and then shows the
 * dialog, feeding it values from 0 to 100 through updateProgress. Tapping the title cancels the
 * save. Dismissing the dialog marks the model as not running and drops the reference to it.
 */
package cn.norvavio.pdf.viewer.save;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.share.ui.dialog.BaseBindingDialog;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.ProgressItemBinding;

import java.util.Locale;

class SaveAsProgressDialog extends BaseBindingDialog<ProgressItemBinding> {

    /**
     * Cleared on every dismiss, so setViewModel has to be called again before the dialog is
     * reused.
     */
    private SaveAsViewModel viewModel;
    /**
     * Loaded in initView and used by updateProgress as a format with one integer argument.
     */
    private String progressFormat;

    public SaveAsProgressDialog(@NonNull Context context) {
        super(context, R.style.ActionDialogStyle);
    }

    public void setViewModel(SaveAsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_save_as_progress_layout_dialog;
    }

    @Override
    protected void initView() {
        // Outside touches are ignored, and back presses are swallowed below, so the title tap is
        // the only user path to cancel.
        setCanceledOnTouchOutside(false);
        progressFormat = getContext().getString(R.string.public_progress_format);
        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // to disable back
    }

    @Override
    public void show() {
        super.show();
    }

    void updateProgress(@IntRange(from = 0, to = 100) int progress) {
        binding.progressBar.setProgress(progress);
        // With a format such as "%d%%" and progress 42, the status reads 42%.
        binding.statusText.setText(String.format(Locale.getDefault(), progressFormat, progress));
    }

    @Override
    public void dismiss() {
        // Returns early when the dialog is already hidden, so a second dismiss does not
        // dereference the view model that the first one set to null.
        if (!isShowing()) return;
        viewModel.setRunning(false);
        viewModel = null;
        super.dismiss();
        // Runs after the dialog is hidden, so the bar starts at 0 the next time it is shown.
        updateProgress(0);
    }
}
