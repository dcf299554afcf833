/*
 * Binds a SearchViewModel to the search layout: the model itself becomes the toolbar's text-change
 * listener, and its title ObservableField is observed as local field 0 and shown in secondText.
 * Setting the model, a title change and a full rebind each set their own dirty bit, and
 * executeBindings reads and clears the bits under the lock, then refreshes only what those bits
 * require.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchViewModel;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Binding of activity_file_search_layout.xml: the toolbar's text changes go to the model, and the
 * model's title is shown above the results.
 */
public class ActivityFileSearchLayoutBinding extends SearchBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: 0 the root, 1 secondText (found through its binding tag, not an id), 2
        // toolbar, 3 recycler, 4 empty stub, 5 confirm text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.recycler, 3);
        sViewsWithIds.put(R.id.empty_stub, 4);
        sViewsWithIds.put(R.id.tv_confirm, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * 0x1 model.title changed, 0x2 model set, 0x4 full rebind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityFileSearchLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityFileSearchLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the model's title.
        super(bindingComponent, root, 1
                , new ViewStubProxy((ViewStub) bindings[4])
                , (EmptyRecyclerView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[1]
                , (KSToolbar) bindings[2]);
        // The stub proxy needs the containing binding so the layout it inflates later can be bound
        // alongside this one.
        this.emptyViewStub.setContainingBinding(this);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.secondText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
    public void setModel(@Nullable SearchViewModel model) {
        this.model = model;
        synchronized (this) {
            // Marks only the model bit; notifyPropertyChanged tells observers of this binding that
            // its model changed, and the rebind is then scheduled.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ObservableField reports a value change with BR._all, so only a change of local field 0,
        // the title, marks the title bit.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchViewModel model = this.model;
        Spanned title = null;
        ObservableField<Spanned> modelTitle = null;
        // Any of the three bits rereads the title; updateRegistration moves observation to the
        // current model's title, or drops it when the model is null.
        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                modelTitle = model.title;
            }
            updateRegistration(0, modelTitle);
            if (modelTitle != null) {
                title = modelTitle.get();
            }
        }
        // The listener is rewired only for a new model or a full rebind: a title change sets just
        // 0x1, and 0x1 & 0x6 is 0, so the toolbar keeps its listener.
        if ((dirtyFlags & 0x6L) != 0) {
            this.toolbar.setOnTextChangedListener(model);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model or title leaves the text empty.
            this.secondText.setText(title);
        }
    }
}
