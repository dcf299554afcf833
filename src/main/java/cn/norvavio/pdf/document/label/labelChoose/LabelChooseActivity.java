/*
 * Shows the label chooser screen and reports the user's decision as the activity result. The
 * layout and LabelChooseVM are bound only once permissions are ready. The right title button
 * returns RESULT_OK and finishes. The left title button and the system back key both go through
 * onBackPressed, which returns RESULT_CANCELED.
 */
package cn.norvavio.pdf.document.label.labelChoose;

import android.app.Activity;
import android.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.ActivityLabelChooseBinding;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/label/choose/activity")
public final class LabelChooseActivity extends BaseActivity {
    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionsReady() {
        ActivityLabelChooseBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_label_choose);

        binding.titleBar.setOnLeftButtonClickListener(v -> onBackPressed());
        binding.titleBar.setOnRightButtonOneClickListener(v -> {
            setResult(Activity.RESULT_OK);
            finish();
        });

        binding.setViewModel(new LabelChooseVM(getApplication()));
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}
