/*
 * Binds the gesture page, whose root is a DrawableLayout, to a GestureVM: the previous and next
 * buttons call previousPage and nextPage on the model. setViewModel marks bit 0x1 and requests a
 * rebind. executeBindings then reattaches both listeners when that bit is set, or removes them
 * when the model is null. The navigation bar and page text are exposed as fields but not bound
 * here.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import cn.norvavio.pdf.reader.shell.gesture.DrawableLayout;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.gesture.GestureVM;

/**
 * Binding of the pdf_gesture_fragment layout.
 */
public class PdfGestureFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Four ids fill slots 1 to 4; the root takes slot 0, so mapBindings is asked for 5.
        sViewsWithIds.put(R.id.gesture_navigation_bar, 1);
        sViewsWithIds.put(R.id.gesture_previous, 2);
        sViewsWithIds.put(R.id.gesture_page, 3);
        sViewsWithIds.put(R.id.gesture_next, 4);
    }

    @NonNull
    public final DrawableLayout drawableLayout;
    @NonNull
    public final LinearLayout navigationBar;
    @NonNull
    public final TextView previousButton;
    @NonNull
    public final TextView pageText;
    @NonNull
    public final TextView nextButton;
    /**
     * Null until setViewModel; a null model leaves both buttons without click listeners.
     */
    @Nullable
    protected GestureVM mViewModel;

    private long mDirtyFlags = -1;

    public PdfGestureFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PdfGestureFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The root itself is cast to DrawableLayout, so the layout's top-level view must be that
        // class.
        this.drawableLayout = (DrawableLayout) bindings[0];
        this.navigationBar = (LinearLayout) bindings[1];
        this.previousButton = (TextView) bindings[2];
        this.pageText = (TextView) bindings[3];
        this.nextButton = (TextView) bindings[4];
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3 covers bit 0x1, the one executeBindings tests, so a full invalidation rebuilds
            // the listeners.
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

    public void setViewModel(@Nullable GestureVM viewModel) {
        // Stored before the bit is raised so the deferred pass reads this model.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public GestureVM getViewModel() {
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
            // A setViewModel during the pass raises a fresh bit and its own rebind, since the
            // flags were cleared first.
            mDirtyFlags = 0;
        }
        // Captured by both listeners; they keep calling this model until a later pass replaces
        // them.
        final GestureVM viewModel = mViewModel;
        if ((dirtyFlags & 0x1L) != 0) {
            // Clicks go to the view model while one is set.
            this.previousButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view is not passed on; the model call takes no arguments.
                    viewModel.previousPage();
                }
            });
            this.nextButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.nextPage();
                }
            });
        }
    }
}
