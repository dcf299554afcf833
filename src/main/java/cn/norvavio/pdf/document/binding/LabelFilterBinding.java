/*
 * Binds the label filter panel to a LabelFilterVM: the view model's translationY (ObservableInt)
 * moves the scroll view and arrow vertically, and its slideOffset (ObservableFloat) sets the
 * list's alpha. Four bits in dirtyFlags track what changed: bit 0 is translationY, bit 1
 * slideOffset, bit 2 the view model itself and bit 3 a full invalidate. setViewModel and the
 * observable callbacks set bits and ask for a rebind. executeBindings takes and clears the bits
 * under the lock, re-registers the observables it reads, then writes only the view properties
 * whose bits are set.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;

import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.labelFilter.LabelFilterVM;

public class LabelFilterBinding extends LabelFilterBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only slots 4 and 5 come from ids; slot 0 is the root, and slots 1 to 3 are views that
        // mapBindings finds without an entry here.
        sViewsWithIds.put(R.id.arrow, 4);
        sViewsWithIds.put(R.id.list, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final NestedScrollView scrollView;

    // Dirty flag tracking
	private long dirtyFlags = -1;

    public LabelFilterBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }
    private LabelFilterBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 for translationY and slot 1 for slideOffset, the same ids used
        // by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2, (android.widget.ImageView) bindings[4]
            , (cn.norvavio.pdf.document.label.labelFilter.LabelLayoutView) bindings[5]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The scroll view is kept here because the base class does not receive it, yet
        // executeBindings must move it.
        this.scrollView = (android.support.v4.widget.NestedScrollView) bindings[3];
        this.scrollView.setTag(null);
        this.arrow.setTag(null);
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 3, but both masks in executeBindings (0xd and 0xe) include that
                // bit, so every observable is re-read and every view property re-applied.
                dirtyFlags = 8;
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
    public void setViewModel(@Nullable LabelFilterVM ViewModel) {
        // The field is stored before the flag is set, so the next executeBindings reads the new
        // model. Bit 2 is in both masks, so a new model re-reads and re-registers both
        // observables.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 4;
        }
        // Tells observers of this binding that its viewModel property changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a registered observable changes. localFieldId is the slot passed to
        // updateRegistration, so 0 is translationY and 1 is slideOffset; returning true asks for a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onTranslationChanged((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onAlphaChanged((android.databinding.ObservableFloat) object, fieldId);
        }
        return false;
    }
    private boolean onTranslationChanged(android.databinding.ObservableInt ViewModelTranslationY, int fieldId) {
        // Observable primitives report a changed value with BR._all, so any new translation sets
        // bit 0.
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
    private boolean onAlphaChanged(android.databinding.ObservableFloat ViewModelSlideOffset, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives while views are being
        // updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fallback values when the view model or an observable is null: a translation of 0 and an
        // alpha of 0f, which hides the list.
        int viewModelTranslationYGet = 0;
        float viewModelSlideOffsetGet = 0f;
        cn.norvavio.pdf.document.label.labelFilter.LabelFilterVM viewModel = this.viewModel;
        android.databinding.ObservableInt viewModelTranslationY = null;
        android.databinding.ObservableFloat viewModelSlideOffset = null;

        // 0xf covers all four bits, so nothing is read when no flag is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is bits 0, 2 and 3: translationY changed, the view model was replaced, or
            // everything was invalidated. For example, setViewModel alone leaves flags 4, and 4 &
            // 0xd = 4, so the translation is re-read.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.translationY
                        viewModelTranslationY = viewModel.translationY;
                    }
                    // Re-registering slot 0 even with null moves the listener from any old
                    // observable to the current one, or removes it when there is none.
                    updateRegistration(0, viewModelTranslationY);


                    if (viewModelTranslationY != null) {
                        // read viewModel.translationY.get()
                        viewModelTranslationYGet = viewModelTranslationY.get();
                    }
            }
            // 0xe is bits 1, 2 and 3, so a change to translationY alone (flags 1) gives 1 & 0xe =
            // 0 and the alpha is left alone.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.slideOffset
                        viewModelSlideOffset = viewModel.slideOffset;
                    }
                    updateRegistration(1, viewModelSlideOffset);


                    if (viewModelSlideOffset != null) {
                        // read viewModel.slideOffset.get()
                        viewModelSlideOffsetGet = viewModelSlideOffset.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // setTranslationY and setAlpha exist only from API 11, hence the version check.
            if(getBuildSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {

                    // The same offset is applied to the scroll view and the arrow, so they move
                    // together.
                    this.scrollView.setTranslationY((float) viewModelTranslationYGet);
                    this.arrow.setTranslationY(viewModelTranslationYGet);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            if(getBuildSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {

                    this.list.setAlpha(viewModelSlideOffsetGet);
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.translationY
        flag 1 (0x2L): viewModel.slideOffset
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
