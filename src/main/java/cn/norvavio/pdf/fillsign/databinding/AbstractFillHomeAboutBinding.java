/*
 * Declares the views of the about screen (a logo, name, email, phone, address, version, feedback
 * and privacy texts, and a toolbar) along with the bindable view model. The constructor forwards
 * the binding component, root and observed-field count to ViewDataBinding, then stores every view
 * passed in. A concrete subclass implements setViewModel to record the model and refresh these
 * views from it.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.fillsign.main.myprofile.about.FillHomeAboutVM;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class AbstractFillHomeAboutBinding extends ViewDataBinding {
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final TextView feedbackText;
    @NonNull
    public final ImageView logoImage;
    @Bindable
    protected FillHomeAboutVM mViewModel;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView privacyText;
    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final TextView versionText;

    /**
     * A subclass must pass the views in this parameter order; swapping two TextView arguments
     * would still compile but bind the wrong views.
     */
    protected AbstractFillHomeAboutBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView logoImage, TextView nameText, TextView emailText, TextView phoneText, TextView addressText,
            KSToolbar toolbar, TextView versionText, TextView feedbackText, TextView privacyText) {
        super(bindingComponent, root, localFieldCount);
        this.logoImage = logoImage;
        this.nameText = nameText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.addressText = addressText;
        this.toolbar = toolbar;
        this.versionText = versionText;
        this.feedbackText = feedbackText;
        this.privacyText = privacyText;
    }

    public abstract void setViewModel(@Nullable FillHomeAboutVM viewModel);
}
