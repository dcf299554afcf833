/*
 * Connects the label edit screen to a LabelModifyVM: the save button's enabled state follows the
 * view model's save-enabled ObservableBoolean, the label field is capped at 32 characters, and
 * three click handlers are routed back into the view model. Dirty bit 0x1 marks a save-enabled
 * change, 0x2 a new view model and 0x4 a full invalidation. executeBindings reads and clears these
 * bits, and the fixed setup of listeners and max length runs only on a 0x4 pass, such as the one
 * the constructor triggers. The click methods read mViewModel when they fire, so they follow later
 * setViewModel calls without being rebound.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.labelModify.LabelModifyVM;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class LabelModifyBindingImpl extends LabelModifyBinding implements cn.norvavio.pdf.document.generated.callback.LabelModifyBackHolder.OnBackClickListener, cn.norvavio.pdf.document.generated.callback.RightButtonClickHandler.OnSaveClickListener, cn.norvavio.pdf.document.generated.callback.SavePathClickHandler.OnLabelClickListener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the list and the stub are found by id; slots 1 to 4 are the tagged views that carry
        // bindings, and slot 0 is the root.
        sViewsWithIds.put(R.id.document_list, 5);
        sViewsWithIds.put(R.id.empty_stub, 6);
    }
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FrameLayout emptyContainer;
    @Nullable
    private final KSToolbar.OnRightButtonOneClickListener rightClickListener;
    @Nullable
    private final View.OnClickListener saveListener;
    @Nullable
    private final KSToolbar.OnToolbarClickListener leftClickListener;

    public LabelModifyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LabelModifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is used, for the save-enabled observable.
        super(bindingComponent, root, 1
            , (EmptyRecyclerView) bindings[5]
            , new android.databinding.ViewStubProxy((ViewStub) bindings[6])
            , (EditText) bindings[4]
            , (TextView) bindings[3]
            , (KSToolbar) bindings[1]
            );
        // Ties the stub proxy to this binding, so that a binding created when the stub inflates
        // belongs to it.
        this.emptyStub.setContainingBinding(this);
        this.labelEdit.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyContainer = (FrameLayout) bindings[2];
        this.emptyContainer.setTag(null);
        this.saveButton.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Each handler receives this binding, which implements the matching listener interface,
        // plus a callback id. In executeBindings, rightClickListener becomes the toolbar's right
        // button listener, saveListener the save button's listener and leftClickListener the
        // toolbar's left button listener.
        this.rightClickListener = new cn.norvavio.pdf.document.generated.callback.RightButtonClickHandler(this, 2);
        this.saveListener = new cn.norvavio.pdf.document.generated.callback.LabelModifyBackHolder(this, 3);
        this.leftClickListener = new cn.norvavio.pdf.document.generated.callback.SavePathClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone stands for a full invalidation, and it is the only bit that
                // triggers the one-time setup in executeBindings.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LabelModifyVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORed so that pending bits survive; the change is announced under BR.vm.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCanSave((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCanSave(android.databinding.ObservableBoolean CanSave, int fieldId) {
        // ObservableBoolean changes arrive with BR._all; any other id is ignored and no rebind is
        // requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and clear under the lock, so a change during this pass sets new bits and
            // schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelCanSaveGet = false;
        LabelModifyVM ViewModel = mViewModel;
        android.databinding.ObservableBoolean viewModelCanSaveJavaLangObjectNull = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (ViewModel != null) {
                viewModelCanSaveJavaLangObjectNull = ViewModel.getSaveEnabled();
            }
            // Points observer slot 0 at the current save-enabled observable. A null view model
            // unregisters it, the local flag stays false, and the button ends up disabled.
            updateRegistration(0, viewModelCanSaveJavaLangObjectNull);

            if (viewModelCanSaveJavaLangObjectNull != null) {
                viewModelCanSaveGet = viewModelCanSaveJavaLangObjectNull.get();
            }
        }
        // Runs only on a full invalidation. setViewModel sets 0x2, and 0x2 & 0x4 is 0, so the max
        // length and the listeners are set once after construction; a later invalidateAll sets
        // them again with the same listener objects.
        if ((dirtyFlags & 0x4L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.labelEdit, 32);
            ViewBindingAdapters.bindOnClick(this.saveButton, this.saveListener);
            this.toolbar.setOnLeftButtonClickListener(this.leftClickListener);
            this.toolbar.setOnRightButtonOneClickListener(this.rightClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: setting canSave to true sets 0x1; 0x1 & 0x7 is nonzero, so the value is
            // re-read and the button enabled, while the 0x4 setup block is skipped.
            ViewBindingAdapters.bindEnable(this.saveButton, viewModelCanSaveGet);
        }
        // The stub has a binding only after it has been inflated, and then that binding's pending
        // work runs in this same pass.
        if (this.emptyStub.getBinding() != null) {
            executeBindingsOn(this.emptyStub.getBinding());
        }
    }

    @Override
    public final void onBackClick(int callbackId, android.view.View callbackArg_0) {
        // Read into a local once, so the null check and the call see the same view model. The
        // clicked view is forwarded as the argument. A null view model makes the click a no-op.
        LabelModifyVM viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onSaveClicked(callbackArg_0);
        }
    }
    /**
     * Listener method of RightButtonClickHandler.OnSaveClickListener, whose handler is the
     * toolbar's right button listener. It calls onDeleteClicked, ignores the clicked view and does
     * nothing while no view model is set.
     */
    @Override
    public final void onSaveClick(int callbackId, android.view.View callbackArg_0) {
        boolean viewModelJavaLangObjectNull;
        LabelModifyVM viewModel = mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onDeleteClicked();
        }
    }
    /**
     * Listener method of SavePathClickHandler.OnLabelClickListener, whose handler is the toolbar's
     * left button listener; it asks the view model to show its discard dialog.
     */
    @Override
    public final void onLabelClick(int callbackId, android.view.View callbackArg_0) {
        // A null view model ignores the click.
        LabelModifyVM viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.showDiscardDialog();
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
