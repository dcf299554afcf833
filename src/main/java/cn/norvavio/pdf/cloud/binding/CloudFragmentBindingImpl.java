/*
 * Keeps the cloud screen's views in step with a CloudViewModel through dirty bits. setViewModel
 * and the observable callbacks set bits in mDirtyFlags under a lock and request a rebind;
 * executeBindings later takes and clears the bits and refreshes only the views whose inputs
 * changed: the back button's text, the click and refresh listeners, the refresh spinner and the
 * directory button's visibility. The model's title, empty and loading observables sit in slots 0
 * to 2, so their changes re-enter through onFieldChange.
 */
package cn.norvavio.pdf.cloud.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.cloud.BR;
import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

public class CloudFragmentBindingImpl extends CloudFragmentBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These four views are found by id, each mapped to its slot in the bindings array; slots 0
        // to 4 hold the root, frame container, back button, refresh layout and directory button,
        // as the private constructor reads them.
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.directory_scroll, 6);
        sViewsWithIds.put(R.id.directory_name, 7);
        sViewsWithIds.put(R.id.recycler_content, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.FrameLayout frameContainer;

    public CloudFragmentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 9-slot array from the view tree, one slot for each view the
        // constructor below reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CloudFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots, matching the three cases in onFieldChange; each
        // cast depends on the slot layout above.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[7]
            , (cn.norvavio.pdf.cloud.view.BouncyHorizontalScrollView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[8]
            , (cn.norvavio.pdf.cloud.view.CloudSwipeRefreshLayout) bindings[3]
            , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.backButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.frameContainer = (android.widget.FrameLayout) bindings[1];
        this.frameContainer.setTag(null);
        this.refreshLayout.setTag(null);
        this.directoryButton.setTag(null);
        // Marks the root as belonging to this binding; invalidateAll then replaces the all-ones
        // initial flags with just the invalidate-all bit and schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters use; any set bit means a pass is still
        // owed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the invalidate-all bit, and every mask in executeBindings includes it,
                // so the next pass refreshes every bound view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 title, 1 empty, 2 loading.
        // Returning true asks for a rebind; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelName((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelRefreshing((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelName(android.databinding.ObservableField<String> ViewModelName, int fieldId) {
        // Only a whole-object change (BR._all) marks the title bit 0x1; any other field id is
        // ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisible(android.databinding.ObservableBoolean ViewModelVisible, int fieldId) {
        // Same rule as the title handler, for the empty bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRefreshing(android.databinding.ObservableBoolean ViewModelRefreshing, int fieldId) {
        // Same rule, for the loading bit 0x4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a change arriving during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<String> viewModelName = null;
        java.lang.String viewModelNameGet = null;
        cn.norvavio.pdf.cloud.viewModel.CloudViewModel viewModel = this.viewModel;
        cn.norvavio.pdf.cloud.binding.CloudFragmentBindingImpl.OnDirectoryClickListener onUploadClickListener = null;
        boolean viewModelRefreshingGet = false;
        boolean viewModelVisibleGet = false;
        int directoryButtonVisibility = 0;
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener viewModelRefreshListener = null;
        android.databinding.ObservableBoolean viewModelVisible = null;
        cn.norvavio.pdf.cloud.binding.CloudFragmentBindingImpl.OnBackClickListener onBackClickListener = null;
        android.databinding.ObservableBoolean viewModelRefreshing = null;

        // 0x1f covers all five tracked bits; each inner block tests its own input bit plus the
        // model bit 0x8 and the invalidate bit 0x10. Example: after setViewModel from a clean
        // state the flags are 0x8, so all four blocks run; after only a loading change they are
        // 0x4, so only the 0x1c block runs.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelName = viewModel.title;
                        }
                        // Points observable slot 0 at the current title field, so later changes to
                        // it reach onChangeViewModelName.
                        updateRegistration(0, viewModelName);


                        if (viewModelName != null) {
                            // read viewModel.title.get()
                            viewModelNameGet = viewModelName.get();
                        }
            }
            if ((dirtyFlags & 0x18L) != 0) {



                        // With a null model all three locals stay null, so the 0x18 block below
                        // hands null to the listener setters.
                        if (viewModel != null) {
                            // read viewModel.refreshListener
                            viewModelRefreshListener = viewModel.refreshListener;
                            // read viewModel.onUploadClick
                            if (uploadClickListener == null) {
                                uploadClickListener = new OnDirectoryClickListener();
                            }
                            // Both listener objects are created once and reused; setValue only
                            // swaps the model they call into, and returns the same instance here
                            // because the model is non-null.
                            onUploadClickListener = uploadClickListener.setValue(viewModel);
                            // read viewModel.onBackClick
                            if (backClickListener == null) {
                                backClickListener = new OnBackClickListener();
                            }
                            onBackClickListener = backClickListener.setValue(viewModel);
                        }
            }
            // The directory button is shown (0, the value of View.VISIBLE) when empty is true and
            // set to GONE otherwise; a null model or null field reads as false, so GONE.
            if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.empty
                            viewModelVisible = viewModel.empty;
                        }
                        // Slot 1 follows the empty field, whose changes come back through
                        // onChangeViewModelVisible.
                        updateRegistration(1, viewModelVisible);


                        if (viewModelVisible != null) {
                            // read viewModel.empty.get()
                            viewModelVisibleGet = viewModelVisible.get();
                        }
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(viewModelVisibleGet) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                        // read viewModel.empty.get() ? 0 : View.GONE
                        directoryButtonVisibility = viewModelVisibleGet ? 0 : View.GONE;
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.loading
                            viewModelRefreshing = viewModel.loading;
                        }
                        // Slot 2 follows the loading field, whose value drives the refresh
                        // spinner; a missing model or field means not refreshing.
                        updateRegistration(2, viewModelRefreshing);


                        if (viewModelRefreshing != null) {
                            // read viewModel.loading.get()
                            viewModelRefreshingGet = viewModelRefreshing.get();
                        }
            }
        }
        // Listener wiring depends only on the model instance, so it is redone on a model change or
        // full invalidation but not when an observable value changes.
        if ((dirtyFlags & 0x18L) != 0) {

            ViewBindingAdapters.bindOnClick(this.backButton, onBackClickListener);
            this.refreshLayout.setOnRefreshListener(viewModelRefreshListener);
            ViewBindingAdapters.bindOnClick(this.directoryButton, onUploadClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The back button's text is the model's title; a null title is passed straight
            // through.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.backButton, viewModelNameGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.refreshLayout.setRefreshing(viewModelRefreshingGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.directoryButton.setVisibility(directoryButtonVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnDirectoryClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.cloud.viewModel.CloudViewModel value;
        /**
         * Returns null for a null model, so no listener object is installed in that case.
         */
        public OnDirectoryClickListener setValue(cn.norvavio.pdf.cloud.viewModel.CloudViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onUploadClick(view);
        }
    }
    /**
     * Same pattern as OnDirectoryClickListener, but clicks go to onBackToRoot.
     */
    public static class OnBackClickListener implements android.view.View.OnClickListener{
        private cn.norvavio.pdf.cloud.viewModel.CloudViewModel value;
        public OnBackClickListener setValue(cn.norvavio.pdf.cloud.viewModel.CloudViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onBackToRoot(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel.empty
        flag 2 (0x4L): viewModel.loading
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidate all
        flag 5 (0x20L): viewModel.empty.get() is false
        flag 6 (0x40L): viewModel.empty.get() is true
    flag mapping end*/

    @Override
    public void setViewModel(@Nullable cn.norvavio.pdf.cloud.viewModel.CloudViewModel ViewModel) {
        // Stores the model, marks bit 0x8 under the lock, notifies BR.viewModel observers and
        // schedules a pass, which then re-reads every model-dependent input.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * Created on first need in executeBindings and kept for this binding's lifetime.
     */
    private  OnDirectoryClickListener uploadClickListener;
    private  OnBackClickListener backClickListener;
}
