/*
 * Binds a HeadFontVM to a font panel made of five color check marks, a title text, a color grid
 * and a view stub. Setting the vm, or a change in one of its two observed fields, sets a bit in
 * dirtyFlags and requests a rebind. executeBindings then takes and clears those bits and updates
 * only the views whose inputs changed. The title text is two-way: user edits flow back into
 * vm.fontSizeText through textCallback. The two click listeners are created once, reused, and
 * re-pointed at the current vm on each rebind.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import cn.norvavio.pdf.reader.BR;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.toolbar.panel.font.vm.HeadFontVM;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;

public class FontColorPanelBinding extends HeadFontBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // The grid and the stub ids are placed in slots 7 and 8 of the bindings array, which the
        // private constructor reads back as the GridLayout and the ViewStub.
        VIEWS_WITH_IDS.put(R.id.gl_font_color, 7);
        VIEWS_WITH_IDS.put(R.id.vs_font_load, 8);
    }

    // views
    @NonNull
    private final LinearLayoutCompat rootLayout;
    @NonNull
    private final CheckMarkView blackCheck;
    @NonNull
    private final CheckMarkView blueCheck;
    @NonNull
    private final CheckMarkView redCheck;
    @NonNull
    private final CheckMarkView yellowCheck;
    @NonNull
    private final CheckMarkView greyCheck;
    // variables
    private ApplyFontClickListener applyClick;
    private ResetFontClickListener resetClick;
    // listeners
    private InverseBindingListener textCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of headFontVM.fontSizeText.get()
            String titleTextVmFontSizeText = TextViewBindingAdapter.getTextString(titleText);
            HeadFontVM headFontVM1 = headFontVM;
            boolean headFontVMJavaLangObjectNull = false;
            headFontVMJavaLangObjectNull = (headFontVM1) != (null);

            if (headFontVMJavaLangObjectNull) {
                ObservableField<String> headFontVMFontSizeText = headFontVM1.fontSizeText;
                if (headFontVMFontSizeText != null) {
                    headFontVMFontSizeText.set(titleTextVmFontSizeText);
                }
            }
        }
    };
    /**
     * Bit 0x1 marks vm.fontSizeText, 0x2 marks vm.mainColor, 0x4 marks a new vm and 0x8 marks a
     * full rebind. The start value of -1 has every bit set until the constructor's invalidateAll
     * replaces it with 0x8.
     */
    private long dirtyFlags = -1;

    public FontColorPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array, slots 0 to 8, which the private constructor casts
        // one by one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
    }

    private FontColorPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots, matching updateRegistration(0, ...) for
        // fontSizeText and updateRegistration(1, ...) for mainColor.
        super(bindingComponent, root, 2,
                (GridLayout) bindings[7],
                (TextView) bindings[1],
                new ViewStubProxy((ViewStub) bindings[8]));
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.blackCheck = (CheckMarkView) bindings[2];
        // Each check mark carries its color name as a tag, and the clicked view is what reaches
        // onColorSelected.
        this.blackCheck.setTag("black");
        this.blueCheck = (CheckMarkView) bindings[3];
        this.blueCheck.setTag("blue");
        this.redCheck = (CheckMarkView) bindings[4];
        this.redCheck.setTag("red");
        this.yellowCheck = (CheckMarkView) bindings[5];
        this.yellowCheck.setTag("yellow");
        this.greyCheck = (CheckMarkView) bindings[6];
        this.greyCheck.setTag("grey");
        this.titleText.setTag(null);
        // When the stub has been inflated, its binding is executed at the end of executeBindings.
        this.viewStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The value is assigned rather than OR-ed, because 0x8 falls inside every mask (0xc,
            // 0xd, 0xe), so it alone forces every view to update.
            dirtyFlags = 0x8L;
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
    public void setHeadFontVM(@Nullable cn.norvavio.pdf.reader.shell.toolbar.panel.font.vm.HeadFontVM HeadFontVM) {
        this.headFontVM = HeadFontVM;
        synchronized(this) {
            // 0x4 also falls inside the masks 0xc, 0xd and 0xe, so a new vm refreshes the
            // listeners, the text and the colors.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.headFontVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 holds vm.fontSizeText, even
        // though its handler is named onVmTitleChanged, and 1 holds vm.mainColor.
        switch (localFieldId) {
            case 0 :
                return onVmTitleChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onVmCountChanged((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onVmTitleChanged(ObservableField<String> vmTitle, int fieldId) {
        // Only a whole-object change (BR._all) marks the field dirty. Any other fieldId returns
        // false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onVmCountChanged(ObservableField<Integer> vmCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change that arrives during binding
        // sets its bit again and is handled on the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HeadFontVM vm = headFontVM;
        int vmMainColorGet = 0;
        ApplyFontClickListener vmOnColorSelected = null;
        ResetFontClickListener vmShowFontDialog = null;
        String vmFontSizeTextGet = null;

        if ((dirtyFlags & 0xfL) != 0L) {
            // The listeners are rebuilt only for a new vm or a full rebind. With a null vm both
            // stay null, so the views lose their click handlers.
            if ((dirtyFlags & 0xcL) != 0L && vm != null) {
                // read vm::onColorSelected
                ApplyFontClickListener applyListener = applyClick;
                if (applyListener == null) {
                    applyListener = new ApplyFontClickListener();
                    applyClick = applyListener;
                }
                vmOnColorSelected = applyListener.withVm(vm);
                // read vm::showFontDialog
                ResetFontClickListener resetListener = resetClick;
                if (resetListener == null) {
                    resetListener = new ResetFontClickListener();
                    resetClick = resetListener;
                }
                vmShowFontDialog = resetListener.withVm(vm);
            }
            // For example, when only fontSizeText changed (dirty 0x1), 0x1 & 0xd is nonzero, so
            // the text is read, while 0x1 & 0xe is 0, so the colors are skipped.
            if ((dirtyFlags & 0xdL) != 0L) {
                // read vm.fontSizeText
                ObservableField<String> vmFontSizeText = null;
                if (vm != null) {
                    vmFontSizeText = vm.fontSizeText;
                }
                // Re-registering slot 0 moves the observer to the current vm's field, or drops it
                // when that field is null, so a replaced vm stops causing rebinds.
                updateRegistration(0, vmFontSizeText);
                if (vmFontSizeText != null) {
                    vmFontSizeTextGet = vmFontSizeText.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0L) {
                // read vm.mainColor
                ObservableField<Integer> vmMainColor = null;
                if (vm != null) {
                    vmMainColor = vm.mainColor;
                }
                updateRegistration(1, vmMainColor);
                // When mainColor is null, or holds null, safeUnbox yields 0.
                vmMainColorGet = safeUnbox(vmMainColor != null ? vmMainColor.get() : null);
            }
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            // The same main color value is passed to all five check marks.
            ViewBindingAdapters.setSelectedColor(this.blackCheck, vmMainColorGet);
            ViewBindingAdapters.setSelectedColor(this.blueCheck, vmMainColorGet);
            ViewBindingAdapters.setSelectedColor(this.redCheck, vmMainColorGet);
            ViewBindingAdapters.setSelectedColor(this.yellowCheck, vmMainColorGet);
            ViewBindingAdapters.setSelectedColor(this.greyCheck, vmMainColorGet);
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            ViewBindingAdapters.setOnClickListener(this.blackCheck, vmOnColorSelected);
            ViewBindingAdapters.setOnClickListener(this.blueCheck, vmOnColorSelected);
            ViewBindingAdapters.setOnClickListener(this.redCheck, vmOnColorSelected);
            ViewBindingAdapters.setOnClickListener(this.yellowCheck, vmOnColorSelected);
            ViewBindingAdapters.setOnClickListener(this.greyCheck, vmOnColorSelected);
            // A click on the title text goes to vm.showFontDialog instead of onColorSelected.
            ViewBindingAdapters.setOnClickListener(this.titleText, vmShowFontDialog);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, vmFontSizeTextGet);
        }
        if ((dirtyFlags & 0x8L) != 0L) {
            // The text watcher is attached only on a full rebind (0x8), not on each vm change, and
            // it reports edits through textCallback.
            TextViewBindingAdapter.setTextWatcher(this.titleText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textCallback);
        }
        // Once the stub has been inflated, its nested binding runs right after this binding's own
        // views are updated.
        if (this.viewStub.getBinding() != null) {
            executeBindingsOn(this.viewStub.getBinding());
        }
    }

    /**
     * Forwards a click to vm.onColorSelected. withVm returns null for a null vm, so the binding
     * then clears the listener instead of setting one with no target.
     */
    public static class ApplyFontClickListener implements android.view.View.OnClickListener{
        private HeadFontVM fontVm;
        public ApplyFontClickListener withVm(HeadFontVM vm) {
            this.fontVm = vm;
            return (vm == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fontVm.onColorSelected(arg0);
        }
    }
    /**
     * Forwards a click to vm.showFontDialog, and its withVm follows the same null rule as
     * ApplyFontClickListener.
     */
    public static class ResetFontClickListener implements android.view.View.OnClickListener{
        private HeadFontVM fontVm;
        public ResetFontClickListener withVm(HeadFontVM vm) {
            this.fontVm = vm;
            return (vm == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fontVm.showFontDialog(arg0);
        }
    }
}
