/*
 * Binds a click handler taken from a ToolCloudDocumentModel onto the single action text view
 * inside a LinearLayout. setModel stores the model and raises a dirty bit. executeBindings clears
 * the flags, points one reused CloudClickListener at the current model and passes it to
 * ViewBindingAdapters.bindOnClick. Nothing is observed, so only setModel and invalidateAll lead to
 * a rebind.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.tooldocument.tooldocumentmodel.ToolCloudDocumentModel;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

public class CloudDocumentBinding extends CloudDocumentBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mRootLayout;
    // reused click listener, rebound to the current model
    private CloudClickListener modelOnClickKotlinAndroidViewViewOnClickListener;
    /**
     * Bit 0x1 marks a new model and 0x2 a full invalidation; -1 sets every bit until invalidateAll
     * narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public CloudDocumentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots, the root at 0 and the action text at 1; sViewsWithIds is null, so no view is
        // looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private CloudDocumentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CloudClickListener modelOnClickKotlinAndroidViewViewOnClickListenerMModelCloudListenerAndModelOnClickKotlinAndroidViewViewOnClickListener = null;
        cn.norvavio.pdf.document.tooldocument.tooldocumentmodel.ToolCloudDocumentModel model = this.model;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the local stays null and bindOnClick receives null; the cached
                // listener is not updated and keeps whatever model it last held.
                if (model != null) {
                    // read model::onClick
                    modelOnClickKotlinAndroidViewViewOnClickListenerMModelCloudListenerAndModelOnClickKotlinAndroidViewViewOnClickListener = ((modelOnClickKotlinAndroidViewViewOnClickListener == null) ? (modelOnClickKotlinAndroidViewViewOnClickListener = new CloudClickListener()) : modelOnClickKotlinAndroidViewViewOnClickListener).setValue(model);
                }




        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs for either bit, so invalidateAll alone also re-applies the listener.
            ViewBindingAdapters.bindOnClick(this.actionText, modelOnClickKotlinAndroidViewViewOnClickListenerMModelCloudListenerAndModelOnClickKotlinAndroidViewViewOnClickListener);
        }
    }

    /**
     * Forwards clicks to the model it was last given. setValue returns the listener itself so it
     * can be chained into the binding call, or null when given a null model so the caller passes
     * null on.
     */
    public static class CloudClickListener implements android.view.View.OnClickListener{
        private ToolCloudDocumentModel value;
        public CloudClickListener setValue(ToolCloudDocumentModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }

    @Override
    public void setModel(@Nullable ToolCloudDocumentModel model) {
        // The field is written before the flag is raised, so the pass requested below reads this
        // model.
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

}
