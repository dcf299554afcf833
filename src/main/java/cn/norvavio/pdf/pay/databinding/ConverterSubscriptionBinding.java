package cn.norvavio.pdf.pay.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.pay.view.converter.vm.ConverterSubscriptionViewModel;
import cn.norvavio.pdf.pay.view.widget.PayButtonView;

/**
 * Binding base for the converter subscription screen. It has monthly, yearly and lifetime plan
 * rows, each with its own PayButtonView, plus title, description, price and close views.
 */
public abstract class ConverterSubscriptionBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout lifetimePlanLayout;
    @NonNull
    public final PayButtonView lifetimeButton;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final LinearLayout monthlyPlanLayout;
    @NonNull
    public final PayButtonView monthlyButton;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout yearlyPlanLayout;
    @NonNull
    public final PayButtonView yearlyButton;
    @Bindable
    protected ConverterSubscriptionViewModel viewModel;

    /**
     * Parameters are positional and do not follow field order. Monthly takes the first
     * LinearLayout and PayButtonView, yearly the second and lifetime the third. Title is the first
     * TextView, description the second and price the third.
     */
    protected ConverterSubscriptionBinding(Object obj, View view, int i, AppBarLayout appBarLayout, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, PayButtonView payButtonView, PayButtonView payButtonView2, PayButtonView payButtonView3, RelativeLayout relativeLayout, ImageView imageView, CollapsingToolbarLayout collapsingToolbarLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        super(obj, view, i);
        this.lifetimePlanLayout = linearLayout3;
        this.lifetimeButton = payButtonView3;
        this.closeImage = imageView;
        this.descriptionText = textView2;
        this.monthlyPlanLayout = linearLayout;
        this.monthlyButton = payButtonView;
        this.priceText = textView3;
        this.titleText = textView;
        this.yearlyPlanLayout = linearLayout2;
        this.yearlyButton = payButtonView2;
    }

    public abstract void setViewModel(@Nullable ConverterSubscriptionViewModel converterSubscriptionViewModel);
}
