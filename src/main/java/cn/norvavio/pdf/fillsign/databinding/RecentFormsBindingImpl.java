/*
 * Binds the recent forms screen to RecentFormsVM, including two included layouts with their own
 * bindings, one for the list and one for the thumbnail. Five observable fields of the model are
 * registered in slots 0 to 4, and onFieldChange maps each to one dirty bit; setViewModel and
 * invalidateAll set bits 32 and 64. executeBindings takes the bits under the lock, recomputes only
 * the affected values, pushes the model and current item into the included bindings, then runs
 * their pending bindings. invalidateAll and hasPendingBindings also reach into both included
 * bindings.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.common.view.PdfSwipeRefreshLayout;
import cn.norvavio.pdf.fillsign.model.CloudConfigItem;
import cn.norvavio.pdf.fillsign.main.recentforms.RecentFormsVM;
import cn.norvavio.pdf.fillsign.main.recentforms.mode.item.RecentFormItem;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.binding.ImageBindingAdapters;

public class RecentFormsBindingImpl extends AbstractRecentFormsListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Binding of the included list layout; it receives the model and the current item and is shown
     * or hidden as a whole.
     */
    @Nullable
    private final RecentFormsBinding mRecentFormsListBinding;
    /**
     * Binding of the included thumbnail layout; it receives the model and is shown exactly when
     * the list is hidden.
     */
    @Nullable
    private final RecentFormsItemBinding mThumbnailBinding;
    /**
     * Created on first use and reused, with each rebind pointing them at the current model.
     */
    private RecentFormsSecondClickListener mOnDeleteClickListener;
    private RecentFormsFirstClickListener mOnShareClickListener;
    private RecentFormsThirdClickListener mOnFavoriteClickListener;
    /**
     * Bits: 1 currentTitle, 2 textColor, 4 the visible flag, 8 radarTipVisible, 16 icon, 32 new
     * model, 64 full rebind. Bits above 64 are set only on the local copy inside executeBindings.
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final AppCompatImageView mPreviewImage;

    /**
     * Slot 2, the model's visible flag: a change with fieldId 0 sets bit 4, and other ids are
     * ignored.
     */
    private boolean onCheckedChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
                return true;
            }
        }

        return false;
    }

    /**
     * Slot 1, textColor, mapped to bit 2.
     */
    private boolean onCountChanged(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
                return true;
            }
        }

        return false;
    }

    /**
     * Slot 4, icon, mapped to bit 16.
     */
    private boolean onIconChanged(ObservableField<Drawable> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
                return true;
            }
        }

        return false;
    }

    /**
     * Slot 3, radarTipVisible, mapped to bit 8.
     */
    private boolean onEmptyChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
                return true;
            }
        }

        return false;
    }

    /**
     * Slot 0, currentTitle, mapped to bit 1.
     */
    private boolean onItemChanged(ObservableField<RecentFormItem> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                return true;
            }
        }

        return false;
    }

    public RecentFormsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills 11 slots: slots 6 and 7 with the included bindings, slots 8 to 10 through the ids
        // in sViewsWithIds, and the rest through binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private RecentFormsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observable slots; bindings[8] and bindings[9] go to the parent only as constructor
        // arguments.
        super(bindingComponent, root, 5, (RecyclerView) bindings[2], (FrameLayout) bindings[8],
                (AppCompatImageView) bindings[5], (AppCompatImageView) bindings[1], (LinearLayout) bindings[3],
                (TextView) bindings[9], (PdfSwipeRefreshLayout) bindings[10]);
        this.mDirtyFlags = -1;
        this.recentFormsList.setTag(null);
        this.sortButton.setTag(null);
        this.filterButton.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mRecentFormsListBinding = (RecentFormsBinding) bindings[6];
        // Registers each included binding as contained in this one, so its rebind requests are
        // routed through this binding.
        this.setContainedBinding(this.mRecentFormsListBinding);
        this.mThumbnailBinding = (RecentFormsItemBinding) bindings[7];
        this.setContainedBinding(this.mThumbnailBinding);
        this.mPreviewImage = (AppCompatImageView) bindings[4];
        this.mPreviewImage.setTag(null);
        this.emptyLayout.setTag(null);
        this.setRootTag(root);
        // Replaces the initial -1 with 64 and invalidates both included bindings, so the first
        // pass binds everything.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock so that changes made during the pass are
        // kept for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        RecentFormsVM vm = this.mViewModel;
        boolean radarTipVisibleGet = false;
        int textColorGet = 0;
        int thumbnailVisibility = 0;
        int listVisibility = 0;
        Drawable iconGet = null;
        boolean emptyLayoutShown = false;
        RecentFormItem currentTitleGet = null;
        RecentFormsThirdClickListener onFavoriteClickListener = null;
        String configValue = null;
        RecentFormsSecondClickListener onDeleteClickListener = null;
        RecentFormsFirstClickListener onShareClickListener = null;
        if ((dirtyFlags & 127) != 0L) {
            // Example: a setViewModel call leaves flags at 32, which passes 97, 96, 98, 100, 104
            // and 112, so every slot is re-registered against the new model.
            if ((dirtyFlags & 97) != 0L) {
                ObservableField<RecentFormItem> currentTitle = vm != null ? vm.currentTitle : null;
                this.updateRegistration(0, currentTitle);
                if (currentTitle != null) {
                    currentTitleGet = currentTitle.get();
                }
            }

            if ((dirtyFlags & 96) != 0L) {
                CloudConfigItem homeBannerInfo = null;
                if (vm != null) {
                    // Runs only with a model, so withViewModel never returns null here; without a
                    // model the three listener locals stay null and bindOnClick receives null.
                    RecentFormsThirdClickListener onFavoriteClickListener1 = this.mOnFavoriteClickListener;
                    if (onFavoriteClickListener1 == null) {
                        onFavoriteClickListener1 = new RecentFormsThirdClickListener();
                        this.mOnFavoriteClickListener = onFavoriteClickListener1;
                    }

                    onFavoriteClickListener = onFavoriteClickListener1.withViewModel(vm);
                    RecentFormsSecondClickListener onDeleteClickListener1 = this.mOnDeleteClickListener;
                    if (onDeleteClickListener1 == null) {
                        onDeleteClickListener1 = new RecentFormsSecondClickListener();
                        this.mOnDeleteClickListener = onDeleteClickListener1;
                    }

                    onDeleteClickListener = onDeleteClickListener1.withViewModel(vm);
                    RecentFormsFirstClickListener onShareClickListener1 = this.mOnShareClickListener;
                    if (onShareClickListener1 == null) {
                        onShareClickListener1 = new RecentFormsFirstClickListener();
                        this.mOnShareClickListener = onShareClickListener1;
                    }

                    onShareClickListener = onShareClickListener1.withViewModel(vm);
                    homeBannerInfo = vm.homeBannerInfo;
                }

                // configValue stays null when there is no model or no homeBannerInfo, and that
                // null is passed to bindImageUrl.
                if (homeBannerInfo != null) {
                    configValue = homeBannerInfo.configValue;
                }
            }

            if ((dirtyFlags & 98) != 0L) {
                // A missing model or field leaves textColorGet at 0, which is still converted to a
                // background drawable.
                ObservableInt textColor = vm != null ? vm.textColor : null;
                this.updateRegistration(1, textColor);
                if (textColor != null) {
                    textColorGet = textColor.get();
                }
            }

            if ((dirtyFlags & 100) != 0L) {
                ObservableBoolean listVisible = vm != null ? vm.getVisible() : null;
                this.updateRegistration(2, listVisible);
                boolean listVisibleGet = listVisible != null ? listVisible.get() : false;
                if ((dirtyFlags & 100) != 0L) {
                    // Mark which branch of both visibility conditions was taken
                    if (listVisibleGet) {
                        dirtyFlags = dirtyFlags | 1024 | 4096;
                    } else {
                        dirtyFlags = dirtyFlags | 512 | 2048;
                    }
                }

                // Exactly one of the list and the thumbnail is shown. With no model or field,
                // listVisibleGet is false and the thumbnail shows.
                listVisibility = listVisibleGet ? View.VISIBLE : View.GONE;
                thumbnailVisibility = listVisibleGet ? View.GONE : View.VISIBLE;
            }

            if ((dirtyFlags & 104) != 0L) {
                // When radarTipVisible is missing the value is false, and emptyLayout ends up
                // GONE.
                ObservableBoolean radarTipVisible = vm != null ? vm.radarTipVisible : null;
                this.updateRegistration(3, radarTipVisible);
                radarTipVisibleGet = radarTipVisible != null ? radarTipVisible.get() : false;
                if ((dirtyFlags & 104) != 0L) {
                    dirtyFlags |= radarTipVisibleGet ? 256 : 128;
                }

                emptyLayoutShown = radarTipVisibleGet;
            }

            if ((dirtyFlags & 112) != 0L) {
                ObservableField<Drawable> icon = vm != null ? vm.icon : null;
                this.updateRegistration(4, icon);
                if (icon != null) {
                    iconGet = icon.get();
                }
            }
        }

        if ((dirtyFlags & 98) != 0L) {
            ViewBindingAdapter.setBackground(this.recentFormsList, Converters.convertColorToDrawable(textColorGet));
        }

        if ((dirtyFlags & 96) != 0L) {
            // sortButton's click reaches onTemplateClick and its image comes from the banner
            // configValue; filterButton's click reaches onToggleClick, and the preview image's
            // click reaches onDismissClick.
            ViewBindingAdapters.bindOnClick(this.sortButton, onFavoriteClickListener);
            ImageBindingAdapters.bindImageUrl(this.sortButton, configValue);
            ViewBindingAdapters.bindOnClick(this.filterButton, onShareClickListener);
            // Both included bindings get the same model; their own views refresh when
            // executeBindingsOn runs at the end.
            this.mRecentFormsListBinding.setVm(vm);
            this.mThumbnailBinding.setVm(vm);
            ViewBindingAdapters.bindOnClick(this.mPreviewImage, onDeleteClickListener);
        }

        if ((dirtyFlags & 112) != 0L) {
            // A null icon clears filterButton's drawable.
            ImageViewBindingAdapter.setImageDrawable(this.filterButton, iconGet);
        }

        if ((dirtyFlags & 100) != 0L) {
            this.mRecentFormsListBinding.getRoot().setVisibility(listVisibility);
            this.mThumbnailBinding.getRoot().setVisibility(thumbnailVisibility);
        }

        if ((dirtyFlags & 97) != 0L) {
            // The list binding gets the item read from currentTitle, or null when the model or
            // field is missing.
            this.mRecentFormsListBinding.setRecentFormsItem(currentTitleGet);
        }

        if ((dirtyFlags & 104) != 0L) {
            this.emptyLayout.setVisibility(!emptyLayoutShown ? View.GONE : View.VISIBLE);
        }

        // The children run after this binding has pushed the model and item, so they bind the new
        // values in the same pass.
        executeBindingsOn(this.mRecentFormsListBinding);
        executeBindingsOn(this.mThumbnailBinding);
    }

    @Override
    public void setViewModel(@Nullable RecentFormsVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }

        this.notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onItemChanged((ObservableField<RecentFormItem>) object, fieldId);
            }
            case 1: {
                return this.onCountChanged((ObservableInt) object, fieldId);
            }
            case 2: {
                return this.onCheckedChanged((ObservableBoolean) object, fieldId);
            }
            case 3: {
                return this.onEmptyChanged((ObservableBoolean) object, fieldId);
            }
            case 4: {
                return this.onIconChanged((ObservableField<Drawable>) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.mRecentFormsListBinding.hasPendingBindings()) {
            return true;
        }

        return this.mThumbnailBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 64;
        }

        this.mRecentFormsListBinding.invalidateAll();
        this.mThumbnailBinding.invalidateAll();
        this.requestRebind();
    }

    /**
     * Click handler for filterButton, forwarding to onToggleClick.
     */
    public static class RecentFormsFirstClickListener implements View.OnClickListener {
        private RecentFormsVM viewModel;

        /**
         * Returns null for a null model, so no handler that would dereference null gets attached.
         */
        public RecentFormsFirstClickListener withViewModel(RecentFormsVM value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onToggleClick(view);
        }
    }

    /**
     * Click handler for the preview image, forwarding to onDismissClick.
     */
    public static class RecentFormsSecondClickListener implements View.OnClickListener {
        private RecentFormsVM viewModel;

        public RecentFormsSecondClickListener withViewModel(RecentFormsVM value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onDismissClick(view);
        }
    }

    /**
     * Click handler for sortButton, forwarding to onTemplateClick.
     */
    public static class RecentFormsThirdClickListener implements View.OnClickListener {
        private RecentFormsVM viewModel;

        public RecentFormsThirdClickListener withViewModel(RecentFormsVM value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onTemplateClick(view);
        }
    }

    static {
        // The 11 slots match the mapBindings count; the two layouts are included inside the root
        // view at index 0, and their bindings land in slots 6 and 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[]{"item_recent_forms_list", "item_recnet_forms_thumbnail"},
                new int[]{6, 7}, new int[]{R.layout.item_recent_forms_list, R.layout.item_recnet_forms_thumbnail});
        sViewsWithIds = new SparseIntArray();
        // Views located by id rather than binding tag go to slots 8 to 10.
        sViewsWithIds.put(R.id.gridFrame, 8);
        sViewsWithIds.put(R.id.recent_title, 9);
        sViewsWithIds.put(R.id.refresh_layout, 10);
    }
}
