/*
 * Generated binding that pushes a row view model into the icon image and two text views. Three
 * observable fields of the model are watched through listener slots 0 to 2, and each change sets
 * one bit in dirtyFlags; setViewModel sets bit 0x8 and invalidateAll sets 0x10. executeBindings
 * takes and clears the bits under the object lock, re-reads only the fields whose mask matches,
 * and writes them to the views. A null model or null field clears the matching view.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.share.ui.widgets.view.EllipsizeMiddleTextView;

public class FillDocumentHomeListBindingImpl extends FillDocumentHomeListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The divider id is put at binding index 4, which the constructor passes on as the bottom
        // line view; the views at indices 1 to 3 are not listed here.
        sViewsWithIds.put(R.id.fileradar_layout_divide, 4);
    }
    // pending-change bits: observable fields 0-2, view model 3, full rebind 4
    private long dirtyFlags = -1;

    public FillDocumentHomeListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
                                           @NonNull View root) {
        // numBindings 5 sizes the bindings array for indices 0 to 4.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root,
                        5,  // numBindings
                        sIncludes,
                        sViewsWithIds));
    }

    private FillDocumentHomeListBindingImpl(android.databinding.DataBindingComponent bindingComponent,
                                            View root, Object[] bindings) {
        // Indices: 0 root layout, 1 icon, 2 file name, 3 label, 4 divider.
        super(bindingComponent, root,
                3,  // localFieldCount
                (RelativeLayout) bindings[0],
                (View) bindings[4],
                (AppCompatImageView) bindings[1],
                (TextView) bindings[3],
                (EllipsizeMiddleTextView) bindings[2]);

        // Clears the tags that mapBindings used to locate these views, so the views no longer hold
        // them.
        this.rootLayout.setTag(null);

        this.icon.setTag(null);

        this.label.setTag(null);

        this.fileName.setTag(null);

        setRootTag(root);
        // Queues the first bind; without it the views would stay empty until a field or model
        // changed.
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
            // Overwrites rather than ORs; 0x10 alone matches all three masks 0x19, 0x1a and 0x1c,
            // so every view is refreshed.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 icon, 1 dateText, 2 nameText; any
        // other slot is ignored.
        switch (localFieldId) {
            case 0:
                return onIconChanged((android.databinding.ObservableField<Drawable>) object, fieldId);
            case 1:
                return onSubtitleChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 2:
                return onFileNameChanged((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onIconChanged(android.databinding.ObservableField<Drawable> viewModelIcon, int fieldId) {
        // fieldId 0 means the observable's whole value changed; any other property id returns
        // false and marks nothing.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(android.databinding.ObservableField<String> viewModelSubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onFileNameChanged(android.databinding.ObservableField<String> viewModelNameText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable cn.norvavio.pdf.fillsign.main.recentforms.mode.FillDocumentHomeListVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that arrives while views are written sets
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelSubtitleTextGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelSubtitleText = null;
        android.databinding.ObservableField<java.lang.String> viewModelNameText = null;
        android.graphics.drawable.Drawable viewModelIconGet = null;
        cn.norvavio.pdf.fillsign.main.recentforms.mode.base.FillDocumentItemVM viewModel = this.viewModel;
        java.lang.String viewModelNameTextGet = null;
        android.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelIcon = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            // Example: a dateText change alone gives flags 0x2; 0x2 & 0x19 is 0 and 0x2 & 0x1a is
            // 0x2, so only the label is re-read and set.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        viewModelIcon = viewModel.icon;
                    }
                    // Moves the slot 0 listener onto the current model's observable, or drops it
                    // when there is none, so a replaced model's old fields stop triggering
                    // rebinds.
                    updateRegistration(0, viewModelIcon);


                    if (viewModelIcon != null) {
                        viewModelIconGet = viewModelIcon.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        viewModelSubtitleText = viewModel.dateText;
                    }
                    updateRegistration(1, viewModelSubtitleText);


                    if (viewModelSubtitleText != null) {
                        viewModelSubtitleTextGet = viewModelSubtitleText.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        viewModelNameText = viewModel.nameText;
                    }
                    updateRegistration(2, viewModelNameText);


                    if (viewModelNameText != null) {
                        viewModelNameTextGet = viewModelNameText.get();
                    }
            }
        }
        // Views are written with the same masks as the reads, so a view is set only in a pass that
        // read a value for it.
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, viewModelIconGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.label, viewModelSubtitleTextGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.fileName, viewModelNameTextGet);
        }
    }
}
