/*
 * Binds a quick-sign panel to a FillFastSignatureVM through two images and five buttons. A click
 * on any of them calls one model method to insert, create or delete a signature or initials, or to
 * show the date dialog. The constructor takes the seven views from the 8-slot array that
 * mapBindings fills by id. setViewModel marks bit 0x1 and requests a rebind, and executeBindings
 * then attaches the listeners when that bit is set, or removes them when the model is null.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.fill.toolbar.floatbar.signature.FillFastSignatureVM;

/**
 * Binding of the pdf_fill_float_sign_view layout.
 */
public class PdfFillFloatSignViewBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map to bindings slots 1 to 7; slot 0 is the root, giving the array length 8 passed
        // to mapBindings.
        sViewsWithIds.put(R.id.fast_sign_signatureimage, 1);
        sViewsWithIds.put(R.id.fast_sign_createsignaturebutton, 2);
        sViewsWithIds.put(R.id.fast_sign_deletesignaturebutton, 3);
        sViewsWithIds.put(R.id.fast_sign_initialsimage, 4);
        sViewsWithIds.put(R.id.fast_sign_createinitialsbutton, 5);
        sViewsWithIds.put(R.id.fast_sign_deleteinitialsbutton, 6);
        sViewsWithIds.put(R.id.fast_sign_datebutton, 7);
    }


    @NonNull
    public final ImageView signatureImage;
    @NonNull
    public final TextView createSignatureButton;
    @NonNull
    public final ImageView deleteSignatureButton;
    @NonNull
    public final ImageView initialsImage;
    @NonNull
    public final TextView createInitialsButton;
    @NonNull
    public final ImageView deleteInitialsButton;
    @NonNull
    public final TextView dateButton;
    /**
     * Null until setViewModel; a null model leaves all seven views without click listeners after
     * the next pass.
     */
    @Nullable
    protected FillFastSignatureVM mViewModel;

    /**
     * Bit 0x1 marks a model change and bit 0x2 a full invalidation; -1 holds every bit until
     * invalidateAll sets 0x3.
     */
    private long mDirtyFlags = -1;

    public PdfFillFloatSignViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PdfFillFloatSignViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.signatureImage = (ImageView) bindings[1];
        this.createSignatureButton = (TextView) bindings[2];
        // The delete buttons are ImageViews while the create buttons are TextViews, so these casts
        // must follow the layout's view types.
        this.deleteSignatureButton = (ImageView) bindings[3];
        this.initialsImage = (ImageView) bindings[4];
        this.createInitialsButton = (TextView) bindings[5];
        this.deleteInitialsButton = (ImageView) bindings[6];
        this.dateButton = (TextView) bindings[7];
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x3 includes 0x1, the only bit executeBindings tests, so invalidateAll
            // rebuilds the listeners just as setViewModel does.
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

    public void setViewModel(@Nullable FillFastSignatureVM viewModel) {
        // Written before the flag so the scheduled pass reads this model; requestRebind then
        // defers the work to executeBindings.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public FillFastSignatureVM getViewModel() {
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
            // Snapshot and clear under the lock so a setViewModel call during the pass raises a
            // new bit instead of being cleared here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Captured by the listeners below; each keeps this model until a later pass replaces the
        // listener.
        final FillFastSignatureVM viewModel = mViewModel;
        if ((dirtyFlags & 0x1L) != 0) {
            // Clicks go to the view model while one is set.
            this.signatureImage.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image itself is clickable and calls insertSignature with the tapped
                    // view; the initials image mirrors it with insertInitials.
                    viewModel.insertSignature(v);
                }
            });
            this.createSignatureButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.createSignature(v);
                }
            });
            this.deleteSignatureButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.deleteSignature(v);
                }
            });
            this.initialsImage.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.insertInitials(v);
                }
            });
            this.createInitialsButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.createInitials(v);
                }
            });
            this.deleteInitialsButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.deleteInitials(v);
                }
            });
            this.dateButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the signature and initials views, the date button has a single
                    // action.
                    viewModel.showDateDialog(v);
                }
            });
        }
    }
}
