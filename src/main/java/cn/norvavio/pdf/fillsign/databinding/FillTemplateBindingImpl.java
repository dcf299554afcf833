/*
 * Binds a FillTemplateVM to the template screen. The view pager follows the model's selectedTab,
 * and the tab layout is shown only while hasMultipleTabs is true. The model is added as the tab
 * layout's tab-selected listener, and toolbar clicks go to its onRetry. Bits 0x1 and 0x2 mark
 * changes in those two observables, 0x4 marks a new view model and 0x8 marks full invalidation.
 * executeBindings subscribes to the observables with updateRegistration; their changes come back
 * through onFieldChange, set a bit and schedule a pass that redoes only the work whose mask
 * matches.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.main.sheet.template.FillTemplateVM;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.ui.widgets.toolbar.ToolbarBindingAdapter;
import cn.norvavio.pdf.share.ui.widgets.view.PDFViewPager;

public class FillTemplateBindingImpl extends FillTemplateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the empty-state stub is found by id, into slot 5 of six; slots 0 to 4 are tagged
        // views.
        sViewsWithIds.put(R.id.emptyStub, 5);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FrameLayout contentFrame;
    private long dirtyFlags = -1;
    private ToolbarClickListener toolbarClickListener;
    /**
     * The view model last added as a tab-selected listener, kept so it can be removed before
     * another one is added.
     */
    private FillTemplateVM boundTabListener;

    public FillTemplateBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    private FillTemplateBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 2
                , (PDFViewPager) bindings[4]
                , new ViewStubProxy((ViewStub) bindings[5])
                , (TabLayout) bindings[2]
                , (KSToolbar) bindings[1]
        );
        this.viewPager.setTag(null);
        // Links the stub proxy to this binding, so the inflated empty-state layout gets a binding
        // that executeBindings can run.
        this.emptyStub.setContainingBinding(this);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentFrame = (FrameLayout) bindings[3];
        this.contentFrame.setTag(null);
        this.tabLayout.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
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
    public void setViewModel(@Nullable FillTemplateVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Notifies this binding's own property observers before the rebind is scheduled.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds selectedTab and slot 1 holds hasMultipleTabs, matching the
        // updateRegistration calls in executeBindings; slot 1's handler is named onChangeLoading.
        switch (localFieldId) {
            case 0:
                return onChangePageIndex((ObservableInt) object, fieldId);
            case 1:
                return onChangeLoading((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangePageIndex(ObservableInt pageIndex, int fieldId) {
        // fieldId 0 is the whole-value change an ObservableInt reports on set; any other id
        // returns false and requests nothing.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(ObservableBoolean loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.databinding.ObservableInt vmPageIndex = null;
        int vmHasMultipleTabsVISIBLEVISIBLEGONE = 0;
        boolean androidDatabindingObservableFieldsGetHasMultipleTabs3 = false;
        FillTemplateVM viewModel = this.viewModel;
        android.databinding.ObservableBoolean vmHasMultipleTabs = null;
        int pageIndex = 0;
        FillTemplateBindingImpl.ToolbarClickListener viewModelOnRetryAndroidViewViewOnClickListener = null;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xc means model or full invalidation; 0xd adds the page bit and 0xe adds the
            // tab-count bit. Example: selectedTab.set(2) sets only 0x1. 0x1 & 0xd is non-zero
            // while 0x1 & 0xc and 0x1 & 0xe are zero, so the pass only calls setCurrentItem(2).
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                viewModelOnRetryAndroidViewViewOnClickListener = (((this.toolbarClickListener == null) ? (this.toolbarClickListener = new ToolbarClickListener()) : this.toolbarClickListener).bind(viewModel));
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    vmPageIndex = viewModel.selectedTab;
                }
                // Also called with null, which unsubscribes from the previous model's observable;
                // pageIndex then stays 0.
                updateRegistration(0, vmPageIndex);

                if (vmPageIndex != null) {
                    pageIndex = vmPageIndex.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    vmHasMultipleTabs = viewModel.hasMultipleTabs;
                }
                updateRegistration(1, vmHasMultipleTabs);

                if (vmHasMultipleTabs != null) {
                    androidDatabindingObservableFieldsGetHasMultipleTabs3 = vmHasMultipleTabs.get();
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (androidDatabindingObservableFieldsGetHasMultipleTabs3) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // A missing or false hasMultipleTabs gives GONE.
                vmHasMultipleTabsVISIBLEVISIBLEGONE = (androidDatabindingObservableFieldsGetHasMultipleTabs3) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.viewPager.setCurrentItem(pageIndex);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.tabLayout.setVisibility(vmHasMultipleTabsVISIBLEVISIBLEGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Removing the previous model first keeps one registration per model; without it,
            // swapping view models would leave the old one receiving tab events. A null model
            // removes the old listener and adds none.
            if (boundTabListener != null) {
                this.tabLayout.removeOnTabSelectedListener(boundTabListener);
            }
            if (viewModel != null) {
                this.tabLayout.addOnTabSelectedListener(viewModel);
            }
            boundTabListener = viewModel;
            ToolbarBindingAdapter.setToolbarClickListener(this.toolbar, viewModelOnRetryAndroidViewViewOnClickListener);
        }
        // Runs on every pass whatever the bits, so pending changes in the inflated empty-state
        // binding are applied too; before inflation getBinding is null and nothing runs.
        if (emptyStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(emptyStub.getBinding());
        }
    }

    /**
     * Forwards toolbar clicks to onRetry of the bound model; bind returns null for a null model,
     * and that null is what the toolbar receives.
     */
    public static class ToolbarClickListener implements KSToolbar.OnToolbarClickListener {
        private FillTemplateVM value;

        public ToolbarClickListener bind(FillTemplateVM value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onRetry(view);
        }
    }
}
