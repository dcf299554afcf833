/*
 * Binds the fill tool bar layout: five id-mapped views become public fields, and three view models
 * (bottom, title and float bar) can be stored through their setters. Each setter raises its own
 * dirty bit, 0x1, 0x2 or 0x4, and requests a rebind. executeBindings only zeroes the flags, so
 * nothing from those models is applied to the views.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.fill.toolbar.bottombar.FillBottomBarVM;
import cn.norvavio.pdf.reader.shell.fill.toolbar.floatbar.FillFloatBarVM;
import cn.norvavio.pdf.reader.shell.fill.toolbar.titlebar.FillTitleBarVM;

/**
 * Binding of the pdf_fill_toolbar_layout layout for the fill tool bar of the reader: title bar,
 * bottom bar, the float tool bar over the keyboard with its tab indicator, and the tips line. All
 * views are found by id, including those inside the included bars.
 */
public class PdfFillToolbarLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pdf_fill_title_bar, 1);
        sViewsWithIds.put(R.id.pdf_bottom_content, 2);
        sViewsWithIds.put(R.id.pdf_fill_tips, 3);
        sViewsWithIds.put(R.id.pdf_float_tool_bar, 4);
        // keyboard_line fills slot 5 and is exposed as floatBarIndicator; slot 0 is the root, so
        // mapBindings gets 6.
        sViewsWithIds.put(R.id.keyboard_line, 5);
    }

    @NonNull
    public final View titleBar;
    @NonNull
    public final View bottomBar;
    @NonNull
    public final TextView tipsView;
    @NonNull
    public final View floatToolBar;
    @NonNull
    public final View floatBarIndicator;
    /**
     * The three model fields have setters but no getters in this class; each stays null until set.
     */
    @Nullable
    protected FillBottomBarVM mBottomBarVM;
    @Nullable
    protected FillTitleBarVM mTitleBarVM;
    @Nullable
    protected FillFloatBarVM mFloatBarVM;

    /**
     * Bits 0x1, 0x2 and 0x4 track the bottom, title and float bar models; invalidateAll's 0xf
     * covers those and one more bit.
     */
    private long mDirtyFlags = -1;

    public PdfFillToolbarLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PdfFillToolbarLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // titleBar, bottomBar and floatToolBar are typed as plain View, so these casts do not
        // depend on their concrete class.
        this.titleBar = (View) bindings[1];
        this.bottomBar = (View) bindings[2];
        this.tipsView = (TextView) bindings[3];
        this.floatToolBar = (View) bindings[4];
        this.floatBarIndicator = (View) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0xfL;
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

    public void setBottomBarVM(@Nullable FillBottomBarVM bottomBarVM) {
        this.mBottomBarVM = bottomBarVM;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setTitleBarVM(@Nullable FillTitleBarVM titleBarVM) {
        // Each setter touches only its own bit, e.g. setTitleBarVM turns flags 0x0 into 0x2 and
        // leaves the other models' bits as they were.
        this.mTitleBarVM = titleBarVM;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public void setFloatBarVM(@Nullable FillFloatBarVM floatBarVM) {
        this.mFloatBarVM = floatBarVM;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroing is the whole pass, so hasPendingBindings turns false here whichever models
            // were set.
            mDirtyFlags = 0;
        }
    }
}
