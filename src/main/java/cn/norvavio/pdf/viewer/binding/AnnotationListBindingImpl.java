/*
 * Binds the annotation list layout to an AnnotationListVM by wiring two click listeners. A tap on
 * the first image asks the model to refresh the list, and a tap on the second opens its filter
 * popup anchored to the tapped view. The constructor finds the views, creates both listeners and
 * requests the initial bind, which attaches them. Because onClick reads viewModel at click time,
 * swapping the model needs no new listeners. dirtyFlags, guarded by this object's lock, records
 * what a pending rebind still has to do.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.viewer.BR;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.list.AnnotationListVM;
import cn.norvavio.pdf.viewer.generated.callback.ClickHandler;

public class AnnotationListBindingImpl extends AnnotationListBinding implements ClickHandler.ClickActions {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps layout ids to slots in the bindings array. Slots 0 to 3 are not listed here; they are
     * the root, both images and the frame, which the constructor casts and whose tags it clears.
     */
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.rl_title, 4);
        VIEWS_WITH_IDS.put(R.id.tv_title, 5);
        VIEWS_WITH_IDS.put(R.id.rv_list, 6);
        VIEWS_WITH_IDS.put(R.id.tv_empty_tips, 7);
    }

    @NonNull
    private final LinearLayout rootLayout;

    // listeners
    @Nullable
    private final android.view.View.OnClickListener firstClickListener;
    @Nullable
    private final android.view.View.OnClickListener secondClickListener;

    /**
     * Bit 0x2 means the click listeners still need attaching, and bit 0x1 means the view model
     * changed. Starting at -1 keeps hasPendingBindings true until the constructor's invalidateAll
     * narrows it to 0x2.
     */
    private long dirtyFlags = -1;

    public AnnotationListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the size of the bindings array: one slot for each index 0 through 7 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }

    private AnnotationListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (FrameLayout) bindings[3]
                , (ConstraintLayout) bindings[4]
                , (RecyclerView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
        );
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.listFrame.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new ClickHandler(this, 1);
        secondClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x2 is set because no view here depends on the model's data. A full rebind
            // therefore just reattaches the click listeners.
            dirtyFlags = 0x2L;
        }
        requestRebind();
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
    public void setViewModel(@Nullable AnnotationListVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is recorded, but executeBindings acts only on 0x2, so setting a model
            // changes no view. The listeners pick up the new model on the next tap.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.annotationListVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg) {
        switch (sourceId) {
            // A tap before any model is set, or after null was set, is ignored. So is any sourceId
            // other than 1 or 2.
            case 1: {
                cn.norvavio.pdf.viewer.annotation.list.AnnotationListVM viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.refreshList();
                }
                break;
            }
            case 2: {
                cn.norvavio.pdf.viewer.annotation.list.AnnotationListVM viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showFilterPopup(callbackArg);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock. A change that arrives while views are being
        // updated then sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.bindOnClick(this.firstImage, this.firstClickListener);
            ViewBindingAdapters.bindOnClick(this.secondImage, this.secondClickListener);
        }
    }
}
