/*
 * Shows the about screen bound to a FillHomeAboutVM, with a back button on the toolbar and a
 * hidden tap counter on the title that routes to the ad SDK settings screen. The layout is
 * inflated in onPermissionsReady and the listeners are wired in onPermissionGranted, which
 * dereferences binding and so needs onPermissionsReady to have run first.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.about;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.view.View;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.databinding.AbstractFillHomeAboutBinding;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/main/shell/Profile/FillAboutActivity")
public class FillAboutActivity extends BaseActivity {
    private AbstractFillHomeAboutBinding binding;
    private int clickCount;
    private long lastClickTime;

    @Override
    protected void onPermissionGranted() {
        FillHomeAboutVM vm = ViewModelProviders.of(this).get(FillHomeAboutVM.class);
        binding.setViewModel(vm);
        binding.toolbar.setOnLeftButtonClickListener(view -> finish());
        // Six quick taps on the title open the ad SDK debug settings
        binding.toolbar.setOnTitleEventListener(view -> {
            // A tap within 1000 ms of the previous one extends the streak, and any slower tap
            // restarts it at 1. With taps 500 ms apart the count reaches 6 on the sixth tap and
            // navigates. A seventh quick tap makes it 7, so it does not navigate again until a
            // pause resets the streak.
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                lastClickTime = System.currentTimeMillis();
                clickCount++;
                if (clickCount == 6) {
                    ARouter.getInstance().build("/main/myprofile/debug/AdSdkSettingActivity").navigation();
                }
            } else {
                clickCount = 1;
                lastClickTime = System.currentTimeMillis();
            }
        });
        // Returning true marks the long press as consumed, so the logo gets no further long-click
        // handling.
        binding.logoImage.setOnLongClickListener((View view) -> true);
    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fill_about);
    }
}
