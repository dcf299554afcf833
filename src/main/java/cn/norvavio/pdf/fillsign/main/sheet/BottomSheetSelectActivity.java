/*
 * Bottom-sheet activity, reachable through its ARouter path, whose layout is bound to a
 * BottomSheetSelectVM. Every choice handler in that view model posts a dismiss event, and this
 * activity finishes on any such event.
 */
package cn.norvavio.pdf.fillsign.main.sheet;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.view.View;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.databinding.BottomSheetSelectBinding;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/main/sheet/BottomSheetSelectActivity")
public class BottomSheetSelectActivity extends BaseBottomSheetActivity {
    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_main_tab_center;
    }

    @Override
    protected void contentLayout(View contentView) {
        BottomSheetSelectVM vm =
                ViewModelProviders.of(this).get(BottomSheetSelectVM.class);
        BottomSheetSelectBinding binding = DataBindingUtil.bind(contentView);
        binding.setVm(vm);

        vm.getDismissEvents().observe(this, aBoolean -> finish());
    }
}
