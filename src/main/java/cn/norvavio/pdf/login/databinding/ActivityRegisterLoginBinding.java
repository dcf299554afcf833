/*
 * Binds the register layout's toolbar title to the title field of a RegisterModel. Three dirty
 * bits drive it: 0x1 when the observed title changes, 0x2 when a new model is set and 0x4 from
 * invalidateAll. executeBindings takes and clears the bits under the lock and re-registers the
 * title as observed field 0. When any bit was set, it writes the title's current value to the
 * toolbar.
 */
package cn.norvavio.pdf.login.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norvavio.pdf.login.BR;
import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.view.viewModel.RegisterModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class ActivityRegisterLoginBinding extends RegisterLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Only slot 3 is listed by id. The toolbar and content frame fill slots 1 and 2 without an
        // entry here, and the array size of 4 covers slots 0 to 3.
        viewsWithIds.put(R.id.register_email, 3);
    }

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    private final FrameLayout contentFrame;
    private long dirtyFlags = -1;

    public ActivityRegisterLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private ActivityRegisterLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields; that field's slot 0 is the model's title,
        // registered in executeBindings.
        super(bindingComponent, root, 1
                , (WebView) bindings[3]
                , (KSToolbar) bindings[1]
        );
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.contentFrame = (FrameLayout) bindings[2];
        this.contentFrame.setTag(null);
        // The root, content frame and toolbar tags are cleared after mapping, and the root then
        // receives this binding through setRootTag.
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the invalidate bit and lies inside the 0x7 mask, so the next executeBindings
            // rewrites the title even with no model set, passing null.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one registered, by updateRegistration in executeBindings, so
        // other ids are ignored.
        switch (localFieldId) {
            case 0:
                return onEmailChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onEmailChanged(ObservableField<String> registerModelTitle, int fieldId) {
        // Only an all-properties change marks the title dirty. Other property ids return false.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so changes that arrive during this pass
        // set fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RegisterModel registerModel = this.registerModel;
        // field registerModel.title
        ObservableField<String> registerModelTitle = null;
        // read registerModel.title
        String registerModelTitleGet = null;
        if ((dirtyFlags & 0x7L) != 0) {

            if (registerModel != null) {
                // read registerModel.title
                registerModelTitle = registerModel.title;
            }
            // This call runs even with a null title, so the new model's title takes over from the
            // old one as observed field 0. Example: setRegisterModel sets 0x2, the mask test
            // passes, the new title is observed and its value is shown.
            updateRegistration(0, registerModelTitle);

            if (registerModelTitle != null) {
                // read registerModel.title.get()
                registerModelTitleGet = registerModelTitle.get();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            this.toolbar.setTitle(registerModelTitleGet);
        }
    }

    @Override
    public void setRegisterModel(@Nullable RegisterModel registerModel) {
        // The field is assigned before the flag is set, so the pass started by requestRebind reads
        // the new model.
        this.registerModel = registerModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Listeners of the registerModel property are notified before the rebind is scheduled.
        notifyPropertyChanged(BR.registerModel);
        super.requestRebind();
    }

}
