/*
 * Binds the thumbnail preview layout to a FillThumbnailPreviewVM and turns taps on the left and
 * right images into calls on that view model. The public constructor has the library collect seven
 * views. The private constructor passes five of them to FillThumbnailPreviewBaseBinding, keeps the
 * root and the bottom frame, and creates one IndexedClickListener per image. invalidateAll sets
 * bit 0x2 and setViewModel sets bit 0x1; executeBindings takes and clears the flags, and only bit
 * 0x2 attaches the listeners.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.reader.BindingIds;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.listener.IndexedClickListener;
import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.preview.FillThumbnailPreviewVM;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.recycler.KRecyclerView;

public class FillThumbnailPreviewBinding extends FillThumbnailPreviewBaseBinding implements IndexedClickListener.IndexedClickAction {


    @Nullable

    private static final ViewDataBinding.IncludedLayouts BINDING_COMPONENT = null;



    @Nullable

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();



    static {

        // Only slots 4 to 6 come from ids; slots 0 to 3 (the root, both images and the bottom
        // frame) are not in this map.
        VIEW_ID_MAP.put(R.id.rl_title, 4);

        VIEW_ID_MAP.put(R.id.tv_title, 5);

        VIEW_ID_MAP.put(R.id.recycler_content, 6);

    }



    private long dirtyFlags = -1L;



    @NonNull

    private final LinearLayout rootLayout;

    @NonNull

    private final FrameLayout bottomFrame;

    @Nullable

    private final android.view.View.OnClickListener nextClickListener;

    @Nullable

    private final android.view.View.OnClickListener previousClickListener;



    public FillThumbnailPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // Seven slots are needed because the highest index used is 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,

                BINDING_COMPONENT, VIEW_ID_MAP));

    }



    private FillThumbnailPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {


        super(bindingComponent, root, 0

                , (ImageView) bindings[1], (ImageView) bindings[2]

                , (KRecyclerView) bindings[6], (ConstraintLayout) bindings[4]

                , (TextView) bindings[5]

        );

        this.leftImage.setTag(null);

        this.rightImage.setTag(null);



        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);
        this.bottomFrame = (FrameLayout) bindings[3];

        this.bottomFrame.setTag(null);


        setRootTag(root);

        // Indices 1 and 2 match the cases in onIndexedClick: 1 calls goBack and 2 calls
        // onColumnClicked. Both listeners exist before invalidateAll, so the first pass has them
        // to attach.
        this.nextClickListener = new IndexedClickListener(this, 2);

        this.previousClickListener = new IndexedClickListener(this, 1);

        this.invalidateAll();

    }



    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            // The flags are copied and zeroed under the lock. A setViewModel or invalidateAll that
            // lands during the pass sets new bits and so asks for another pass instead of being
            // lost.
            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }

        // click listeners are bound only on a full invalidation
        if ((dirtyFlags & 0x2L) != 0) {


            // The previous listener goes on the left image and the next listener on the right
            // image.
            ViewBindingAdapters.bindOnClick(this.leftImage, this.previousClickListener);

            ViewBindingAdapters.bindOnClick(this.rightImage, this.nextClickListener);


        }

    }



    @Override

    public final void onIndexedClick(int index, View view) {

        switch (index) {

            case 1:
            {

                // The view model is read at tap time, so a later setViewModel takes effect without
                // a rebind. With no view model set, the tap does nothing, and indexes other than 1
                // and 2 are ignored.
                FillThumbnailPreviewVM viewModel = this.viewModel;

                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {




                    viewModel.goBack();

                }
            }
                break;

            case 2:
            {

                FillThumbnailPreviewVM viewModel = this.viewModel;

                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {




                    viewModel.onColumnClicked();

                }
            }
            break;
        }

    }



    @Override

    public void setViewModel(@Nullable FillThumbnailPreviewVM viewModel) {

            this.viewModel = viewModel;

        synchronized (this) {

            // Setting bit 0x1 alone attaches nothing. For example, flags 0x1 give 0x1 & 0x2 = 0 in
            // executeBindings, so the pass does no view work and the flags return to 0.
            dirtyFlags |= 0x1L;

        }

        notifyPropertyChanged(BindingIds.viewModel);

        super.requestRebind();

    }



    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;

    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {

            if (dirtyFlags != 0) {

                return true;

            }

        }

        return false;

    }

    @Override
    public void invalidateAll() {

        synchronized (this) {

            // The flags are assigned, not OR-ed, so a pending 0x1 bit is dropped; that bit alone
            // binds nothing anyway.
            dirtyFlags = 0x2L;

        }

        requestRebind();

    }



}
