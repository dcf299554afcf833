/*
 * Screen for adding one custom profile field. It inflates the add layout with its view model and
 * closes when the view model posts a finish event, either from back or after a save.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.edit.add;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.databinding.CustomizeUserInfoBinding;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/main/profile/edit/add/CustomizeUserInfoActivity")
public class CustomizeUserInfoActivity extends BaseActivity {
    private CustomizeUserInfoVM viewModel;

    /**
     * Needs onPermissionsReady to have run first, since viewModel is only assigned there. Any
     * posted value, true or false, finishes the screen.
     */
    @Override
    protected void onPermissionGranted() {
        viewModel.getFinishEvent().observe(this, b -> finish());
    }

    @Override
    protected void onPermissionsReady() {
        CustomizeUserInfoBinding userInfoBinding =
                DataBindingUtil.setContentView(this, R.layout.activity_edit_add);
        viewModel = ViewModelProviders.of(this).get(CustomizeUserInfoVM.class);
        userInfoBinding.setViewModel(viewModel);
    }
}
