/*
 * Keeps a ProgressBar in a backup dialog layout in step with an ExternalBackupModel's observable
 * progress value. The constructor maps the inflated views, hands them to the base class and calls
 * invalidateAll, so the first pass sees a full invalidation. setModel and change events from the
 * registered ObservableInt raise bits in mDirtyFlags. executeBindings takes and clears those bits
 * under the lock, re-registers the current progress observable and pushes its value to the bar.
 * The title, progress text and cancel views are only exposed, never bound.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.backup.ExternalBackupModel;

public class BackupProgressBinding extends BackupDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the bindings array; slot 0 (root) and slot 1 (progress bar)
        // have no entry here and are cleared of their tags in the constructor instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.tv_progress, 3);
        sViewsWithIds.put(R.id.cancel, 4);
    }

    @NonNull
    private final ConstraintLayout mRootLayout;
    /**
     * Bit 0x1 marks a change in the observed progress value, 0x2 a new model and 0x4 a full
     * invalidation; -1 sets every bit until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public BackupProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the bindings array: root, progress bar and the three id-mapped views
        // in slots 2 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private BackupProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is the model's progress
        // ObservableInt.
        super(bindingComponent, root, 1
                , (TextView) bindings[4]
                , (ProgressBar) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelProgress((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelProgress(ObservableInt modelProgress, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty, and returning true tells
        // the base class that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means changes that arrive while views are updated
            // set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableInt modelProgress = null;
        int AndroidDatabindingLibraryViewDataBindingSafeUnboxModelProgressGet = 0;
        cn.norvavio.pdf.document.fileBrowse.externalDocument.backup.ExternalBackupModel model = this.model;

        if ((dirtyFlags & 0x7L) != 0) {


            if (model != null) {
                // read model.progress
                modelProgress = model.progress;
            }
            // Registering on every pass moves the listener to the current model's progress, or
            // drops it when there is no model.
            updateRegistration(0, modelProgress);


            // With no model or no progress observable the bar is set to 0; for example after
            // setModel(null), dirty 0x2 passes the 0x7 test and the bar shows 0.
            if (modelProgress != null) {
                // read model.progress.get()
                AndroidDatabindingLibraryViewDataBindingSafeUnboxModelProgressGet = modelProgress.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.progress.setProgress(AndroidDatabindingLibraryViewDataBindingSafeUnboxModelProgressGet);
        }
    }

    @Override
    public void setModel(@Nullable ExternalBackupModel model) {
        // The field is written before the flag is raised, so the next executeBindings reads this
        // model.
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.backupModel);
        super.requestRebind();
    }

}
