/*
 * Binds a layout whose only bound part is an included fragment_home layout, exposed as
 * documentList. Its own dirty flag only records that a full rebind is due; invalidation, the
 * pending check and execution are all passed on to the included binding so that it refreshes
 * together with this one.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.document.R;

/**
 * Binding of activity_all_document_layout.xml. It binds nothing itself; it keeps the included document list in step.
 */
public class ActivityAllDocumentLayoutBinding extends FragmentDocumentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four binding slots: 0 the root LinearLayout, 1 the FrameLayout, 2 the included
        // fragment_home binding, 3 the view with id ok.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // fragment_home is included inside slot 1, and its binding goes into slot 2.
        sIncludes.setIncludes(1, new String[]{"fragment_home"}, new int[]{2}, new int[]{R.layout.fragment_home});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ok, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView1;
    /**
     * All bits set make the binding count as pending until it first executes; the constructor's
     * invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityAllDocumentLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityAllDocumentLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The mapped slots are cast into the superclass's documentList and TextView fields.
        super(bindingComponent, root, 1
            , (DocumentListBaseBinding) bindings[2]
            , (TextView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tag removes the marker the layout used to find this view once it has been
        // mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, so a full rebind reaches its views.
        documentList.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if either this binding or the included one has unapplied changes.
        if (documentList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field of this binding is observed, so no change ever marks it dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work as part of this pass.
        executeBindingsOn(documentList);
    }
}
