/*
 * Binds an about screen to a FillHomeAboutVM, setting click handlers and the privacy text whenever
 * the model is set or everything is invalidated. The public constructor maps the view tree into an
 * 11-slot array. The private constructor hands the views to the parent and clears their tags.
 * setViewModel and invalidateAll set bits in mDirtyFlags under the object lock and request a
 * rebind. executeBindings takes and clears those bits under the same lock, then updates the views
 * outside it. Six small listener classes each hold the current model and forward a click to one of
 * its handlers.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class FillHomeAboutBindingImpl extends AbstractFillHomeAboutBinding  {

    /**
     * There are no included layouts, so only the id-to-slot table below is used to place views
     * that carry no binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray SPARSE_INCLUDES;
    static {
        // The toolbar goes to slot 9 and the logo image to slot 10. The other slots, 0 to 8, are
        // filled from the views' binding tags.
        SPARSE_INCLUDES = new SparseIntArray();
        SPARSE_INCLUDES.put(R.id.toolbar, 9);
        SPARSE_INCLUDES.put(R.id.logoImage, 10);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Taken from slots 0 and 1 in the private constructor and kept only in this class.
     */
    @NonNull
    private final FrameLayout frameRoot;
    // listeners
    private FillHomeAboutClickListenerG addressClickListener;
    /**
     * Each listener is created on the first pass that has a non-null model, then reused. withVm
     * only re-points it at the current model.
     */
    private FillHomeAboutClickListenerI feedbackClickListener;
    private FillHomeAboutClickListenerD nameClickListener;
    private FillHomeAboutClickListenerE emailClickListener;
    private FillHomeAboutClickListenerH versionClickListener;
    private FillHomeAboutClickListenerF phoneClickListener;

    public FillHomeAboutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count, one more than the highest index 10 used in the table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDES, SPARSE_INCLUDES));
    }
    private FillHomeAboutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local observable fields are passed, so no observable change reaches onFieldChange. The
        // array slots are cast to the view types the parent constructor expects, in its parameter
        // order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[10]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (KSToolbar) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        // The views whose tag is cleared here are the ones bound in executeBindings(). The toolbar and logoImage
        // are left as they are.
        this.nameText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.frameRoot = (FrameLayout) bindings[1];
        this.frameRoot.setTag(null);
        this.emailText.setTag(null);
        this.phoneText.setTag(null);
        this.addressText.setTag(null);
        this.versionText.setTag(null);
        this.feedbackText.setTag(null);
        this.privacyText.setTag(null);
        // setRootTag ties the root view to this binding. invalidateAll then queues the first full
        // pass. Both run after every view field is assigned, so that pass finds all of them set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting only the invalidate-all bit is enough for a full pass, since 0x2 lies inside
            // the 0x3 mask used in executeBindings().
            mDirtyFlags = 0x2L;
        }
        // requestRebind asks the library to run executeBindings rather than applying anything
        // here.
        requestRebind();
    }

    // true while any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change callback is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A setter that runs during the pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FillHomeAboutClickListenerD viewModelNameClick = null;
        FillHomeAboutClickListenerE viewModelEmailClick = null;
        FillHomeAboutClickListenerF viewModelPhoneClick = null;
        FillHomeAboutClickListenerG viewModelAddressClick = null;
        FillHomeAboutClickListenerH viewModelVersionClick = null;
        FillHomeAboutClickListenerI viewModelFeedbackClick = null;
        java.lang.String viewModelPrivacyText = null;
        // The model is read once into a local, so the whole pass uses one reference even if
        // setViewModel runs meanwhile.
        cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM viewModel = mViewModel;

        // Mask 0x3 covers the model bit 0x1 and the invalidate-all bit 0x2. After setViewModel
        // alone the flags are 0x1, and 0x1 & 0x3 = 0x1, so the pass runs. With a null model every
        // listener and the privacy text stay null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // Each listener is built on first use and kept in its field. withVm would
                    // return null for a null model, but the model was checked just above, so each
                    // call here returns the listener itself.
                    viewModelNameClick = (((nameClickListener == null) ? (nameClickListener = new FillHomeAboutClickListenerD()) : nameClickListener).withVm(viewModel));
                    viewModelEmailClick = (((emailClickListener == null) ? (emailClickListener = new FillHomeAboutClickListenerE()) : emailClickListener).withVm(viewModel));
                    viewModelPhoneClick = (((phoneClickListener == null) ? (phoneClickListener = new FillHomeAboutClickListenerF()) : phoneClickListener).withVm(viewModel));
                    viewModelAddressClick = (((addressClickListener == null) ? (addressClickListener = new FillHomeAboutClickListenerG()) : addressClickListener).withVm(viewModel));
                    viewModelVersionClick = (((versionClickListener == null) ? (versionClickListener = new FillHomeAboutClickListenerH()) : versionClickListener).withVm(viewModel));
                    viewModelFeedbackClick = (((feedbackClickListener == null) ? (feedbackClickListener = new FillHomeAboutClickListenerI()) : feedbackClickListener).withVm(viewModel));
                    viewModelPrivacyText = viewModel.getPrivacyText();
                }
        }
        // This runs even when the model is null. In that case every text view gets a null click
        // handler and the privacy text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapters.bindOnClick(this.nameText, viewModelNameClick);
            ViewBindingAdapters.bindOnClick(this.emailText, viewModelEmailClick);
            ViewBindingAdapters.bindOnClick(this.phoneText, viewModelPhoneClick);
            ViewBindingAdapters.bindOnClick(this.addressText, viewModelAddressClick);
            ViewBindingAdapters.bindOnClick(this.versionText, viewModelVersionClick);
            ViewBindingAdapters.bindOnClick(this.feedbackText, viewModelFeedbackClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.privacyText, viewModelPrivacyText);
        }
    }
    // Listener Stub Implementations
    public static class FillHomeAboutClickListenerG implements android.view.View.OnClickListener{
        /**
         * Holds the model last passed to withVm. onClick calls onAddressClick on it and needs it
         * non-null, which holds whenever this listener was the value withVm returned.
         */
        private cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM value;
        public FillHomeAboutClickListenerG withVm(cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM value) {
            this.value = value;
            // Returning null for a null model lets the caller pass the result straight to
            // bindOnClick.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAddressClick(arg0); 
        }
    }
    /**
     * Forwards clicks to the model's onFeedbackClick, with the same withVm contract as the address
     * listener.
     */
    public static class FillHomeAboutClickListenerI implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM value;
        public FillHomeAboutClickListenerI withVm(cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onFeedbackClick(arg0); 
        }
    }
    /**
     * Forwards clicks to the model's onNameClick, with the same withVm contract.
     */
    public static class FillHomeAboutClickListenerD implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM value;
        public FillHomeAboutClickListenerD withVm(cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onNameClick(arg0); 
        }
    }
    /**
     * Forwards clicks to the model's onEmailClick, with the same withVm contract.
     */
    public static class FillHomeAboutClickListenerE implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM value;
        public FillHomeAboutClickListenerE withVm(cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onEmailClick(arg0); 
        }
    }
    /**
     * Forwards clicks to the model's onVersionClick, with the same withVm contract.
     */
    public static class FillHomeAboutClickListenerH implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM value;
        public FillHomeAboutClickListenerH withVm(cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onVersionClick(arg0); 
        }
    }
    /**
     * Forwards clicks to the model's onPhoneClick, with the same withVm contract.
     */
    public static class FillHomeAboutClickListenerF implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM value;
        public FillHomeAboutClickListenerF withVm(cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPhoneClick(arg0); 
        }
    }
    // dirty flags, all set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
    @Override
    public void setViewModel(@Nullable FillHomeAboutVM viewModel) {
        // The model is stored before its bit is set under the lock. Because executeBindings reads
        // the flags under that same lock, the pass started by the bit sees the new model.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding's properties are told of the new model. requestRebind then
        // schedules executeBindings to apply it.
        notifyPropertyChanged(43);
        super.requestRebind();
    }
}
