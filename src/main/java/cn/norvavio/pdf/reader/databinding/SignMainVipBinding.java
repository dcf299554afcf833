/*
 * Binds the sign main layout to a SignMainVM. The footer image is shown or hidden by the Boolean
 * observable from getPenMode, and the label, the imgVip view and the footer each forward clicks to
 * one of the view model's handlers. A change in that observable, a view model replacement or a
 * full invalidate sets bit 0x1, 0x2 or 0x4 in mDirtyFlags. executeBindings snapshots and clears
 * those bits and re-reads the observable on any of them. It rebuilds the click listeners only when
 * the view model was replaced or everything was invalidated.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.reader.BR;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.sign.SignMainVM;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

public class SignMainVipBinding extends SignMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only img_vip and tv_vip are looked up by id, at slots 4 and 5; slots 0 to 3 are tagged
        // views.
        sViewsWithIds.put(R.id.img_vip, 4);
        sViewsWithIds.put(R.id.tv_vip, 5);
    }

    /**
     * One reusable instance per handler, created on first bind and rebound to each new view model
     * rather than replaced.
     */
    private ClickListenerE mClickListenerE;
    private ClickListenerF mClickListenerF;
    private ClickListenerD mClickListenerD;
    private long mDirtyFlags = -1;

    public SignMainVipBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SignMainVipBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, for the getPenMode field. imgIcon receives the view with id img_vip
        // and tvHint the one with id tv_vip, while the field named imgVip is the tagged view at
        // slot 1.
        super(bindingComponent, root, 1,
                (RelativeLayout) bindings[0], (AppCompatImageView) bindings[4],
                (AppCompatTextView) bindings[3], (AppCompatImageView) bindings[1],
                (ImageView) bindings[2], (AppCompatTextView) bindings[5]
        );
        this.rootLayout.setTag(null);
        this.tvLabel.setTag(null);
        this.imgVip.setTag(null);
        this.imgFooter.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is inside both the 0x7 and 0x6 masks, so the first pass reads the observable and
            // wires all three listeners.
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
        switch (localFieldId) {
            case 0 :
                return onIsVipChanged((android.databinding.ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onIsVipChanged(android.databinding.ObservableField<Boolean> mIsVipI, int fieldId) {
        // Only the whole-value change id marks the observable dirty; returning true lets the base
        // class schedule the rebind.
        if (fieldId == BR.changedFieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear together under the lock, so a change during the pass sets a new
            // bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean mIsVipI = false;
        android.databinding.ObservableField<Boolean> mIsVipI1 = null;
        int mIsVipIViewVISIBLEViewGONE = 0;
        ClickListenerE mClickListenerEInSubscribeClickcnWpsPdfReaderSignSignMainVM = null;
        ClickListenerF mClickListenerFInSubscribeClickcnWpsPdfReaderSignSignMainVM = null;
        ClickListenerD mClickListenerDInSubscribeClickcnWpsPdfReaderSignSignMainVM = null;
        cn.norvavio.pdf.reader.sign.SignMainVM vm = mVm;


        if ((dirtyFlags & 0x7L) != 0) {


                if (vm != null) {
                    mIsVipI1 = vm.getPenMode();
                }
            // With no view model this registers null, which drops the listener on the previous
            // view model's observable.
            updateRegistration(0, mIsVipI1);


            // safeUnbox turns a null Boolean into false, so with no view model or an unset value
            // mIsVipI is false and the footer becomes GONE.
            mIsVipI = ViewDataBinding.safeUnbox(mIsVipI1 != null ? mIsVipI1.get() : null);
            if((dirtyFlags & 0x7L) != 0) {
                // These bits go only into the local copy; mDirtyFlags is not touched.
                if(mIsVipI) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            mIsVipIViewVISIBLEViewGONE = mIsVipI ? View.VISIBLE : View.GONE;
        }
        // 0x6 leaves out 0x1. For an observable-only change, 0x1 & 0x6 is 0, so the listeners stay
        // as they are and only the visibility below is updated.
        if ((dirtyFlags & 0x6L) != 0) {

                if(vm != null) {
                    // Inside this null check each bind call receives a non-null view model and so
                    // returns its listener; with no view model all three locals stay null.
                    mClickListenerEInSubscribeClickcnWpsPdfReaderSignSignMainVM = (((mClickListenerE == null) ? (mClickListenerE = new ClickListenerE()) : mClickListenerE).bind(vm));
                    mClickListenerFInSubscribeClickcnWpsPdfReaderSignSignMainVM = (((mClickListenerF == null) ? (mClickListenerF = new ClickListenerF()) : mClickListenerF).bind(vm));
                    mClickListenerDInSubscribeClickcnWpsPdfReaderSignSignMainVM = (((mClickListenerD == null) ? (mClickListenerD = new ClickListenerD()) : mClickListenerD).bind(vm));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The label forwards to onSubscribeClick, imgVip to onColorMenuClick and the footer to
            // onSizeMenuClick.
            ViewBindingAdapters.bindOnClick(this.tvLabel, mClickListenerDInSubscribeClickcnWpsPdfReaderSignSignMainVM);
            ViewBindingAdapters.bindOnClick(this.imgVip, mClickListenerEInSubscribeClickcnWpsPdfReaderSignSignMainVM);
            ViewBindingAdapters.bindOnClick(this.imgFooter, mClickListenerFInSubscribeClickcnWpsPdfReaderSignSignMainVM);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.imgFooter.setVisibility(mIsVipIViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class ClickListenerE implements android.view.View.OnClickListener{
            private cn.norvavio.pdf.reader.sign.SignMainVM value;
            public ClickListenerE bind(cn.norvavio.pdf.reader.sign.SignMainVM value) {
                this.value = value;
                // Stores the view model and returns this, or null when the view model is null.
                return value == null ? null : this;
            }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onColorMenuClick(arg0);
        }
    }
    public static class ClickListenerF implements android.view.View.OnClickListener{
            private cn.norvavio.pdf.reader.sign.SignMainVM value;
            public ClickListenerF bind(cn.norvavio.pdf.reader.sign.SignMainVM value) {
                this.value = value;
                return value == null ? null : this;
            }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSizeMenuClick(arg0);
        }
    }
    public static class ClickListenerD implements android.view.View.OnClickListener{
            private cn.norvavio.pdf.reader.sign.SignMainVM value;
            public ClickListenerD bind(cn.norvavio.pdf.reader.sign.SignMainVM value) {
                this.value = value;
                return value == null ? null : this;
            }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSubscribeClick(arg0);
        }
    }
    @Override
    public void setVm(@Nullable SignMainVM vm) {
        this.mVm = vm;
        synchronized (this) {
            // 0x2 selects both the observable re-read and the listener rebuild in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

}
