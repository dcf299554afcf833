/*
 * Binds the main screen to a MainVM. It sets click handlers on the menu button, both tabs and the
 * toolbar, and sets the pager's selected page from the model's observable page index. setVm sets
 * the model bit, and a change to the observed index arrives through onFieldChange and sets its own
 * bit. executeBindings reads and clears the bits under the object lock. Its masks let an index
 * change move only the pager, while a new model also rebuilds the listeners. Four reusable
 * listener classes hold the current model and forward clicks to it.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.main.MainVM;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.ui.widgets.toolbar.ToolbarBindingAdapter;
import cn.norvavio.pdf.share.ui.widgets.view.PDFViewPager;

public class MainBindingImpl extends MainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray SPARSE_INCLUDES;
    static {
        SPARSE_INCLUDES = new SparseIntArray();
        // Only the layout button area is placed by id, in slot 7. Slots 0 to 6 come from binding
        // tags.
        SPARSE_INCLUDES.put(R.id.layoutButton, 7);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FrameLayout frameRoot;
    // listeners
    private MainClickListenerG menuClickListener;
    private MainToolbarClickListener toolbarClickListener;
    private MainClickListenerE secondTabClickListener;
    private MainClickListenerF firstTabClickListener;

    public MainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots, indices 0 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, SPARSE_INCLUDES));
    }
    private MainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves one observable slot, index 0, which executeBindings uses for
        // the page index.
        super(bindingComponent, root, 1
            , (AppCompatImageView) bindings[6]
            , (AppCompatRadioButton) bindings[4]
            , (RelativeLayout) bindings[7]
            , (KSToolbar) bindings[1]
            , (AppCompatRadioButton) bindings[5]
            , (PDFViewPager) bindings[3]
            );
        // Tags are cleared on the views this binding sets. Slot 7 is passed to the parent without
        // that step.
        this.menuButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.frameRoot = (FrameLayout) bindings[2];
        this.frameRoot.setTag(null);
        this.firstTab.setTag(null);
        this.toolbar.setTag(null);
        this.secondTab.setTag(null);
        this.pager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 lies inside both masks 0x7 and 0x6, so a full pass refreshes the pager and all
            // the listeners.
            mDirtyFlags = 0x4L;
        }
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
        // Slot 0 is the only registered observable, so any other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeSelectedCount((ObservableInt) object, fieldId);
        }
        return false;
    }
	private boolean onChangeSelectedCount(ObservableInt SelectedCount, int fieldId) {
		// Field id 0 means the whole observable changed, which is what a set on ObservableInt
		// reports. This sets the page index bit 0x1 and returns true, so the library schedules a
		// rebind.
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1L ;
			}
			return true;
		}
		return false;
	}


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A change during the pass sets new
        // bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int selectedCountGet = 0;
        android.databinding.ObservableInt selectedCount = null;
        MainClickListenerG viewModelMenuClick = null;
        MainToolbarClickListener viewModelToolbarClick = null;
        MainClickListenerE viewModelSecondTabClick = null;
        MainClickListenerF viewModelFirstTabClick = null;
        cn.norvavio.pdf.fillsign.main.MainVM viewModel = vm;

        // Mask 0x7 covers the index bit 0x1, the model bit 0x2 and invalidate-all 0x4.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    selectedCount = viewModel.pageIndex;
                }
            // observes the page index so that changes rebind the pager
            updateRegistration(0, selectedCount);
                // With a null model the observable is null and the selected page stays 0.
                if (selectedCount != null) {
                    selectedCountGet = selectedCount.get();
                }

            // The listeners depend only on the model, so mask 0x6 skips them when just the index
            // changed: flags 0x1 give 0x1 & 0x6 = 0.
            if ((dirtyFlags & 0x6L) != 0) {
                    if (viewModel != null) {
                        // Each listener is created once, kept in its field and re-pointed at the
                        // current model by withVm, which returns null for a null model.
                        viewModelMenuClick = (((menuClickListener == null) ? (menuClickListener = new MainClickListenerG()) : menuClickListener).withVm(viewModel));
                        viewModelToolbarClick = (((toolbarClickListener == null) ? (toolbarClickListener = new MainToolbarClickListener()) : toolbarClickListener).withVm(viewModel));
                        viewModelSecondTabClick = (((secondTabClickListener == null) ? (secondTabClickListener = new MainClickListenerE()) : secondTabClickListener).withVm(viewModel));
                        viewModelFirstTabClick = (((firstTabClickListener == null) ? (firstTabClickListener = new MainClickListenerF()) : firstTabClickListener).withVm(viewModel));
                    }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapters.bindOnClick(this.menuButton, viewModelMenuClick);
            ViewBindingAdapters.bindOnClick(this.firstTab, viewModelFirstTabClick);
            // The toolbar takes its own listener type through its own adapter, not a plain view
            // click handler.
            ToolbarBindingAdapter.bindOnToolbarClick(this.toolbar, viewModelToolbarClick);
            ViewBindingAdapters.bindOnClick(this.secondTab, viewModelSecondTabClick);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // This runs for any of the three bits. For example, an index change from 0 to 2 sets
            // 0x1, so the pager is given 2 here while the listeners stay as they were.
            ViewBindingAdapters.bindSelectItem(this.pager, selectedCountGet);
        }
    }
    // Listener Stub Implementations
    public static class MainClickListenerG implements android.view.View.OnClickListener{
        /**
         * Forwards menu button clicks to onSelectSheetClick on the stored model. withVm keeps that
         * model non-null whenever it returns this listener.
         */
        private cn.norvavio.pdf.fillsign.main.MainVM value;
        public MainClickListenerG withVm(cn.norvavio.pdf.fillsign.main.MainVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSelectSheetClick(arg0); 
        }
    }
    public static class MainToolbarClickListener implements cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar.OnToolbarClickListener{
        /**
         * Implements the toolbar's own click interface and forwards to onSearchClick.
         */
        private cn.norvavio.pdf.fillsign.main.MainVM value;
        public MainToolbarClickListener withVm(cn.norvavio.pdf.fillsign.main.MainVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSearchClick(arg0); 
        }
    }
    public static class MainClickListenerE implements android.view.View.OnClickListener{
        /**
         * Bound to the second tab and forwards its clicks to onProfileTabClick.
         */
        private cn.norvavio.pdf.fillsign.main.MainVM value;
        public MainClickListenerE withVm(cn.norvavio.pdf.fillsign.main.MainVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onProfileTabClick(arg0); 
        }
    }
    public static class MainClickListenerF implements android.view.View.OnClickListener{
        /**
         * Bound to the first tab and forwards its clicks to onRecentTabClick.
         */
        private cn.norvavio.pdf.fillsign.main.MainVM value;
        public MainClickListenerF withVm(cn.norvavio.pdf.fillsign.main.MainVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRecentTabClick(arg0); 
        }
    }
    // dirty flags, all set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.pageIndex
        flag 1 (0x2L): vm
        flag 2 (0x4L): invalidate all
    flag mapping end*/
    @Override
    public void setVm(@Nullable MainVM vm) {
        // The model is stored before bit 0x2 is set under the lock. The pass that follows reads
        // the new model and registers slot 0 on its page index.
        this.vm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
}
