/*
 * Binds a popup with three text items (long picture, page pictures and cancel) to a
 * Convert2PicPreviewVM. setViewModel stores the model, sets dirty bit 0x1 and schedules a pass.
 * executeBindings then snapshots the model and gives each item a click listener that calls the
 * model's first, second or third action. Without a model the three listeners are removed.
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
import cn.norvavio.pdf.reader.shell.convert2pic.vm.Convert2PicPreviewVM;

/**
 * Binding of the pdf_convert_pic_output_pop_window layout.
 */
public class OutputPopWindowBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 1 to 3, read in the same order by the constructor, and slot 0 is the
        // root, giving four slots.
        sViewsWithIds.put(R.id.output_long_pic, 1);
        sViewsWithIds.put(R.id.output_page_pics, 2);
        sViewsWithIds.put(R.id.output_cancel, 3);
    }


    @NonNull
    public final TextView longPicItem;
    @NonNull
    public final TextView pagePicsItem;
    @NonNull
    public final TextView cancelItem;
    @Nullable
    protected Convert2PicPreviewVM mViewModel;

    private long mDirtyFlags = -1;

    public OutputPopWindowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private OutputPopWindowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.longPicItem = (TextView) bindings[1];
        this.pagePicsItem = (TextView) bindings[2];
        this.cancelItem = (TextView) bindings[3];
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3 includes the view model bit 0x1, so the first pass always sets or clears the
            // three listeners even if setViewModel was never called.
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

    public void setViewModel(@Nullable Convert2PicPreviewVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public Convert2PicPreviewVM getViewModel() {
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
        // Each listener captures this local snapshot, not the field. After setViewModel(other),
        // clicks still reach the old model until the scheduled pass replaces the listeners.
        final Convert2PicPreviewVM viewModel = mViewModel;
        // Only the view model bit matters here: dirty 0x1 or 0x3 rebuilds all three listeners,
        // while 0x2 alone leaves them as they are.
        if ((dirtyFlags & 0x1L) != 0) {
            // Clicks go to the view model while one is set.
            this.longPicItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onFirstAction();
                }
            });
            this.pagePicsItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onSecondAction();
                }
            });
            this.cancelItem.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onThirdAction();
                }
            });
        }
    }
}
