/*
 * Connects the ad splash layout to an AdSplashVM; its only binding is a click listener on the
 * countdown view that forwards to the model's onSkipClick. setViewModel sets bit 1 and
 * invalidateAll sets bit 2, and either one makes executeBindings rebuild the listener and attach
 * it again. The layout registers no observables, so onFieldChange never requests a rebind.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.splash.classify.ad.AdSplashVM;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.util.CountdownTextView;

/**
 * Binds activity_splash_ad: a click on the countdown skips the splash through
 * AdSplashVM.onSkipClick.
 */
public class ActivitySplashAdBinding extends SplashBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // adContainer and slideView are found by id into slots 2 and 3; the root in slot 0 and the
        // countdown view in slot 1 are found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adContainer, 2);
        sViewsWithIds.put(R.id.slideView, 3);
    }

    @NonNull
    private final RelativeLayout mboundView0;

    private SkipClickListener mViewModelOnSkipClick;

    public ActivitySplashAdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivitySplashAdBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots means nothing in this layout is watched for changes.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[2]
                , (CountdownTextView) bindings[1]
                , (LinearLayout) bindings[3]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the tagged countdown view needs its tag cleared; the views found by id are left as
        // they are.
        this.countdownView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
    public void setViewModel(@Nullable AdSplashVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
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
        AdSplashVM viewModel = mViewModel;
        SkipClickListener viewModelOnSkipClick = null;
        // 0x3 covers both the model bit and the full-rebind bit. With a null model the listener
        // stays null and bindOnClick receives null, so the countdown gets no skip handler.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                viewModelOnSkipClick = ((mViewModelOnSkipClick == null) ? (mViewModelOnSkipClick = new SkipClickListener()) : mViewModelOnSkipClick).setValue(viewModel);
            }
            ViewBindingAdapters.bindOnClick(this.countdownView, viewModelOnSkipClick);
        }
    }

    public static class SkipClickListener implements View.OnClickListener {
        private AdSplashVM value;

        /**
         * This returns null for a null model, so onClick never runs without one.
         */
        public SkipClickListener setValue(AdSplashVM value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSkipClick(arg0);
        }
    }

    /**
     * Every bit is set at first; the constructor's invalidateAll narrows the value to 2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
