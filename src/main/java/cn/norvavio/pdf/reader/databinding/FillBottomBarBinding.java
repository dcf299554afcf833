/*
 * Binds a bottom-toolbar layout that includes two child layouts (a bottom content bar and a float
 * bar) and a lazily inflated view stub, and wires three icon clicks to a TitleBarActions view
 * model. mDirtyFlags records what must be rebound: 0x1 and 0x2 for changes reported by the two
 * included bindings, 0x4 for a new view model from setToolbarVM, and 0x8 for invalidateAll.
 * executeBindings takes and clears those bits under the object lock and rebuilds the click
 * listeners when 0x4 or 0x8 is set. It then runs the child bindings, including the stub's binding
 * once the stub has been inflated.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.pdf.reader.BindingIds;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.toolbar.callback.TitleBarActions;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

public class FillBottomBarBinding extends ToolbarBinding {
    /**
     * Declares layouts 4 and 5 as included at root position 0, so mapBindings puts their child
     * bindings in those slots rather than plain views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views with no binding expressions, found by resource id; each value is the view's slot in
     * the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // views
    @NonNull
    private final ImageView titleIcon;
    // cached click listeners
    private ThirdActionListener mToolbarVMPressedAndroidViewViewOnToggleAndroidViewViewAndroidCallClickListenerOnToggleToolbarVMOnToggleTitleBarActionsCallClickListener;
    /**
     * This field and the two beside it are created lazily in executeBindings and reused on later
     * passes. setValue only swaps the TitleBarActions they forward to.
     */
    private SecondActionListener mToolbarVMPressedAndroidViewViewOnHideAndroidViewViewAndroidCallClickListenerOnHideToolbarVMOnHideTitleBarActionsCallClickListener;
    private FirstActionListener mToolbarVMPressedAndroidViewViewOnShowAndroidViewViewAndroidCallClickListenerOnShowToolbarVMOnShowTitleBarActionsCallClickListener;
    /**
     * Starts with every bit set so hasPendingBindings reports true until the first pass. The
     * constructor's invalidateAll narrows it to 0x8 before then.
     */
    private long mDirtyFlags = -1L;

    static {
        // Eight slots: 0 is the root, 1 to 3 are the icons, 4 and 5 are the included layouts, 6 is
        // the title bar and 7 is the view stub.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0
                , new String[]{"pdf_bottom_toolbar_layout", "pdf_float_toolbar_layout"}
                , new int[]{4, 5}
                , new int[]{cn.norvavio.pdf.reader.R.layout.pdf_bottom_toolbar_layout,
                        cn.norvavio.pdf.reader.R.layout.pdf_float_toolbar_layout});
        sViewsWithIds.put(R.id.pdf_fill_title_bar, 6);
        sViewsWithIds.put(R.id.viewstub, 7);
    }

    public FillBottomBarBinding(@android.support.annotation.Nullable DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // mapBindings walks the inflated tree once and fills the eight-slot array, which the
        // private constructor then unpacks by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FillBottomBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives ids 0 and 1 for observing the two included bindings,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
                , (cn.norvavio.pdf.reader.databinding.PdfBottomContentBinding) bindings[4]
                , (cn.norvavio.pdf.reader.databinding.FloatBarBindingBase) bindings[5]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.ImageView) bindings[3]
                , (android.support.constraint.ConstraintLayout) bindings[6]
                , new ViewStubProxy((android.view.ViewStub) bindings[7])
        );
        this.titleIcon = (android.widget.ImageView) bindings[1];
        // mapBindings finds tagged views through their layout tags; clearing the tags here leaves
        // them free once the views are captured.
        this.titleIcon.setTag(null);
        this.backIcon.setTag(null);
        this.contentLayout.setTag(null);
        this.shareIcon.setTag(null);
        // Lets the binding created when the stub inflates report to this binding. executeBindings
        // runs that binding only after getBinding returns non-null.
        this.contentHolder.setContainingBinding(this);
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so listeners get attached even
        // before any setter is called.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked under the same lock the setters use, then the two included
        // bindings are asked. The stub's binding is not consulted here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.pdfBottomContentBinding.hasPendingBindings()) {
            return true;
        }
        if (this.toolbarContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 stands for a full pass; it replaces the pending bits rather than adding to them,
            // because a full pass covers them all.
            mDirtyFlags = 0x8L;
        }
        // Children are invalidated too, since a full rebind of this layout must also refresh the
        // included layouts.
        this.pdfBottomContentBinding.invalidateAll();
        this.toolbarContent.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the bottom content binding and 1 is the float bar, within the count of two
        // passed to the superclass.
        switch (localFieldId) {
            case 0:
                return onChangeBottomToolbar((cn.norvavio.pdf.reader.databinding.PdfBottomContentBinding) object, fieldId);
            case 1:
                return onChangeFloatToolbar((cn.norvavio.pdf.reader.databinding.FloatBarBindingBase) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBottomToolbar(PdfBottomContentBinding BottomToolbar, int fieldId) {
        // Only a change reported as BindingIds.all counts. Any other field id returns false, so no
        // rebind is requested for it.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFloatToolbar(FloatBarBindingBase FloatToolbar, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                // 0x2 has no branch of its own in executeBindings. The pass it leads to still runs
                // executeBindingsOn for the float bar.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags in one locked step means a setter that runs during
            // this pass sets fresh bits and triggers another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so all three listeners are bound to the same view model, even if
        // setToolbarVM runs mid-pass.
        TitleBarActions toolbarVM = this.toolbarVM;
        android.view.View.OnClickListener toolbarVMPressedAndroidViewViewOnToggleAndroidViewViewAndroidCallClickListenerOnToggleToolbarVMOnToggleTitleBarActionsCallClickListener = null;
        android.view.View.OnClickListener toolbarVMPressedAndroidViewViewOnHideAndroidViewViewAndroidCallClickListenerOnHideToolbarVMOnHideTitleBarActionsCallClickListener = null;
        android.view.View.OnClickListener toolbarVMPressedAndroidViewViewOnShowAndroidViewViewAndroidCallClickListenerOnShowToolbarVMOnShowTitleBarActionsCallClickListener = null;

        // 0xc is 0x4 | 0x8, so listeners are rebuilt only when the view model changed or
        // everything was invalidated. For example, a bottom content change alone sets 0x1; 0x1 &
        // 0xc is 0, so the icons keep their listeners.
        if ((dirtyFlags & 0xcL) != 0) {


                // With a null view model all three locals stay null, and null is passed to
                // bindOnClick for each icon.
                if (toolbarVM != null) {
                    // read toolbarVM::onToggle
                    toolbarVMPressedAndroidViewViewOnToggleAndroidViewViewAndroidCallClickListenerOnToggleToolbarVMOnToggleTitleBarActionsCallClickListener = (((mToolbarVMPressedAndroidViewViewOnToggleAndroidViewViewAndroidCallClickListenerOnToggleToolbarVMOnToggleTitleBarActionsCallClickListener == null) ? (mToolbarVMPressedAndroidViewViewOnToggleAndroidViewViewAndroidCallClickListenerOnToggleToolbarVMOnToggleTitleBarActionsCallClickListener = new ThirdActionListener()) : mToolbarVMPressedAndroidViewViewOnToggleAndroidViewViewAndroidCallClickListenerOnToggleToolbarVMOnToggleTitleBarActionsCallClickListener).setValue(toolbarVM));
                    // read toolbarVM::onHide
                    toolbarVMPressedAndroidViewViewOnHideAndroidViewViewAndroidCallClickListenerOnHideToolbarVMOnHideTitleBarActionsCallClickListener = (((mToolbarVMPressedAndroidViewViewOnHideAndroidViewViewAndroidCallClickListenerOnHideToolbarVMOnHideTitleBarActionsCallClickListener == null) ? (mToolbarVMPressedAndroidViewViewOnHideAndroidViewViewAndroidCallClickListenerOnHideToolbarVMOnHideTitleBarActionsCallClickListener = new SecondActionListener()) : mToolbarVMPressedAndroidViewViewOnHideAndroidViewViewAndroidCallClickListenerOnHideToolbarVMOnHideTitleBarActionsCallClickListener).setValue(toolbarVM));
                    // read toolbarVM::onShow
                    toolbarVMPressedAndroidViewViewOnShowAndroidViewViewAndroidCallClickListenerOnShowToolbarVMOnShowTitleBarActionsCallClickListener = (((mToolbarVMPressedAndroidViewViewOnShowAndroidViewViewAndroidCallClickListenerOnShowToolbarVMOnShowTitleBarActionsCallClickListener == null) ? (mToolbarVMPressedAndroidViewViewOnShowAndroidViewViewAndroidCallClickListenerOnShowToolbarVMOnShowTitleBarActionsCallClickListener = new FirstActionListener()) : mToolbarVMPressedAndroidViewViewOnShowAndroidViewViewAndroidCallClickListenerOnShowToolbarVMOnShowTitleBarActionsCallClickListener).setValue(toolbarVM));
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // titleIcon goes to onShow, backIcon to onHide and shareIcon to onToggle, through the
            // First, Second and Third listener classes.
            ViewBindingAdapters.bindOnClick(this.titleIcon, toolbarVMPressedAndroidViewViewOnShowAndroidViewViewAndroidCallClickListenerOnShowToolbarVMOnShowTitleBarActionsCallClickListener);
            ViewBindingAdapters.bindOnClick(this.backIcon, toolbarVMPressedAndroidViewViewOnHideAndroidViewViewAndroidCallClickListenerOnHideToolbarVMOnHideTitleBarActionsCallClickListener);
            ViewBindingAdapters.bindOnClick(this.shareIcon, toolbarVMPressedAndroidViewViewOnToggleAndroidViewViewAndroidCallClickListenerOnToggleToolbarVMOnToggleTitleBarActionsCallClickListener);
        }

        // The included and stub bindings are executed after this layout's own bindings on every
        // pass, whatever bits were set.
        ViewDataBinding.executeBindingsOn(pdfBottomContentBinding);
        ViewDataBinding.executeBindingsOn(toolbarContent);
        if (contentHolder.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(contentHolder.getBinding());
        }
    }

    @Override
    public void setToolbarVM(@android.support.annotation.Nullable TitleBarActions toolbarVM) {
        this.toolbarVM = toolbarVM;
        // The field is written before the bit is set, and executeBindings reads the field after
        // taking the bits under the same lock, so a pass that sees 0x4 also sees this value.
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Observers of this binding are told its toolbarVM property changed; requestRebind then
        // schedules the pass.
        notifyPropertyChanged(BindingIds.toolbarVM);
        super.requestRebind();
    }
    /**
     * Forwards clicks to onShow of the held view model. setValue returns null for a null model, so
     * no listener is produced, and onClick relies on a model having been set.
     */
    public static class FirstActionListener implements android.view.View.OnClickListener{
        private TitleBarActions value;
        public FirstActionListener setValue(TitleBarActions value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShow(arg0);
        }
    }
    /**
     * Same pattern as FirstActionListener, but forwards to onHide.
     */
    public static class SecondActionListener implements android.view.View.OnClickListener{
        private TitleBarActions value;
        public SecondActionListener setValue(TitleBarActions value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onHide(arg0);
        }
    }
    /**
     * Same pattern again, forwarding to onToggle.
     */
    public static class ThirdActionListener implements android.view.View.OnClickListener{
        private TitleBarActions value;
        public ThirdActionListener setValue(TitleBarActions value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onToggle(arg0);
        }
    }
}
