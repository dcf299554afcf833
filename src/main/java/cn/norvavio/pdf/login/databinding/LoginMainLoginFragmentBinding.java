/*
 * Connects the main login layout's views to a LoginViewModel. The public constructor collects the
 * layout's views into slots and passes the three buttons to MainLoginBinding. It then marks the
 * whole binding dirty. setViewModel raises a dirty bit and asks for a rebind. executeBindings
 * later reads and clears the bits under the lock, then gives the Google and Facebook buttons click
 * listeners that forward to the view model. The switch view gets no listener here; its handling
 * lies outside this class.
 */
package cn.norvavio.pdf.login.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.login.BR;
import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.view.viewModel.LoginViewModel;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

/**
 * Binds login_main_login_fragment_layout: the Google and Facebook buttons start their sign-in
 * through LoginViewModel; the switch view is handled by the fragment.
 */
public class LoginMainLoginFragmentBinding extends MainLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array that mapBindings fills: the root
        // takes slot 0, and the Google, Facebook and switch views take slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.googleLogin, 1);
        sViewsWithIds.put(R.id.facebookLogin, 2);
        sViewsWithIds.put(R.id.loginSwitchView, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    private GoogleClickListener mGoogleClick;
    private FacebookClickListener mFacebookClick;

    public LoginMainLoginFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the slot count: the root plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LoginMainLoginFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root LinearLayout is found through the binding, so its layout tag is cleared once it
        // has been captured.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer of mDirtyFlags, so the all-ones start value is replaced
        // by the invalidate-all bit 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the bit rather than OR-ing it in, so any earlier bits are replaced by the
            // invalidate-all bit alone.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setViewModel or invalidateAll until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 records that the view model changed. executeBindings sees it on its next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared in one locked step. A setViewModel that runs during
            // the rebind sets a fresh bit and so gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel vm = this.viewModel;
        // The mask 0x3 covers both bits, so either a new view model (0x1) or invalidateAll (0x2)
        // re-attaches the listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            GoogleClickListener google = null;
            FacebookClickListener facebook = null;
            if (vm != null) {
                // Each listener object is created once and reused. A second setViewModel only
                // swaps the view model held by the existing listener.
                google = (mGoogleClick == null ? (mGoogleClick = new GoogleClickListener()) : mGoogleClick).setValue(vm);
                facebook = (mFacebookClick == null ? (mFacebookClick = new FacebookClickListener()) : mFacebookClick).setValue(vm);
            }
            // With no view model, both listeners stay null and are passed to the adapter as null.
            ViewBindingAdapters.bindOnClick(this.googleLogin, google);
            ViewBindingAdapters.bindOnClick(this.facebookLogin, facebook);
        }
    }

    public static class GoogleClickListener implements View.OnClickListener {
        private LoginViewModel value;

        public GoogleClickListener setValue(LoginViewModel value) {
            this.value = value;
            // Gives back itself only when a view model was stored, so the caller gets null when
            // there is nothing to forward to.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Hands the clicked view to the view model's Google sign-in handler.
            this.value.onGoogleLoginClick(arg0);
        }
    }

    public static class FacebookClickListener implements View.OnClickListener {
        private LoginViewModel value;

        public FacebookClickListener setValue(LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Hands the clicked view to the view model's Facebook sign-in handler.
            this.value.onFacebookLoginClick(arg0);
        }
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
