/*
 * Binds the convert-to-picture preview layout to its view model. The constructor locates the views
 * through mapBindings, clears their binding tags and creates nine indexed click listeners. After
 * that, every state change only sets bits in mDirtyFlags and requests a rebind. executeBindings
 * later reads and clears those bits in one locked step and recomputes just the views whose bits
 * are set. Three observable fields of the model are watched through registration slots 0 to 2, and
 * all clicks funnel into onIndexedClick, which forwards them to the current model.
 */
package cn.norvavio.pdf.reader.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.reader.BR;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.convert2pic.vm.FillConvert2PicPreviewVM;

public class FillConvert2PicPreviewBindingImpl extends FillConvert2PicPreviewBinding implements cn.norvavio.pdf.reader.listener.IndexedClickListener.IndexedClickAction {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with an id get fixed slots 12 to 19 in the bindings array; slots 0 to 11 are
        // filled by mapBindings from the layout's binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.preview_title_bar, 12);
        sViewsWithIds.put(R.id.iv_more, 13);
        sViewsWithIds.put(R.id.ll_bottom_card, 14);
        sViewsWithIds.put(R.id.sw_qr_code, 15);
        sViewsWithIds.put(R.id.sw_card_word, 16);
        sViewsWithIds.put(R.id.ll_model, 17);
        sViewsWithIds.put(R.id.rv_model, 18);
        sViewsWithIds.put(R.id.preview_bottom_bar, 19);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.FrameLayout mboundView5;
    @NonNull
    private final android.widget.RelativeLayout mboundView7;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FillConvert2PicPreviewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 20 passed to mapBindings is the length of the bindings array and must exceed the
        // highest slot used, 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FillConvert2PicPreviewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable local fields: 0 background colour, 1 mode, 2 flag. These match the
        // onFieldChange cases and the updateRegistration slots in executeBindings.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (cn.norvavio.pdf.share.ui.widgets.view.AutoAdjustTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[12]
            , (cn.norvavio.pdf.share.ui.widgets.recycler.KRecyclerView) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.support.v7.widget.RecyclerView) bindings[18]
            , (android.widget.Switch) bindings[16]
            , (android.widget.Switch) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (cn.norvavio.pdf.share.ui.widgets.view.AutoAdjustTextView) bindings[3]
            );
        // Clears the binding tags mapBindings used to find these views; views found by id through
        // sViewsWithIds carry no such tag, so they are not touched here.
        this.cardTip.setTag(null);
        this.backIcon.setTag(null);
        this.titleText.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.modelList.setTag(null);
        this.rootLayout.setTag(null);
        this.modeTextFirst.setTag(null);
        this.modeTextSecond.setTag(null);
        this.produceText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Each listener carries its own index with this object as the action, so a click on any
        // bound view reaches onIndexedClick with that index. The listeners are attached to views
        // only in executeBindings under bit 0x10.
        mCallback8 = new cn.norvavio.pdf.reader.listener.IndexedClickListener(this, 8);
        mCallback6 = new cn.norvavio.pdf.reader.listener.IndexedClickListener(this, 6);
        mCallback4 = new cn.norvavio.pdf.reader.listener.IndexedClickListener(this, 4);
        mCallback2 = new cn.norvavio.pdf.reader.listener.IndexedClickListener(this, 2);
        mCallback9 = new cn.norvavio.pdf.reader.listener.IndexedClickListener(this, 9);
        mCallback7 = new cn.norvavio.pdf.reader.listener.IndexedClickListener(this, 7);
        mCallback5 = new cn.norvavio.pdf.reader.listener.IndexedClickListener(this, 5);
        mCallback3 = new cn.norvavio.pdf.reader.listener.IndexedClickListener(this, 3);
        mCallback1 = new cn.norvavio.pdf.reader.listener.IndexedClickListener(this, 1);
        // Schedules the first pass, so no view shows model data until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable cn.norvavio.pdf.reader.shell.convert2pic.vm.FillConvert2PicPreviewVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBackgroundColorField((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeModeField((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeFlagField((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all), which is what ObservableInt.set reports, sets bit 0x1;
     * any other field id is ignored and returns false.
     */
    private boolean onChangeBackgroundColorField(android.databinding.ObservableInt BackgroundColorField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the colour handler, setting bit 0x2 for the mode observable.
     */
    private boolean onChangeModeField(android.databinding.ObservableBoolean ModeField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule again, setting bit 0x4 for the flag observable.
     */
    private boolean onChangeFlagField(android.databinding.ObservableBoolean FlagField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the bits in one locked step means a change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FillConvert2PicPreviewVM viewModel = mViewModel;
        boolean viewModelFlag = false;
        int viewModelBackgroundColor = 0;
        int viewModelModeViewAndroidStringPdfConvertPicProduceLongPicViewAndroidStringPdfConvertPicProducePagePicsViewGONEViewVISIBLE = 0;
        boolean viewModelModeFlag = false;
        java.lang.String viewModelModeViewAndroidStringPdfConvertPicProduceLongPicViewAndroidStringPdfConvertPicProducePagePics = null;
        android.databinding.ObservableInt viewModelBackgroundColorField = null;
        android.databinding.ObservableBoolean viewModelMode = null;
        android.databinding.ObservableBoolean viewModelFlagField = null;

            // 0x1f is the union of all five input bits, so the model is read only when at least
            // one of them is set.
            if ((dirtyFlags & 0x1fL) != 0) {


                    // 0x19 = 0x10 | 0x8 | 0x1: full invalidate, model replaced, or colour changed.
                    if ((dirtyFlags & 0x19L) != 0) {
                        viewModelBackgroundColorField = (viewModel != null) ? viewModel.backgroundColor : null;
                        // The registration follows whichever observable the current model exposes,
                        // so after a model swap slot 0 watches the new model's field rather than
                        // the old one.
                        updateRegistration(0, viewModelBackgroundColorField);
                        viewModelBackgroundColor = (viewModelBackgroundColorField != null) ? viewModelBackgroundColorField.get() : 0;
                    }


                    // Mode is re-read on a full invalidate, a model swap or a mode change (0x10,
                    // 0x8, 0x2), and its value comes from the model's isVisible field.
                    if ((dirtyFlags & 0x1aL) != 0) {
                        viewModelMode = (viewModel != null) ? viewModel.isVisible : null;
                        updateRegistration(1, viewModelMode);
                        viewModelModeFlag = (viewModelMode != null) ? viewModelMode.get() : false;
                            if((dirtyFlags & 0x1aL) != 0) {
                                if(viewModelModeFlag) {
                                        dirtyFlags |= 0x40L;
                                        dirtyFlags |= 0x100L;
                                }
                                else {
                                        dirtyFlags |= 0x20L;
                                        dirtyFlags |= 0x80L;
                                }
                            }
                            // For example, mode true gives the long-picture string and VISIBLE;
                            // false gives the page-pictures string and GONE, which also takes both
                            // mode texts out of the layout.
                            viewModelModeViewAndroidStringPdfConvertPicProduceLongPicViewAndroidStringPdfConvertPicProducePagePics = viewModelModeFlag ? produceText.getResources().getString(R.string.pdf_convert_pic_produce_long_pic) : produceText.getResources().getString(R.string.pdf_convert_pic_produce_page_pics);
                            viewModelModeViewAndroidStringPdfConvertPicProduceLongPicViewAndroidStringPdfConvertPicProducePagePicsViewGONEViewVISIBLE = viewModelModeFlag ? android.view.View.VISIBLE : android.view.View.GONE;
                    }

                    // The flag comes from the model's isSelected field and is re-read under 0x10,
                    // 0x8 or 0x4.
                    if ((dirtyFlags & 0x1cL) != 0) {
                        viewModelFlagField = (viewModel != null) ? viewModel.isSelected : null;
                        updateRegistration(2, viewModelFlagField);
                        viewModelFlag = (viewModelFlagField != null) ? viewModelFlagField.get() : false;
                    }
            }
        if ((dirtyFlags & 0x1cL) != 0) {
            // bindFlag receives the selection state for cardTip, which is false when no model is
            // set.
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.bindFlag(this.cardTip, viewModelFlag);
        }
        // Listeners are attached only on a full invalidate, the first of which the constructor
        // triggers, so views have no click handling until that first pass.
        if ((dirtyFlags & 0x10L) != 0) {
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.bindOnClick(this.cardTip, mCallback9);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.bindOnClick(this.backIcon, mCallback2);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.bindOnClick(this.titleText, mCallback4);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.bindOnClick(this.mboundView2, mCallback3);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.bindOnClick(this.mboundView7, mCallback5);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.bindOnClick(this.mboundView8, mCallback6);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.bindOnClick(this.rootLayout, mCallback1);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.bindOnClick(this.modeTextFirst, mCallback8);
            cn.norvavio.pdf.share.binding.ViewBindingAdapters.bindOnClick(this.modeTextSecond, mCallback7);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // A null model gives 0, and ColorDrawable(0) is transparent.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.modelList, android.databinding.adapters.Converters.convertColorToDrawable(viewModelBackgroundColor));
        }
        // Both mode texts take one shared visibility value, so they appear or disappear together.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.modeTextFirst.setVisibility(viewModelModeViewAndroidStringPdfConvertPicProduceLongPicViewAndroidStringPdfConvertPicProducePagePicsViewGONEViewVISIBLE);
            this.modeTextSecond.setVisibility(viewModelModeViewAndroidStringPdfConvertPicProduceLongPicViewAndroidStringPdfConvertPicProducePagePicsViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.produceText, viewModelModeViewAndroidStringPdfConvertPicProduceLongPicViewAndroidStringPdfConvertPicProducePagePics);
        }
    }
    @Override
    public final void onIndexedClick(int index, android.view.View callbackArg) {
        boolean viewModelFlag = false;
        switch (index) {
        case 8: {
            // The model is read when the click happens, so a click after setViewModel(null) is
            // dropped and one after a swap goes to the new model.
            FillConvert2PicPreviewVM viewModel = mViewModel;
            viewModelFlag = (viewModel != null);
            if (viewModelFlag) {
                viewModel.onCardClicked();
            }
            break;
        }
        case 6: {
            FillConvert2PicPreviewVM viewModel = mViewModel;
            viewModelFlag = (viewModel != null);
            if (viewModelFlag) {
                viewModel.onStop();
            }
            break;
        }
        case 4: {
            FillConvert2PicPreviewVM viewModel = mViewModel;
            viewModelFlag = (viewModel != null);
            if (viewModelFlag) {
                viewModel.onShareClicked();
            }
            break;
        }
        case 2: {
            FillConvert2PicPreviewVM viewModel = mViewModel;
            viewModelFlag = (viewModel != null);
            if (viewModelFlag) {
                viewModel.onBackClicked();
            }
            break;
        }
        case 9: {
            FillConvert2PicPreviewVM viewModel = mViewModel;
            viewModelFlag = (viewModel != null);
            if (viewModelFlag) {
                viewModel.openConvert2Pic();
            }
            break;
        }
        case 7: {
            FillConvert2PicPreviewVM viewModel = mViewModel;
            viewModelFlag = (viewModel != null);
            if (viewModelFlag) {
                viewModel.onModelClicked();
            }
            break;
        }
        case 5: {
            FillConvert2PicPreviewVM viewModel = mViewModel;
            viewModelFlag = (viewModel != null);
            if (viewModelFlag) {
                viewModel.onStop();
            }
            break;
        }
        case 3: {
            FillConvert2PicPreviewVM viewModel = mViewModel;
            viewModelFlag = (viewModel != null);
            if (viewModelFlag) {
                viewModel.onThumbnailClicked();
            }
            break;
        }
        case 1: {
            FillConvert2PicPreviewVM viewModel = mViewModel;
            viewModelFlag = (viewModel != null);
            if (viewModelFlag) {
                viewModel.onResume();
            }
            break;
        }
        }
    }
    // Dirty bits: 0x1 background colour, 0x2 mode, 0x4 flag, 0x8 view model, 0x10 all listeners
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
