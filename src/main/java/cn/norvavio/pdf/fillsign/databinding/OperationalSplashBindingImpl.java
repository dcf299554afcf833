/*
 * Binds a splash layout whose three views are all found through layout tags. setSplashConfig sets
 * bit 0x1, setViewModel sets bit 0x2 and invalidateAll sets 0x4; each then requests a rebind.
 * executeBindings loads the config's configValue into the image through
 * ImageBindingAdapters.bindImageUrl. It also attaches two reusable listeners: a tap on the image
 * calls onAdClick and a tap on the countdown calls onSkipClick. The two inputs have separate
 * masks, so changing one does not redo the other's work.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.pdf.fillsign.model.CloudConfigItem;
import cn.norvavio.pdf.fillsign.splash.classify.operational.OperationalSplashVM;
import cn.norvavio.pdf.share.binding.ImageBindingAdapters;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.util.CountdownTextView;

public class OperationalSplashBindingImpl extends OperationalSplashBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id; every bindings slot comes from a tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * All bits set until the constructor's invalidateAll replaces them.
     */
    private long dirtyFlags = -1;
    private FirstClickListener firstClickListener;
    private SecondClickListener secondClickListener;

    public OperationalSplashBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, sIncludes, sViewsWithIds));
    }

    private OperationalSplashBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (CountdownTextView) bindings[2]
                , (AppCompatImageView) bindings[1]
        );
        this.countdownView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock, so a setter running during this pass sets fresh bits
        // and causes another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String splashConfigConfigValue = null;
        CloudConfigItem splashConfig = this.splashConfig;
        OperationalSplashVM viewModel = this.viewModel;
        OperationalSplashBindingImpl.FirstClickListener viewModelOnAdClickAndroidViewViewOnClickListener = null;
        OperationalSplashBindingImpl.SecondClickListener viewModelOnSkipClickAndroidViewViewOnClickListener = null;
        // Mask 5 is config or full invalidation, and mask 6 is view model or full invalidation.
        // Example: setSplashConfig(item) sets 0x1; 1 & 5 is 1, so the image URL is rebound, while
        // 1 & 6 is 0, so the click listeners are left alone.
        if ((dirtyFlags & 5) != 0) {
            if (splashConfig != null) {
                splashConfigConfigValue = splashConfig.configValue;
            }
        }
        if ((dirtyFlags & 6) != 0) {
            // A null view model leaves both listener locals null, so both views get null click
            // listeners.
            if (viewModel != null) {
                viewModelOnAdClickAndroidViewViewOnClickListener = (((this.firstClickListener == null) ? (this.firstClickListener = new FirstClickListener()) : this.firstClickListener).bind(viewModel));
                viewModelOnSkipClickAndroidViewViewOnClickListener = (((this.secondClickListener == null) ? (this.secondClickListener = new SecondClickListener()) : this.secondClickListener).bind(viewModel));
            }
        }
        if ((dirtyFlags & 6) != 0) {
            ViewBindingAdapters.bindOnClick(this.countdownView, viewModelOnSkipClickAndroidViewViewOnClickListener);
            ViewBindingAdapters.bindOnClick(this.imageView, viewModelOnAdClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 5) != 0) {
            ImageBindingAdapters.bindImageUrl(this.imageView, splashConfigConfigValue);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the full-invalidation bit, which matches both mask 5
            // and mask 6.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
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
    public void setSplashConfig(@Nullable CloudConfigItem splashConfig) {
        this.splashConfig = splashConfig;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies this binding's observers before scheduling the rebind; setViewModel does the
        // same with its own id.
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable OperationalSplashVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field reports changes here.
        return false;
    }

    /**
     * Forwards image clicks to onAdClick; bind returns null for a null model, and that null is
     * what executeBindings passes on.
     */
    public static class FirstClickListener implements View.OnClickListener {
        private OperationalSplashVM value;
        @Override
        public void onClick(View arg0) {
            this.value.onAdClick(arg0);
        }

        public FirstClickListener bind(OperationalSplashVM value) {
            this.value = value;
            return (value == null) ? null : this;
        }
    }
    /**
     * Forwards clicks on the countdown view to onSkipClick of the bound model.
     */
    public static class SecondClickListener implements View.OnClickListener {
        private OperationalSplashVM value;
        @Override
        public void onClick(View arg0) {
            this.value.onSkipClick(arg0);
        }

        public SecondClickListener bind(OperationalSplashVM value) {
            this.value = value;
            return (value == null) ? null : this;
        }
    }
}
