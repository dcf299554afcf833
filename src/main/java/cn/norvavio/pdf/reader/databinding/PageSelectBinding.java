/*
 * Binds a page selection screen: a recycler of pages, plus a bottom bar with a select icon, a page
 * number text and a share button. Two independent view models drive it: PageSelectVM handles the
 * select icon and SelectPicBottomBarVM handles the share button. Each setter sets its own dirty
 * bit and schedules a pass, and executeBindings rebuilds only the listeners whose bits are set, so
 * changing one model leaves the other listener untouched.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.convert2pic.pageselect.PageSelectVM;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.SelectPicBottomBarVM;
import cn.norvavio.pdf.share.ui.widgets.recycler.KRecyclerView;

/**
 * Binding of the pdf_convert_page_select_fragment layout.
 */
public class PageSelectBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.preview_bottom_bar, 2);
        sViewsWithIds.put(R.id.iv_selector, 3);
        sViewsWithIds.put(R.id.tv_pagenum, 4);
        // Five ids fill slots 1 to 5 in the order the constructor casts them; with the root in
        // slot 0, mapBindings is given 6.
        sViewsWithIds.put(R.id.share_button, 5);
    }


    @NonNull
    public final KRecyclerView recyclerView;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ImageView selectIcon;
    @NonNull
    public final TextView pageIndexText;
    @NonNull
    public final TextView shareButton;
    @Nullable
    protected PageSelectVM mVm;
    @Nullable
    protected SelectPicBottomBarVM mBottomBarVm;

    /**
     * Starts with all bits set, so a pass is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public PageSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PageSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.recyclerView = (KRecyclerView) bindings[1];
        this.bottomLayout = (LinearLayout) bindings[2];
        this.selectIcon = (ImageView) bindings[3];
        this.pageIndexText = (TextView) bindings[4];
        this.shareButton = (TextView) bindings[5];
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is vm, 0x2 is bottomBarVm and 0x4 is a full rebind. 0x7 marks all three, so
            // the first pass sets or clears both listeners.
            mDirtyFlags = 0x7L;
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

    public void setVm(@Nullable PageSelectVM vm) {
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public PageSelectVM getVm() {
        return mVm;
    }

    public void setBottomBarVm(@Nullable SelectPicBottomBarVM bottomBarVm) {
        this.mBottomBarVm = bottomBarVm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Nullable
    public SelectPicBottomBarVM getBottomBarVm() {
        return mBottomBarVm;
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
        // The listener captures this snapshot of mVm, so a click reaches the model seen at the
        // last pass, not one set since.
        final PageSelectVM vm = mVm;
        // For example, after setBottomBarVm(b) alone the flags are 0x2, so this test fails: the
        // select icon keeps its old listener and only the share button's listener is rebuilt.
        if ((dirtyFlags & 0x1L) != 0) {
            // Clicks go to the view model while one is set.
            this.selectIcon.setOnClickListener(vm == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vm.toggleAllSelected();
                }
            });
        }
        final SelectPicBottomBarVM bottomBarVm = mBottomBarVm;
        if ((dirtyFlags & 0x2L) != 0) {
            // Clicks go to the view model while one is set.
            this.shareButton.setOnClickListener(bottomBarVm == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomBarVm.onShareClicked();
                }
            });
        }
    }
}
