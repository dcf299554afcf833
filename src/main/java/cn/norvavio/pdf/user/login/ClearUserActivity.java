/*
 * Shows the static page from activity_clear_user_info_layout; the left toolbar button closes it.
 * UserInfoActivity opens it through its route path. The layout is set in onPermissionsReady, and
 * onPermissionGranted does nothing here.
 */
package cn.norvavio.pdf.user.login;

import android.databinding.DataBindingUtil;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.binding.ToolbarBinding;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/login/ClearUserActivity")
public class ClearUserActivity extends BaseActivity {
    private ToolbarBinding binding;

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_clear_user_info_layout);
        binding.toolbar.setOnLeftButtonClickListener(view -> finish());
    }
}
