/*
 * Hosts the settings screen: once permissions are ready it inflates the bound layout, attaches
 * SettingVM as the binding's view model, and closes the activity when the view model posts a
 * finish event.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.setting;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.databinding.SettingActivityBinding;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/main/profile/edit/setting/SettingActivity")
public class SettingActivity extends BaseActivity {

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionsReady() {
        SettingActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        SettingVM vm = ViewModelProviders.of(this).get(SettingVM.class);
        binding.setViewModel(vm);

        // The observer is tied to this activity's lifecycle and ignores the posted value, so any
        // value set on finishEvent finishes the screen.
        vm.getFinishEvent().observe(this, value -> finish());

    }

}
