/*
 * Generated binding for a thumbnail item that pushes a view model into an image and two text
 * views. Three observable fields are watched in listener slots 0 to 2, title field, icon and
 * subtitle field, each setting its own bit in dirtyFlags; setViewModel sets 0x8 and invalidateAll
 * sets 0x10. executeBindings takes and clears the bits under the lock, re-reads the fields whose
 * masks match, and writes them to the views. A null model or field clears the matching view.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ThumbnailItemBindingImpl extends RecentFormThumbnailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout root;
    // pending-change bits: observable fields 0-2, view model 3, full rebind 4
    private long dirtyFlags = -1;

    public ThumbnailItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
                                    @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root,
                        4,  // numBindings
                        sIncludes,
                        sViewsWithIds));
    }

    private ThumbnailItemBindingImpl(android.databinding.DataBindingComponent bindingComponent,
                                     View root,
                                     Object[] bindings) {
        // Array index 0 is the root layout, kept below because the base class takes only the three
        // child views.
        super(bindingComponent, root,
                3,  // localFieldCount
                (ImageView) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[2]);

        thumbnailImage.setTag(null);

        this.root = (LinearLayout) bindings[0];
        // Clears the root's tag after mapping, as is done for the three child views.
        this.root.setTag(null);

        titleText.setTag(null);
        subtitleText.setTag(null);

        setRootTag(root);
        // Queues the first full bind so the views show the model once it is set.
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
            // 0x10 matches every mask below, so all three views are refreshed together.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the registrations in executeBindings: 0 dateText, 1 icon, 2 nameText.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 1:
                return onIconChanged((android.databinding.ObservableField<Drawable>) object, fieldId);
            case 2:
                return onSubtitleChanged((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(android.databinding.ObservableField<String> viewModelTitleText, int fieldId) {
        // Only fieldId 0, a whole-value change, marks the item dirty; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onIconChanged(android.databinding.ObservableField<Drawable> viewModelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(android.databinding.ObservableField<String> viewModelSubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable cn.norvavio.pdf.fillsign.main.recentforms.mode.FillDocumentHomeThumbnailVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing together under the lock keeps a change that lands mid-bind for the
        // next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelTitleTextGet = null;
        cn.norvavio.pdf.fillsign.main.recentforms.mode.base.FillDocumentItemVM viewModel = this.viewModel;
        android.graphics.drawable.Drawable viewModelIconGet = null;
        java.lang.String viewModelSubtitleTextGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelTitleText = null;
        android.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelIcon = null;
        android.databinding.ObservableField<java.lang.String> viewModelSubtitleText = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is title bit, model bit and full bit; for example flags 0x4 from a nameText
            // change fails this test and 0x1a, and passes only 0x1c.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // dateText, not nameText, feeds slot 0 and the title text view.
                        viewModelTitleText = viewModel.dateText;
                    }
                    // Re-registers slot 0 on the current observable or drops the listener when it
                    // is null, so a replaced model's old fields stop triggering rebinds.
                    updateRegistration(0, viewModelTitleText);


                    if (viewModelTitleText != null) {
                        viewModelTitleTextGet = viewModelTitleText.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        viewModelIcon = viewModel.icon;
                    }
                    updateRegistration(1, viewModelIcon);


                    if (viewModelIcon != null) {
                        viewModelIconGet = viewModelIcon.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // nameText feeds slot 2 and the subtitle text view.
                        viewModelSubtitleText = viewModel.nameText;
                    }
                    updateRegistration(2, viewModelSubtitleText);


                    if (viewModelSubtitleText != null) {
                        viewModelSubtitleTextGet = viewModelSubtitleText.get();
                    }
            }
        }
        // The image uses mask 0x1a because the icon sits in slot 1, not slot 0 as in the list row
        // binding.
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.thumbnailImage, viewModelIconGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleTextGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleTextGet);
        }
    }
}
