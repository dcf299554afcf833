/*
 * Keeps a preview card's background and its title and subtitle text colors in step with the two
 * ObservableInt fields of a FillConvert2PicPreviewVM. Replacing the view model, invalidating, or a
 * change reported by either observable ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock, re-registers only the affected
 * observables, reads their values and pushes them to the views. Three more views, two ImageViews
 * and a LinearLayout, are only handed to the Convert2PicPreviewBinding parent and get no values
 * here.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.reader.BR;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.FillConvert2PicPreviewVM;

/**
 * Binds the preview card: the card background and both text colors follow observables on
 * FillConvert2PicPreviewVM. Dirty bits are 0x1 for textColor changed, 0x2 for backgroundColor
 * changed, 0x4 for view model replaced and 0x8 for full invalidate.
 */
public class FillConvert2PicCardBinding extends Convert2PicPreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id land at slots 4, 5 and 6 of the bindings array; slots 0 to 3 are the
        // views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_card_code, 4);
        sViewsWithIds.put(R.id.ll_card_word, 5);
        sViewsWithIds.put(R.id.iv_footer, 6);
    }

    @NonNull
    private final LinearLayout mRootLayout;

    @NonNull
    private final RelativeLayout mCardLayout;

    @NonNull
    private final TextView mTitleText;

    @NonNull
    private final TextView mSubtitleText;

    /**
     * Every read and write happens under synchronized (this); the initial all-ones value is
     * replaced by invalidateAll before the constructor returns.
     */
    private long mDirtyFlags = -1;

    public FillConvert2PicCardBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the bindings array length, covering slots 0 through 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FillConvert2PicCardBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots, matching registrations 0 (textColor) and 1
        // (backgroundColor) in executeBindings.
        super(bindingComponent, root, 2,
                (ImageView) bindings[4], (ImageView) bindings[6],
                (LinearLayout) bindings[5]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mCardLayout = (RelativeLayout) bindings[1];
        this.mCardLayout.setTag(null);
        this.mTitleText = (TextView) bindings[2];
        this.mTitleText.setTag(null);
        this.mSubtitleText = (TextView) bindings[3];
        this.mSubtitleText.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first pass sets both colors.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR, because 0x8 alone already selects both update
            // branches in executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 is textColor and 1 is backgroundColor.
        // Any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onTextColorChanged((ObservableInt) object, fieldId);
            case 1 :
                return onBackgroundColorChanged((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onTextColorChanged(ObservableInt viewModelTextColor, int fieldId) {
        // Only the whole-value change id marks the text color dirty; returning true lets the base
        // class schedule the rebind.
        if (fieldId == BR.changedFieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onBackgroundColorChanged(ObservableInt viewModelBackgroundColor, int fieldId) {
        if (fieldId == BR.changedFieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelTextColor = 0;
        int viewModelBackgroundColor = 0;
        ObservableInt viewModelTextColorField = null;
        ObservableInt viewModelBackgroundColorField = null;
        synchronized (this) {
            // Snapshot and clear in one locked step, so a change arriving while views are being
            // updated sets a fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so both branches see the same view model even if setViewModel runs meanwhile.
        FillConvert2PicPreviewVM viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is 0x1 | 0x4 | 0x8. For example, a backgroundColor-only change leaves dirtyFlags
            // at 0x2, and 0x2 & 0xd is 0, so the text colors are not touched.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        viewModelTextColorField = viewModel.textColor;
                    }
                // Registering a null field drops the listener on the previous observable, so a
                // replaced or removed view model stops triggering rebinds of this card.
                updateRegistration(0, viewModelTextColorField);

                // The text color falls back to 0 when there is no view model or no
                // observable.
                viewModelTextColor = viewModelTextColorField != null ? viewModelTextColorField.get() : 0;
            }
            // 0xe is 0x2 | 0x4 | 0x8.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        viewModelBackgroundColorField = viewModel.backgroundColor;
                    }
                updateRegistration(1, viewModelBackgroundColorField);

                // A missing view model or observable yields 0, which convertColorToDrawable turns
                // into a fully transparent color drawable.
                viewModelBackgroundColor = viewModelBackgroundColorField != null ? viewModelBackgroundColorField.get() : 0;
            }
        }
        // Uses the same mask as the read above, so the background is written exactly when its
        // value was re-read.
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mCardLayout,
                    android.databinding.adapters.Converters.convertColorToDrawable(viewModelBackgroundColor));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Title and subtitle always share the one text color.
            this.mTitleText.setTextColor(viewModelTextColor);
            this.mSubtitleText.setTextColor(viewModelTextColor);
        }
    }

    @Override
    public void setViewModel(@Nullable FillConvert2PicPreviewVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 is inside both masks, so both colors are re-read from the new model, or reset to
            // 0 when it is null.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        // The rebind is requested rather than run here; hasPendingBindings reports true until
        // executeBindings clears the bits.
        super.requestRebind();
    }

}
