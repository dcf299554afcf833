/*
 * Binds the cloud document layout that includes the unsign sub-layout. It observes the model's
 * refreshing flag and pushes it to the SwipeRefreshLayout. When the model changes, it hands the
 * model to the included binding and the swipe listener to the refresh layout, and it runs the
 * included binding after each of its own passes. Changes arrive through setModel, the observer on
 * refreshing and the included binding, and each sets a dirty bit before a rebind is requested.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.cloud.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.document.tooldocument.tooldocumentmodel.ToolCloudDocumentModel;

public class CloudUnsignBinding extends CloudDocumentBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public CloudUnsignBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are nine slots. The include table places the included unsign layout in slot 3,
        // inside the view at slot 1, and the id table fills slots 4 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_IDS));
    }

    private CloudUnsignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2: onFieldChange treats slot 0 as the refreshing flag and slot 1 as the
        // included binding.
        super(bindingComponent, root, 2, (TextView) bindings[5], (LinearLayout) bindings[4], (CloudDocumentBindingBase) bindings[3], (LinearLayout) bindings[1], (BouncyHorizontalScrollView) bindings[6], (RecyclerView) bindings[8], (SwipeRefreshLayout) bindings[2], (LinearLayout) bindings[7]);
        this.contentLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeRefreshing(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeUnsignLayout(CloudDocumentBindingBase UnsignLayout, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        boolean refreshing = false;
        synchronized (this) {
            // Reading and clearing the flags under the lock means a change that arrives mid-pass
            // sets new bits for the next pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ToolCloudDocumentModel toolCloudDocumentModel = this.model;
        SwipeRefreshLayout.OnRefreshListener refreshListener = null;
        // Dirty bits: 1 refreshing state, 2 included layout, 4 model, 8 full rebind
        if ((13 & flags) != 0) {
            // The mask 13 covers refreshing, model and full rebind. A null model leaves refreshing
            // false, so setRefreshing(false) is applied below.
            ObservableBoolean modelRefreshing = toolCloudDocumentModel != null ? toolCloudDocumentModel.refreshing : null;
            // Moves observer slot 0 onto the current model's ObservableBoolean, so later flag
            // changes reach onChangeRefreshing.
            updateRegistration(0, modelRefreshing);
            if (modelRefreshing != null) {
                refreshing = modelRefreshing.get();
            }
            // With only bit 1 set, the listener stays null, but it is not applied then, because
            // the setter below uses the same mask 12.
            if ((12 & flags) != 0 && toolCloudDocumentModel != null) {
                refreshListener = toolCloudDocumentModel.swipeRefreshListener;
            }
        }
        // Example: setModel sets bit 4, so 12 & 4 is nonzero, and both the included binding's
        // model and the refresh listener are updated.
        if ((12 & flags) != 0) {
            this.unsignLayout.setModel(toolCloudDocumentModel);
            this.refreshLayout.setOnRefreshListener(refreshListener);
        }
        if ((13 & flags) != 0) {
            this.refreshLayout.setRefreshing(refreshing);
        }
        // Runs on every pass regardless of the flags, so an included-layout change (bit 2) is
        // applied here even though no mask above tests bit 2.
        ViewDataBinding.executeBindingsOn(this.unsignLayout);
    }

    @Override
    public void setModel(@Nullable ToolCloudDocumentModel Model) {
        this.model = Model;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeRefreshing((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeUnsignLayout((CloudDocumentBindingBase) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending here.
        if (this.unsignLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        // Invalidating the included binding too makes both layouts fully rebind on the next pass.
        this.unsignLayout.invalidateAll();
        requestRebind();
    }

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(9);
        INCLUDES.setIncludes(1, new String[]{"fragment_tool_cloud_unsign_layout"}, new int[]{3}, new int[]{R.layout.fragment_tool_cloud_unsign_layout});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.folder_path, 4);
        VIEW_IDS.put(R.id.first_path_text, 5);
        VIEW_IDS.put(R.id.path_scroll_view, 6);
        VIEW_IDS.put(R.id.scroll_container, 7);
        VIEW_IDS.put(R.id.recycler_content, 8);
    }
}
