/*
 * Abstract binding for a splash layout with a countdown view and an image. It holds two bindable
 * inputs: an OperationalSplashVM for click handling, and a CloudConfigItem whose value the
 * subclass loads into the image. Both setters are implemented by the subclass and can be called in
 * either order.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import cn.norvavio.pdf.fillsign.model.CloudConfigItem;
import cn.norvavio.pdf.fillsign.splash.classify.operational.OperationalSplashVM;
import cn.norvavio.pdf.share.util.CountdownTextView;

public abstract class OperationalSplashBinding extends ViewDataBinding {
    @NonNull
    public final CountdownTextView countdownView;
    @NonNull
    public final AppCompatImageView imageView;
    @Bindable
    protected OperationalSplashVM viewModel;
    @Bindable
    protected CloudConfigItem splashConfig;

    protected OperationalSplashBinding(Object bindingComponent, View root, int localFieldCount,
                                       CountdownTextView countdownView, AppCompatImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.countdownView = countdownView;
        this.imageView = imageView;
    }

    public abstract void setViewModel(@Nullable OperationalSplashVM viewModel);

    /**
     * Accepts null, which results in a null image address being passed to the image adapter.
     */
    public abstract void setSplashConfig(@Nullable CloudConfigItem splashConfig);
}
