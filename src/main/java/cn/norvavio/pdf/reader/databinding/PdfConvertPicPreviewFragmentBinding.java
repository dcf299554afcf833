/*
 * Binds the picture-conversion preview screen: a preview recycler, a popup anchor, a model panel
 * with its recycler, a card panel with two switches, and a bottom bar with model, card and share
 * buttons. Only the three bottom-bar buttons are bound. Each pass that sees the view model bit
 * gives them listeners that call the model's onModelClicked, onCardClicked and onConfirm. All
 * other views are only exposed as fields, and nothing here sets the switches, panels or recyclers.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.Convert2PicPreviewVM;
import cn.norvavio.pdf.share.ui.widgets.recycler.KRecyclerView;

/**
 * Binding of the pdf_convert_pic_preview_fragment layout.
 */
public class PdfConvertPicPreviewFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview_recycler, 1);
        sViewsWithIds.put(R.id.popup_anchor, 2);
        sViewsWithIds.put(R.id.ll_model, 3);
        sViewsWithIds.put(R.id.rv_model, 4);
        sViewsWithIds.put(R.id.ll_bottom_card, 5);
        sViewsWithIds.put(R.id.sw_qr_code, 6);
        sViewsWithIds.put(R.id.sw_card_word, 7);
        sViewsWithIds.put(R.id.preview_bottom_bar, 8);
        sViewsWithIds.put(R.id.model_tab, 9);
        sViewsWithIds.put(R.id.card_tab, 10);
        // Eleven ids fill slots 1 to 11 in the order the constructor reads them, and the root
        // takes slot 0, giving the 12 passed to mapBindings. An id moved here must be moved in the
        // constructor too.
        sViewsWithIds.put(R.id.share_button, 11);
    }


    @NonNull
    public final KRecyclerView previewRecycler;
    @NonNull
    public final View popupAnchor;
    @NonNull
    public final LinearLayout modelPanel;
    @NonNull
    public final RecyclerView modelRecycler;
    @NonNull
    public final LinearLayout cardPanel;
    @NonNull
    public final Switch qrCodeCheckBox;
    @NonNull
    public final Switch linkCheckBox;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final TextView modelTab;
    @NonNull
    public final TextView cardTab;
    @NonNull
    public final TextView shareButton;
    @Nullable
    protected Convert2PicPreviewVM mViewModel;

    /**
     * Starts with every bit set, so hasPendingBindings is true from construction until the first
     * pass.
     */
    private long mDirtyFlags = -1;

    public PdfConvertPicPreviewFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private PdfConvertPicPreviewFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.previewRecycler = (KRecyclerView) bindings[1];
        this.popupAnchor = (View) bindings[2];
        this.modelPanel = (LinearLayout) bindings[3];
        this.modelRecycler = (RecyclerView) bindings[4];
        this.cardPanel = (LinearLayout) bindings[5];
        this.qrCodeCheckBox = (Switch) bindings[6];
        this.linkCheckBox = (Switch) bindings[7];
        this.bottomBar = (LinearLayout) bindings[8];
        this.modelTab = (TextView) bindings[9];
        this.cardTab = (TextView) bindings[10];
        this.shareButton = (TextView) bindings[11];
        // Only the root is found by its tag, so only its tag is cleared.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the view model and 0x2 a full rebind. Setting both makes the first pass
            // attach or clear the three listeners, whatever setViewModel has done.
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
            // Only bit 0x1 is added, and requestRebind does not schedule a second pass while one
            // is pending, so several calls before the pass still yield one pass.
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
        // The listeners capture this snapshot, so until the scheduled pass runs, a click still
        // calls the model that was current at the last pass. With a null model the three listeners
        // are removed.
        final Convert2PicPreviewVM viewModel = mViewModel;
        // Dirty 0x1 or 0x3 rebuilds all three listeners; nothing else in this layout depends on
        // the flags.
        if ((dirtyFlags & 0x1L) != 0) {
            // Clicks go to the view model while one is set.
            this.modelTab.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onModelClicked();
                }
            });
            this.cardTab.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onCardClicked();
                }
            });
            this.shareButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onConfirm();
                }
            });
        }
    }
}
