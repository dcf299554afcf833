/*
 * Holds the views of the outline drawer and binds one variable, a DrawerVM, whose methods become
 * the click handlers of the two tab labels. setViewModel marks bit 0x1 dirty and requests a
 * rebind; executeBindings then replaces both listeners, so the handlers follow the view model last
 * set. The two stubs are wrapped in proxies and nothing in this binding inflates them.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.outline.DrawerVM;

/**
 * Binding of the pdf_outline_fragment layout.
 */
public class DrawerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Seven ids take slots 1 to 7 behind the root in slot 0, giving the array size of 8 passed
        // to mapBindings.
        sViewsWithIds.put(R.id.drawer_layout, 1);
        sViewsWithIds.put(R.id.drawer_content, 2);
        sViewsWithIds.put(R.id.outline_tab, 3);
        sViewsWithIds.put(R.id.bookmark_tab, 4);
        sViewsWithIds.put(R.id.tab_indicator, 5);
        sViewsWithIds.put(R.id.outline_stub, 6);
        sViewsWithIds.put(R.id.bookmark_stub, 7);
    }


    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final LinearLayout drawerContent;
    @NonNull
    public final TextView outlineTab;
    @NonNull
    public final TextView bookmarkTab;
    @NonNull
    public final View tabIndicator;
    @NonNull
    public final ViewStubProxy outlineStub;
    @NonNull
    public final ViewStubProxy bookmarkStub;
    /**
     * Null until setViewModel is called; while it is null the tabs get no click listener.
     */
    @Nullable
    protected DrawerVM mViewModel;

    /**
     * Bit 0x1 marks a view model change and 0x2 is set only by invalidateAll; the start value of
     * -1 covers both until the constructor runs.
     */
    private long mDirtyFlags = -1;

    public DrawerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DrawerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.drawerLayout = (DrawerLayout) bindings[1];
        this.drawerContent = (LinearLayout) bindings[2];
        this.outlineTab = (TextView) bindings[3];
        this.bookmarkTab = (TextView) bindings[4];
        this.tabIndicator = (View) bindings[5];
        // A ViewStub is replaced in the hierarchy once inflated, so it is kept behind a proxy;
        // setContainingBinding links each proxy to this binding.
        this.outlineStub = new ViewStubProxy((ViewStub) bindings[6]);
        this.outlineStub.setContainingBinding(this);
        this.bookmarkStub = new ViewStubProxy((ViewStub) bindings[7]);
        this.bookmarkStub.setContainingBinding(this);
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both bits are set, so the next executeBindings rewires the tabs even if no view
            // model was ever set, clearing any listener.
            mDirtyFlags = 0x3L;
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

    public void setViewModel(@Nullable DrawerVM viewModel) {
        this.mViewModel = viewModel;
        // The field is written before the flag is raised, so the rebind that follows reads the new
        // model.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public DrawerVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied to a final local so each listener keeps the model current at bind time, even if
        // setViewModel is called again before a click.
        final DrawerVM viewModel = mViewModel;
        // Only a view model change or invalidateAll rewires the tabs; a rebind with other bits
        // alone leaves the listeners as they are.
        if ((dirtyFlags & 0x1L) != 0) {
            // Clicks go to the view model while one is set.
            this.outlineTab.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outline tab calls onOpenClick, while the bookmark tab below calls
                    // onCloseClick.
                    viewModel.onOpenClick(v);
                }
            });
            this.bookmarkTab.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onCloseClick(v);
                }
            });
        }
    }
}
