/*
 * Binds click handlers for an item layout to a ToolbarActions model. The constructor finds the
 * views with mapBindings and marks everything dirty. setItemModel stores the model, sets its bit
 * and requests a rebind. executeBindings then snapshots and clears the flags, points three
 * reusable listener objects at the model and passes them to ViewBindingAdapters.bindOnClick for
 * the icon, title text and confirm button. dirtyFlags is state shared between these methods, and
 * each method reads and writes it inside synchronized (this).
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.action.ToolbarActions;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

/**
 * 0x2 is everything and 0x1 the model; mask 0x3 covers both, so invalidateAll and setItemModel
 * rebind the three click handlers.
 */
public class FillItemBindingImpl extends FillItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These views carry no binding expressions and are found by resource id; the values are
        // their slots in the seven-entry bindings array, while slot 0 (the root) and slots 1 to 3
        // are found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout_action, 4);
        sViewsWithIds.put(R.id.loading, 5);
        sViewsWithIds.put(R.id.loading_tips, 6);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final Button confirmButton;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the value.
     */
    private long dirtyFlags = -1;
    /**
     * Created on the first pass that has a model and reused afterwards; each pass only re-points
     * them at the current model.
     */
    private IconClickListener iconClickListener;
    private TitleClickListener titleClickListener;
    private ConfirmClickListener confirmClickListener;

    public FillItemBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, sIncludes, sViewsWithIds));
    }

    private FillItemBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (LinearLayout) bindings[5]
                , (TextView) bindings[6]
                , (ImageView) bindings[1]
                , (TextView) bindings[4]
        );
        // Clears the tag that mapBindings used to locate each bound view.
        this.iconView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.confirmButton = (Button) bindings[3];
        this.confirmButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since a full invalidation covers any partial bits.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setItemModel(@Nullable ToolbarActions itemModel) {
        // The model is stored before the bit is set, so the pass that sees the bit also reads the
        // new model.
        this.itemModel = itemModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (the local field count is 0), so no field change ever
        // needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a setter that runs during this pass
        // sets fresh bits and schedules another pass, instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ToolbarActions itemModel = this.itemModel;
        FillItemBindingImpl.IconClickListener itemModelOnIconClickAndroidViewViewOnClickListener = null;
        FillItemBindingImpl.TitleClickListener itemModelOnPdfConverterClickAndroidViewViewOnClickListener = null;
        FillItemBindingImpl.ConfirmClickListener itemModelOnPdfEditClickAndroidViewViewOnClickListener = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model the three listener locals stay null. Example: setItemModel(null)
            // sets 0x1; 0x1 & 0x3 is non-zero, so bindOnClick is called with null for all three
            // views.
            if (itemModel != null) {
                itemModelOnIconClickAndroidViewViewOnClickListener = (
                        (this.iconClickListener == null) ? (this.iconClickListener = new IconClickListener()) : this.iconClickListener).bind(itemModel);
                itemModelOnPdfConverterClickAndroidViewViewOnClickListener = (
                        (this.titleClickListener == null) ? (this.titleClickListener = new TitleClickListener()) : this.titleClickListener).bind(itemModel);
                itemModelOnPdfEditClickAndroidViewViewOnClickListener = (
                        (this.confirmClickListener == null) ? (this.confirmClickListener = new ConfirmClickListener()) : this.confirmClickListener).bind(itemModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Icon clicks reach onWpsPdfClick, title text clicks reach onPdfConverterClick and
            // confirm button clicks reach onPdfEditClick.
            ViewBindingAdapters.bindOnClick(this.iconView, itemModelOnIconClickAndroidViewViewOnClickListener);
            ViewBindingAdapters.bindOnClick(this.titleText, itemModelOnPdfConverterClickAndroidViewViewOnClickListener);
            ViewBindingAdapters.bindOnClick(this.confirmButton, itemModelOnPdfEditClickAndroidViewViewOnClickListener);
        }
    }

    /**
     * bind returns itself for a model and null otherwise, and that value is what gets handed to
     * bindOnClick; the other two listener classes follow the same pattern.
     */
    public static class IconClickListener implements View.OnClickListener {
        private ToolbarActions value;
        @Override
        public void onClick(View arg0) {
            this.value.onWpsPdfClick(arg0);
        }

        public IconClickListener bind(ToolbarActions value) {
            this.value = value;
            return (value == null) ? null : this;
        }
    }
    public static class ConfirmClickListener implements View.OnClickListener {
        private ToolbarActions value;
        @Override
        public void onClick(View arg0) {
            this.value.onPdfEditClick(arg0);
        }

        public ConfirmClickListener bind(ToolbarActions value) {
            this.value = value;
            return (value == null) ? null : this;
        }
    }
    public static class TitleClickListener implements View.OnClickListener {
        private ToolbarActions value;
        @Override
        public void onClick(View arg0) {
            this.value.onPdfConverterClick(arg0);
        }

        public TitleClickListener bind(ToolbarActions value) {
            this.value = value;
            return (value == null) ? null : this;
        }
    }
}
