package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norvavio.pdf.fillsign.splash.classify.ad.AdSplashVM;
import cn.norvavio.pdf.share.util.CountdownTextView;

/**
 * Base binding for the ad splash: the ad container, the logo block that slides away before the ad
 * shows, the skip countdown and the bound AdSplashVM.
 */
public abstract class SplashBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final CountdownTextView countdownView;
    @NonNull
    public final LinearLayout slideView;

    @Bindable
    protected AdSplashVM mViewModel;

    protected SplashBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                            FrameLayout adContainer, CountdownTextView countdownView, LinearLayout slideView) {
        super(bindingComponent, root, localFieldCount);
        this.adContainer = adContainer;
        this.countdownView = countdownView;
        this.slideView = slideView;
    }

    public abstract void setViewModel(@Nullable AdSplashVM viewModel);
}
