/*
 * Binds a phone file browser layout that nests an included fragment_home layout as a child
 * binding. The ten view slots come from an id map plus one include. The child binding is watched
 * as local field 0, and hasPendingBindings, invalidateAll and executeBindings each forward to it
 * so parent and child refresh together. setModel accepts a PhoneViewModel but stores nothing.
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

import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.cloud.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class PhoneDocumentBinding extends PhoneDocumentBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The include is attached to slot 2, the second frame, and its binding lands in slot 3;
        // the 10 is the size of the bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(2, new String[]{"fragment_home"}, new int[]{3}, new int[]{R.layout.fragment_home});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.first_path_text, 5);
        sViewsWithIds.put(R.id.directory_scroll, 6);
        sViewsWithIds.put(R.id.directory_name, 7);
        sViewsWithIds.put(R.id.img_add_folder, 8);
        sViewsWithIds.put(R.id.ok, 9);
    }

    @NonNull
    private final FrameLayout frameFirst;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FrameLayout frameSecond;
    /**
     * Bit 0x1 marks a change reported by the child binding and 0x4 a full invalidation; -1 sets
     * every bit until the constructor resets it.
     */
    private long mDirtyFlags = -1L;

    public PhoneDocumentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PhoneDocumentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the included child binding, so its changes reach onFieldChange
        // as field 0. The casts must follow the base constructor's parameter order, for example
        // slot 7 (directory_name) fills directoryContainer.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[7]
                , (BouncyHorizontalScrollView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[8]
                , (DocumentListBaseBinding) bindings[3]
                , (TextView) bindings[9]
                , (KSToolbar) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.frameFirst = (FrameLayout) bindings[1];
        this.frameFirst.setTag(null);
        this.frameSecond = (FrameLayout) bindings[2];
        this.frameSecond.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFragmentHome((DocumentListBaseBinding) object, fieldId);
        }
        return false;
    }

    /**
     * A whole-object change in the child raises 0x1 so this binding schedules a pass, which then
     * runs the child's bindings.
     */
    private boolean onChangeFragmentHome(DocumentListBaseBinding fragmentHome, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent may have no bits set while the child still does; for example after only
        // fragmentHome changed this still returns true.
        if (fragmentHome.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // The child is invalidated before the rebind request so that one pass refreshes both.
        fragmentHome.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the child's pending bindings as part of this pass; the parent
        // itself has no views to set.
        executeBindingsOn(fragmentHome);
    }

    @Override
    public void setModel(@Nullable PhoneViewModel model) {
        // nothing in this layout is bound to the model
    }

}
