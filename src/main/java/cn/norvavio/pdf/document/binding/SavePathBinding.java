/*
 * Binds a save-location screen, a toolbar over a frame holding a RecyclerView, driven by a
 * SavePathViewModel. Its only binding work is wiring the toolbar's left button to a
 * SavePathClickHandler created once in the constructor. That handler calls back into onLabelClick,
 * which reads the current model at click time and forwards to its onCloseClick. Because the model
 * is read on each click, a new model takes effect without re-installing the listener.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.generated.callback.SavePathClickHandler;
import cn.norvavio.pdf.document.save.model.SavePathViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class SavePathBinding extends SavePathBindingBase implements SavePathClickHandler.OnLabelClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler, 3);
    }

    @NonNull
    private final LinearLayout mRootLayout;
    @Nullable
    private final KSToolbar.OnToolbarClickListener mCallback1;
    @NonNull
    private final FrameLayout mboundView2;
    /**
     * Bit 0x1 marks a new model and 0x2 a full invalidation; -1 sets every bit until the
     * constructor narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public SavePathBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, toolbar at 1, frame at 2 and the recycler from the id map at
        // 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SavePathBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[3]
                , (KSToolbar) bindings[1]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new SavePathClickHandler(this, 1);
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

        // Only a full invalidation (0x2) installs the listener; setModel's 0x1 skips it, since the
        // handler looks up the model when clicked.
        if ((dirtyFlags & 0x2L) != 0) {

            this.toolbar.setOnLeftButtonClickListener(mCallback1);
        }
    }

    @Override
    public final void onLabelClick(int arg0, android.view.View arg1) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        cn.norvavio.pdf.document.save.model.SavePathViewModel model = this.model;



        // The model is read into a local once, so the null check and the call act on the same
        // value; with no model the click does nothing.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {


            model.onCloseClick(arg1);
        }
    }

    @Override
    public void setModel(@Nullable SavePathViewModel model) {
        // The field is written before the flag is raised, so later clicks and passes see this
        // model.
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

}
