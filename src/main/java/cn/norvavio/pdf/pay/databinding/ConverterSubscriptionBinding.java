/*
 * Declares the data-binding contract for a subscription screen that offers monthly, yearly and
 * lifetime plans. Each plan has its own layout row and PayButtonView, alongside a close image and
 * title, description and price texts. These fields are public, final and non-null, so screens can
 * reach the views directly once the binding exists. A concrete subclass passes the inflated views
 * in through the constructor and must implement setViewModel, the only route by which the bindable
 * view model is supplied.
 */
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
     * Hands the component, root view and number of observed local fields to ViewDataBinding first,
     * then fixes the view references, which cannot change afterwards.
     */
    protected ConverterSubscriptionBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBarLayout, LinearLayout monthlyPlanLayout, LinearLayout yearlyPlanLayout, LinearLayout lifetimePlanLayout, LinearLayout planLayout, PayButtonView monthlyButton, PayButtonView yearlyButton, PayButtonView lifetimeButton, RelativeLayout headerLayout, ImageView closeImage, CollapsingToolbarLayout collapsingToolbar, TextView titleText, TextView descriptionText, TextView priceText, TextView termsText) {
        super(bindingComponent, root, localFieldCount);
        this.lifetimePlanLayout = lifetimePlanLayout;
        this.lifetimeButton = lifetimeButton;
        this.closeImage = closeImage;
        this.descriptionText = descriptionText;
        this.monthlyPlanLayout = monthlyPlanLayout;
        this.monthlyButton = monthlyButton;
        this.priceText = priceText;
        this.titleText = titleText;
        this.yearlyPlanLayout = yearlyPlanLayout;
        this.yearlyButton = yearlyButton;
    }

    /**
     * Null is permitted here; the implementing class decides what the screen shows without a
     * model.
     */
    public abstract void setViewModel(@Nullable ConverterSubscriptionViewModel converterSubscriptionViewModel);
}
