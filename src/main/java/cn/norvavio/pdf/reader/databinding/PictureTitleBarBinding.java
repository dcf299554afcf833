/*
 * Routes two clicks in a picture editor title bar to a PictureEditorCallback: the title text calls
 * onBack and the image view calls onInsertPicture. The constructor makes two IndexedClickListener
 * instances with indexes 1 and 2 that call back into onIndexedClick on this binding, and
 * executeBindings attaches them to the views on a full invalidate. The callback is read from the
 * viewModel field at click time, not at bind time. Replacing it needs no new listeners, and a
 * click with no callback set does nothing.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.reader.BR;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.listener.IndexedClickListener;
import cn.norvavio.pdf.reader.shell.picture.fragment.PictureEditorCallback;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

public class PictureTitleBarBinding extends PictureFragmentBinding implements IndexedClickListener.IndexedClickAction {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the constraint-layout title bar is found by id, at slot 3; slots 0 to 2 are tagged
        // views.
        sViewsWithIds.put(R.id.pdf_fill_title_bar, 3);
    }

    @NonNull
    private final TextView mTitleText;

    @Nullable
    private final View.OnClickListener mBackClickListener;

    @Nullable
    private final View.OnClickListener mCloseClickListener;

    private long mDirtyFlags = -1;

    public PictureTitleBarBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PictureTitleBarBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots; the parent gets the image view (2), the root (0) and the title
        // bar (3).
        super(bindingComponent, root, 0,
                (ImageView) bindings[2], (RelativeLayout) bindings[0],
                (ConstraintLayout) bindings[3]
        );
        this.mTitleText = (TextView) bindings[1];
        this.mTitleText.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Built once in the constructor and kept final; the indexes 1 and 2 must match the case
        // labels in onIndexedClick.
        mBackClickListener = new IndexedClickListener(this, 1);
        mCloseClickListener = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the only bit executeBindings tests.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only when 0x4 is set, which only invalidateAll does. Bit 0x2 from
        // setViewModel does not pass this test, and the listeners already attached look up the
        // current callback on each click.
        if ((dirtyFlags & 0x4L) != 0) {

            ViewBindingAdapters.bindOnClick(mTitleText, mBackClickListener);
            ViewBindingAdapters.bindOnClick(imageView, mCloseClickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onIndexedClick(int sourceId, android.view.View view) {
        // 1 comes from the title text, 2 from the image view
        switch (sourceId) {
            case 1:
            {
                // localize variables for thread safety
                PictureEditorCallback viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                // The local copy is checked for null, so a click before a callback is set, or
                // after it is cleared, is dropped.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onBack();
                }
                break;
            }
            case 2:
            {
                // localize variables for thread safety
                PictureEditorCallback viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onInsertPicture();
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(@Nullable PictureEditorCallback viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Sets 0x2, keeping hasPendingBindings true until the next pass clears all bits.
            mDirtyFlags |= 0x2L;
        }
        // The change is announced under the editorCallback property id.
        notifyPropertyChanged(BR.editorCallback);
        super.requestRebind();
    }

}
