/*
 * Modal progress dialog that copies one file from the "src" argument path to the "dst" argument
 * path through ExternalBackupModel and reports the outcome. bindView locks the dialog, observes
 * the model's progress LiveData to drive the bar and percentage text, and starts the copy.
 * Completion reports dst, failure reports src, and both then dismiss. The cancel button disposes
 * the subscription and stops the model's copy loop.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument.backup;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.BackupDialogBinding;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

public class ExternalBackupDialog extends BaseDialog<BackupDialogBinding>
        implements View.OnClickListener {

    private BackupDialogBinding binding;
    private ExternalBackupModel model;
    private Disposable disposable;
    private String progressFormat;
    private BackupResultListener resultListener;

    @Override
    public boolean isBackDisabled() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_external_backup_layout;
    }

    @Override
    public void bindView(BackupDialogBinding binding) {
        // Together with isBackDisabled, these leave the cancel button as the only way to close the
        // dialog while copying.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        this.binding = binding;
        progressFormat = getString(R.string.home_mobile_external_backup_progress_format);
        // Scoped to this fragment, so the model and its copying flag outlive a configuration
        // change of the dialog.
        model = ViewModelProviders
                .of(this)
                .get(ExternalBackupModel.class);
        this.binding.setModel(model);
        model.getProgress().observe(this, integer -> {
            this.binding.progress.setProgress(integer);
            // The integer is the percentage posted by the model, e.g. 25, inserted into the
            // resource format.
            this.binding.progressText.setText(String.format(Locale
                    .getDefault(), progressFormat, integer));
        });
        this.binding.cancelButton.setOnClickListener(this);
        Bundle args = getArguments();
        // Copying starts only when arguments are given and the retained model is not copying
        // yet; the "src" and "dst" keys hold the two paths.
        if (args != null) {
            model.startCopy(args.getString("src"),
                    args.getString("dst"),
                    new io.reactivex.CompletableObserver() {
                        @Override
                        public void onComplete() {
                            if (resultListener != null) {
                                resultListener.onResult(args.getString("dst"));
                            }
                            dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (resultListener != null) {
                                resultListener.onResult(args.getString("src"));
                            }
                            dismiss();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so onClick can dispose it, after which neither callback runs.
                            disposable = d;
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        // Clearing the flag ends the copy loop, which then deletes the partial destination file.
        model.cancelCopy();
        dismiss();
    }
}
