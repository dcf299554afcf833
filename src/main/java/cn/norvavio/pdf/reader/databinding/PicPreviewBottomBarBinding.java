/*
 * Connects a picture-preview layout to two view models: it pushes the bottom-bar view model's
 * selected and enabled observables into the views, and sends clicks on seven views back to that
 * view model or to the thumbnail-selection view model. Setters and observable callbacks only OR
 * bits into mDirtyFlags and call requestRebind; the framework later runs executeBindings, which
 * takes and clears the bits under the object lock and updates only the views whose bits were set.
 * The bits are 0x1 isSelected changed, 0x2 isEnabled changed, 0x4 thumbnail view model set, 0x8
 * bottom-bar view model set, and 0x10 full refresh. Clicks arrive by index through onIndexedClick,
 * which reads the view models at click time.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.reader.BindingIds;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.listener.IndexedClickListener;
import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.select.ThumbnailSelectVM;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.FillSelectPicBottomBarVM;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.recycler.KRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public class PicPreviewBottomBarBinding extends ConvertPicSelectBinding implements IndexedClickListener.IndexedClickAction {
    /**
     * No included layouts, so mapBindings has no nested bindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no binding expression are found by id and placed in slots 8 to 11 of the 12-slot
     * bindings array; slots 0 to 7 hold the tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.preview_title_bar, 8);
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.recycler_content, 10);
        sViewsWithIds.put(R.id.preview_bottom_bar, 11);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x10 before
     * any binding pass runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout mRootLayout;
    /**
     * One IndexedClickListener per clickable view; each carries the index that onIndexedClick
     * switches on.
     */
    @Nullable
    private final View.OnClickListener mClickListener7;
    @Nullable
    private final View.OnClickListener mClickListener5;
    @Nullable
    private final View.OnClickListener mClickListener3;
    @Nullable
    private final View.OnClickListener mClickListener1;
    @Nullable
    private final View.OnClickListener mClickListener2;
    @Nullable
    private final View.OnClickListener mClickListener6;
    @Nullable
    private final View.OnClickListener mClickListener4;

    /**
     * mapBindings walks the inflated root once and fills a 12-slot array, which the private
     * constructor casts into the typed fields.
     */
    public PicPreviewBottomBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private PicPreviewBottomBarBinding(DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        // localFieldCount 2 reserves the two observable slots used by updateRegistration(0) and
        // updateRegistration(1) in executeBindings.
        super(bindingComponent, root, 2, (TextView) bindings[6],
                (TextView) bindings[7], (KImageView) bindings[4], (ImageView) bindings[1],
                (ImageView) bindings[2], (RelativeLayout) bindings[11], (ConstraintLayout) bindings[8],
                (KRecyclerView) bindings[10], (RelativeLayout) bindings[0],
                (TextView) bindings[5], (TextView) bindings[9]
        );
        // Clears the binding tags that mapBindings used to find these eight views, so the tags are
        // not left on the views.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.recyclerImageView.setTag(null);
        this.selectIconView.setTag(null);
        this.cancelIconView.setTag(null);
        // The root FrameLayout in slot 3 has no field in the base class, so this class keeps its
        // own reference.
        this.mRootLayout = (FrameLayout) bindings[3];
        this.mRootLayout.setTag(null);
        this.bottomBarLayout.setTag(null);
        this.confirmTextView.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        mClickListener7 = new IndexedClickListener(this, 7);
        // Listeners are created once here and attached only on a 0x10 pass, so the same instances
        // stay on the views across rebinds.
        mClickListener5 = new IndexedClickListener(this, 5);
        mClickListener3 = new IndexedClickListener(this, 3);
        mClickListener1 = new IndexedClickListener(this, 1);
        mClickListener2 = new IndexedClickListener(this, 2);
        mClickListener6 = new IndexedClickListener(this, 6);
        mClickListener4 = new IndexedClickListener(this, 4);
        // Sets flag 0x10 and schedules the first pass, which binds every view and attaches all
        // listeners.
        invalidateAll();
    }

    /**
     * Runs when the framework rebinds; the flags are copied and cleared under the lock first, so a
     * change arriving while views are updated sets fresh bits and triggers another pass instead of
     * being lost. Example: an isSelected change sets 0x1; 0x1 & 0x19 is nonzero, so the icon and
     * confirm colour are refreshed, while 0x1 & 0x1a is zero, so the enabled state and listeners
     * are left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null view model leaves both booleans false, which gives the unselected icon and
        // disabled text views.
        FillSelectPicBottomBarVM bottomBarVM = this.bottomBarVM;
        boolean bottomBarSelected = false;
        Drawable selectIconDrawable = null;
        ObservableBoolean bottomBarSelectedObservableBoolean = null;
        ObservableBoolean bottomBarEnabledObservableBoolean = null;
        boolean bottomBarEnabled = false;

        // 0x1b is the union of the two inner masks: bits 0x1, 0x2, 0x8 and 0x10.
        if ((dirtyFlags & 0x1bL) != 0) {

            // 0x19 means isSelected changed, the view model was replaced, or a full refresh.
            if ((dirtyFlags & 0x19L) != 0) {
                // read bottomBarVM.isSelected
                bottomBarSelectedObservableBoolean = bottomBarVM != null ? bottomBarVM.isSelected : null;
                // Moves slot 0 onto the current observable, so a replaced view model's isSelected
                // no longer reaches onFieldChange; passing null drops the registration.
                updateRegistration(0, bottomBarSelectedObservableBoolean);

                if (bottomBarSelectedObservableBoolean != null) {
                    bottomBarSelected = bottomBarSelectedObservableBoolean.get();
                }

                if ((dirtyFlags & 0x19L) != 0) {
                    if (bottomBarSelected) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }

                // Picks the select or unselect drawable from the value read above.
                selectIconDrawable = getDrawableFromResource(this.recyclerImageView,
                        bottomBarSelected ? R.drawable.pdf_convert2pic_select : R.drawable.pdf_convert2pic_unselect);
            }
            // 0x1a means isEnabled changed, the view model was replaced, or a full refresh.
            if ((dirtyFlags & 0x1aL) != 0) {

                // read bottomBarVM.isEnabled
                bottomBarEnabledObservableBoolean = bottomBarVM != null ? bottomBarVM.isEnabled : null;
                // Slot 1 tracks isEnabled; its changes come back through onFieldChange case 1.
                updateRegistration(1, bottomBarEnabledObservableBoolean);


                if (bottomBarEnabledObservableBoolean != null) {
                    // read bottomBarVM.isEnabled.get()
                    bottomBarEnabled = bottomBarEnabledObservableBoolean.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {
            // Applied after the read block using the value computed there; both text views share
            // one enabled state.
            ViewBindingAdapters.bindEnable(this.titleView, bottomBarEnabled);
            ViewBindingAdapters.bindEnable(this.subtitleView, bottomBarEnabled);
        }
        // Only the full-refresh bit attaches listeners; a view-model change needs no re-attach
        // because onIndexedClick reads the view models when a click happens.
        if ((dirtyFlags & 0x10L) != 0) {
            ViewBindingAdapters.bindOnClick(this.titleView, mClickListener6);
            ViewBindingAdapters.bindOnClick(this.subtitleView, mClickListener7);
            ViewBindingAdapters.bindOnClick(this.recyclerImageView, mClickListener4);
            ViewBindingAdapters.bindOnClick(this.selectIconView, mClickListener2);
            ViewBindingAdapters.bindOnClick(this.cancelIconView, mClickListener3);
            ViewBindingAdapters.bindOnClick(this.bottomBarLayout, mClickListener1);
            ViewBindingAdapters.bindOnClick(this.confirmTextView, mClickListener5);
        }
        // The drawable and the confirm text colour both follow isSelected; bindSelectedColor
        // receives the flag and both colour resources, and that adapter chooses between them.
        if ((dirtyFlags & 0x19L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.recyclerImageView, selectIconDrawable);
            TextView selectTextView = this.confirmTextView;
            ViewBindingAdapters.bindSelectedColor(selectTextView, bottomBarSelected,
                    ViewDataBinding.getColorFromResource(selectTextView, R.color.public_theme_blue_select),
                    ViewDataBinding.getColorFromResource(this.confirmTextView, R.color.pdf_convert_pic_bottom_text_color));
        }
    }

    /**
     * Maps the listener index to an action: 1 onStop, 2 goBack, 3 onColumnClicked, 4 and 5
     * toggleSelected, 6 onPreviewClicked, 7 onShareClicked. Indices 2 and 3 go to the thumbnail
     * view model, the rest to the bottom-bar view model. Each case reads the field at click time
     * and ignores the click when it is null; an unknown index does nothing.
     */
    @Override
    public final void onIndexedClick(int sourceId, View view) {
        // this.bottomBarVM != null
        boolean bottomBarVMNotNull = false;
        // this.thumbnailSelectVM != null
        boolean thumbnailSelectVMNotNull = false;
        FillSelectPicBottomBarVM bottomBarVM = null;
        // this.thumbnailSelectVM
        ThumbnailSelectVM thumbnailSelectVM = null;

        switch (sourceId) {

            case 7: {
                // this.bottomBarVM
                bottomBarVM = this.bottomBarVM;
                // this.bottomBarVM != null
                bottomBarVMNotNull = (bottomBarVM != null);
                if (bottomBarVMNotNull) {
                    bottomBarVM.onShareClicked();
                }
                break;
            }
            case 5: {
                // this.bottomBarVM
                bottomBarVM = this.bottomBarVM;
                // this.bottomBarVM != null
                bottomBarVMNotNull = (bottomBarVM != null);
                if (bottomBarVMNotNull) {
                    bottomBarVM.toggleSelected();
                }
                break;
            }
            case 3: {
                // this.thumbnailSelectVM
                thumbnailSelectVM = this.thumbnailSelectVM;
                // this.thumbnailSelectVM != null
                thumbnailSelectVMNotNull = (thumbnailSelectVM != null);
                if (thumbnailSelectVMNotNull) {
                    thumbnailSelectVM.onColumnClicked();
                }
                break;
            }
            case 1: {
                // this.bottomBarVM
                bottomBarVM = this.bottomBarVM;
                // this.bottomBarVM != null
                bottomBarVMNotNull = (bottomBarVM != null);
                if (bottomBarVMNotNull) {
                    bottomBarVM.onStop();
                }
                break;
            }
            case 2: {
                // this.thumbnailSelectVM
                thumbnailSelectVM = this.thumbnailSelectVM;
                // this.thumbnailSelectVM != null
                thumbnailSelectVMNotNull = (thumbnailSelectVM != null);
                if (thumbnailSelectVMNotNull) {
                    thumbnailSelectVM.goBack();
                }
                break;
            }
            case 6: {
                // this.bottomBarVM
                bottomBarVM = this.bottomBarVM;
                // this.bottomBarVM != null
                bottomBarVMNotNull = (bottomBarVM != null);
                if (bottomBarVMNotNull) {
                    bottomBarVM.onPreviewClicked();
                }
                break;
            }
            case 4: {
                // this.bottomBarVM
                bottomBarVM = this.bottomBarVM;
                // this.bottomBarVM != null
                bottomBarVMNotNull = (bottomBarVM != null);
                if (bottomBarVMNotNull) {
                    bottomBarVM.toggleSelected();
                }
                break;
            }
        }
    }

    /**
     * Stores the thumbnail view model for click handling; its bit 0x4 is in none of the masks
     * tested by executeBindings, so the rebind it requests updates no view.
     */
    @Override
    public void setThumbnailSelectVM(@Nullable ThumbnailSelectVM ThumbnailSelectVM) {
        this.thumbnailSelectVM = ThumbnailSelectVM;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.thumbnailSelectVM);
        super.requestRebind();
    }

    /**
     * Bit 0x8 is in all three read masks, so the next pass re-reads both observables, re-registers
     * them on the new view model and refreshes every dependent view.
     */
    @Override
    public void setBottomBarVM(@Nullable FillSelectPicBottomBarVM BottomBarVM) {
        this.bottomBarVM = BottomBarVM;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding's bottomBarVM property before the rebind is
        // scheduled.
        notifyPropertyChanged(BindingIds.bottomBarVM);
        super.requestRebind();
    }

    /**
     * Called by the framework when a registered observable fires; localFieldId is the slot given
     * to updateRegistration. Returning true makes the framework schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBottomBarSelected((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeBottomBarChecked((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Sets bit 0x1 only for a whole-value notification (BindingIds.all); any other field id
     * returns false and causes no rebind.
     */
    private boolean onChangeBottomBarSelected(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 1, the isEnabled observable, setting bit 0x2 under the same rule.
     */
    private boolean onChangeBottomBarChecked(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * True while any bit is set, including the bit left by invalidateAll until its pass runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces rather than ORs the flags with 0x10; because 0x10 is in every mask tested by
     * executeBindings, the next pass rebinds everything.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
