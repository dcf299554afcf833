/*
 * Binds the signature screen to a SignMainVM: the toolbar title, menu text, menu visibility and
 * three toolbar click handlers, the visibility of a sign image and a brush preview, and an
 * included bottom bar binding. Two observable Boolean fields, can-undo and is-subscribed, are
 * registered in slots 0 and 2. Their changes, and calls to setViewModel, set bits in mDirtyFlags
 * and request a rebind. executeBindings snapshots and clears those bits, derives the view values
 * from the bits that are set, applies them, and then runs the bottom bar's pending bindings.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norvavio.pdf.reader.BindingIds;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.sign.SignMainVM;
import cn.norvavio.pdf.reader.sign.common.view.PreviewBrushDrawView;
import cn.norvavio.pdf.reader.sign.common.view.PreviewImageView;
import cn.norvavio.pdf.reader.sign.common.view.SignHorizontalScrollView;
import cn.norvavio.pdf.reader.sign.common.view.SignatureEditorView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.ui.widgets.toolbar.ToolbarBindingAdapter;

public class SignBinding extends SignMainBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        // In the nine-slot view array, slot 3 (the FrameLayout) includes the sign_bottom layout,
        // whose binding is stored in slot 5; the three views mapped only by id take slots 6 to 8.
        INCLUDES = new ViewDataBinding.IncludedLayouts(9);
        INCLUDES.setIncludes(3
                , new String[]{"sign_bottom"}, new int[]{5}, new int[]{R.layout.sign_bottom});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.sign_scroll, 6);
        VIEWS_WITH_IDS.put(R.id.signatureEditorView, 7);
        VIEWS_WITH_IDS.put(R.id.preview_scan_sign, 8);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FrameLayout frameLayout;
    // listeners
    private ToolbarMenuListener menuListener;
    private ToolbarActionListener actionListener;
    private ToolbarOptionListener toolbarListener;

    // dirty flag: 0x1 can undo, 0x2 bottom bar, 0x4 is subscribed, 0x8 view model, 0x10 all
    private long mDirtyFlags = -1L;

    public SignBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
    }

    private SignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots; each view is cast from the array slot that the tags and the id
        // map assigned to it.
        super(bindingComponent, root, 3
                , (SignMainBinding) bindings[5]
                , (AppCompatImageView) bindings[2]
                , (PreviewImageView) bindings[8]
                , (PreviewBrushDrawView) bindings[4]
                , (SignHorizontalScrollView) bindings[6]
                , (SignatureEditorView) bindings[7]
                , (KSToolbar) bindings[1]
        );
        this.signImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.frameLayout = (FrameLayout) bindings[3];
        this.frameLayout.setTag(null);
        this.brushDrawView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // invalidateAll also invalidates the included bottom bar, so both bind fully on the first
        // pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock; bits set during this pass wait for the next one.
            mDirtyFlags = 0;
        }
        SignMainVM viewModel = this.viewModel;
        boolean canUndo;
        ToolbarMenuListener viewModelClearClick;
        ToolbarActionListener viewModelActionClick;
        ToolbarOptionListener viewModelCloseClick;
        int signImageVisibility;
        int brushDrawViewVisibility;
        int toolbarMenuVisibility;

        // 0x1d covers the can-undo, subscribed, model and all bits. 0x19 is can-undo plus model
        // plus all, 0x18 is model plus all, and 0x1c is subscribed plus model plus all.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<Boolean> viewModelCanUndo = null;
                if (viewModel != null) {
                    viewModelCanUndo = viewModel.getCanUndo();
                }
                updateRegistration(0, viewModelCanUndo);
                // safeUnbox turns a missing model, a missing field or a null value into false.
                canUndo = ViewDataBinding.safeUnbox(viewModelCanUndo != null ? viewModelCanUndo.get() : null);

                if ((dirtyFlags & 0x19L) != 0) {
                    if (canUndo) {
                        // These extra bits exist only in this local copy; they route the string
                        // choice below, with one group of bits for each value of canUndo.
                        dirtyFlags |= 0x100L | 0x400L | 0x1000L | 0x4000L;
                    } else {
                        dirtyFlags |= 0x80L | 0x200L | 0x800L | 0x2000L;
                    }
                }
                signImageVisibility = canUndo ? View.VISIBLE : View.GONE;
                // When hidden, the menu keeps its place in the layout (INVISIBLE), while the sign
                // image is removed from the layout (GONE).
                toolbarMenuVisibility = canUndo ? View.VISIBLE : View.INVISIBLE;
            } else {
                canUndo = false;
                signImageVisibility = 0;
                toolbarMenuVisibility = 0;
            }
            // Listeners are rebound only when the model changes; a null model leaves all three
            // null, so the toolbar's handlers are cleared.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                viewModelClearClick = ((menuListener == null) ? (menuListener = new ToolbarMenuListener()) : menuListener).bind(viewModel);
                viewModelActionClick = ((actionListener == null) ? (actionListener = new ToolbarActionListener()) : actionListener).bind(viewModel);
                viewModelCloseClick = ((toolbarListener == null) ? (toolbarListener = new ToolbarOptionListener()) : toolbarListener).bind(viewModel);
            } else {
                viewModelClearClick = null;
                viewModelActionClick = null;
                viewModelCloseClick = null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<Boolean> viewModelIsSubscribed = null;
                if (viewModel != null) {
                    viewModelIsSubscribed = viewModel.isSubscribed;
                }
                updateRegistration(2, viewModelIsSubscribed);
                boolean isSubscribed = ViewDataBinding.safeUnbox(viewModelIsSubscribed != null ? viewModelIsSubscribed.get() : null);

                if ((dirtyFlags & 0x1cL) != 0) {
                    dirtyFlags |= isSubscribed ? 0x40L : 0x20L;
                }
                // GONE removes the brush preview from the layout when the model is not subscribed.
                brushDrawViewVisibility = isSubscribed ? View.VISIBLE : View.GONE;
            } else {
                brushDrawViewVisibility = 0;
            }
        } else {
            canUndo = false;
            toolbarMenuVisibility = 0;
            brushDrawViewVisibility = 0;
            signImageVisibility = 0;
            viewModelClearClick = null;
            viewModelActionClick = null;
            viewModelCloseClick = null;
        }
        // Example: canUndo true sets 0x400 and 0x1000, so the title starts as createSignText and
        // the menu text becomes okText. canUndo false sets 0x200 and 0x800, so the title becomes
        // scanText and the menu text stays clearText while the menu itself is INVISIBLE.
        String toolbarTitle = ((dirtyFlags & 0x400L) != 0 && viewModel != null) ? viewModel.createSignText : null;
        String viewModelScanText = ((dirtyFlags & 0x200L) != 0 && viewModel != null) ? viewModel.scanText : null;
        String toolbarMenuText = ((dirtyFlags & 0x800L) != 0 && viewModel != null) ? viewModel.clearText : null;
        String viewModelOkText = ((dirtyFlags & 0x1000L) != 0 && viewModel != null) ? viewModel.okText : null;
        // Outside a can-undo, model or all change, the texts are not recomputed, and the toolbar
        // is left as it is because the apply step uses the same mask.
        if ((dirtyFlags & 0x19L) != 0) {
            if (!canUndo) {
                toolbarTitle = viewModelScanText;
            }
            if (canUndo) {
                toolbarMenuText = viewModelOkText;
            }
        } else {
            toolbarMenuText = null;
            toolbarTitle = null;
        }

        if ((dirtyFlags & 0x18L) != 0) {
            // Passes the model on to the included bottom bar whenever the model bit or the all bit
            // is set.
            this.bottomBar.setVm(viewModel);
            ToolbarBindingAdapter.setOnToolbarClickListener(this.toolbar, viewModelCloseClick);
            ToolbarBindingAdapter.setOnMenuClickListener(this.toolbar, viewModelClearClick);
            ToolbarBindingAdapter.setOnActionClickListener(this.toolbar, viewModelActionClick);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.signImage.setVisibility(signImageVisibility);
            ToolbarBindingAdapter.setTitle(this.toolbar, toolbarTitle);
            ToolbarBindingAdapter.setMenuText(this.toolbar, toolbarMenuText);
            ToolbarBindingAdapter.setMenuVisibility(this.toolbar, toolbarMenuVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.brushDrawView.setVisibility(brushDrawViewVisibility);
        }
        // Runs every pass so the included bottom bar applies its own pending changes in the same
        // frame as this binding.
        ViewDataBinding.executeBindingsOn(this.bottomBar);
    }

    // Listener Stub Implementations
    public static class ToolbarMenuListener implements KSToolbar.OnMenuClickListener {
        private SignMainVM value;

        @Override
        public void onClick(View arg0) {
            this.value.onClearClick(arg0);
        }

        /**
         * Returns null for a null model so the toolbar gets no listener rather than one that would
         * dereference null.
         */
        public ToolbarMenuListener bind(SignMainVM value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    public static class ToolbarActionListener implements KSToolbar.OnActionClickListener {
        private SignMainVM value;

        @Override
        public void onClick(View arg0) {
            this.value.onActionClick(arg0);
        }

        public ToolbarActionListener bind(SignMainVM value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    public static class ToolbarOptionListener implements KSToolbar.OnToolbarClickListener {
        private SignMainVM value;

        @Override
        public void onClick(View arg0) {
            this.value.onCloseClick(arg0);
        }

        public ToolbarOptionListener bind(SignMainVM value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    @Override
    public void setViewModel(@Nullable SignMainVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 makes the next pass re-read every value, rebind the listeners and hand the
            // model to the bottom bar.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes an observable callback by its slot; returning true asks the library to schedule a
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeIsVisible((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeBottomBinding((SignMainBinding) object, fieldId);
            case 2:
                return onChangeHasSelection((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIsVisible(ObservableField<Boolean> IsVisible, int fieldId) {
        // Only a whole-object change (BindingIds._all) marks bit 0x1 dirty; other field ids are
        // ignored.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBottomBinding(SignMainBinding BottomBinding, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHasSelection(ObservableField<Boolean> HasSelection, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included bottom bar also counts, so callers waiting on this binding
        // also wait for the bottom bar.
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The all bit alone selects every branch in executeBindings, so earlier bits do not
            // need to be kept.
            mDirtyFlags = 0x10L;
        }
        bottomBar.invalidateAll();
        requestRebind();
    }
}
