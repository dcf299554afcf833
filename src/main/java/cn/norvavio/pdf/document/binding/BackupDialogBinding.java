/*
 * Base type for the backup progress dialog's binding: a subclass finds the four views and passes
 * them in, and must provide setModel to take an ExternalBackupModel.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.backup.ExternalBackupModel;

/**
 * Views of the backup progress dialog: cancel button, progress bar, title and progress text.
 */
public abstract class BackupDialogBinding extends ViewDataBinding {

    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView progressText;

    /**
     * Bindable marks this as a property whose changes can be announced, and it is protected so a
     * subclass's setModel can store it.
     */
    @Bindable
    protected ExternalBackupModel model;

    protected BackupDialogBinding(Object bindingComponent, View root, int localFieldCount
            , TextView cancelButton
            , ProgressBar progress
            , TextView title
            , TextView progressText) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.progress = progress;
        this.title = title;
        this.progressText = progressText;
    }

    /**
     * Takes a nullable model, so an implementation must accept the model being cleared.
     */
    public abstract void setModel(@Nullable ExternalBackupModel model);
}
