/*
 * Declares the views of the main login page and the LoginViewModel they use, for a generated
 * subclass to fill. The three button views are final and are set once by the constructor. The view
 * model is bindable and is set through setViewModel.
 */
package cn.norvavio.pdf.login.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.login.view.viewModel.LoginViewModel;

/**
 * Base binding of the main login page: the Google and Facebook sign-in buttons and the switch to
 * email sign-in, with the bound LoginViewModel.
 */
public abstract class MainLoginBinding extends ViewDataBinding {

    @NonNull
    public final TextView googleLogin;
    @NonNull
    public final TextView facebookLogin;
    @NonNull
    public final TextView loginSwitchView;

    /**
     * Protected so the subclass can read it when attaching click handlers. It stays null until
     * setViewModel is called.
     */
    @Bindable
    protected LoginViewModel viewModel;

    /**
     * The subclass passes the views it found, in the order Google, Facebook, switch, together with
     * its count of observed fields.
     */
    protected MainLoginBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                               TextView googleLogin, TextView facebookLogin, TextView loginSwitchView) {
        super(bindingComponent, root, localFieldCount);
        this.googleLogin = googleLogin;
        this.facebookLogin = facebookLogin;
        this.loginSwitchView = loginSwitchView;
    }

    /**
     * Implementations store the model and ask for a rebind; a null model leaves the buttons
     * without click handlers.
     */
    public abstract void setViewModel(@Nullable LoginViewModel viewModel);
}
