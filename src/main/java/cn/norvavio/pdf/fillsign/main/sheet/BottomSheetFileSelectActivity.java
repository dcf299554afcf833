/*
 * Shows a bottom sheet whose layout is bound to a BottomSheetFileVM, which handles the choices
 * made in it. The static start helper navigates through ARouter to whatever route path it is
 * given, with a bottom-enter animation.
 */
package cn.norvavio.pdf.fillsign.main.sheet;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.databinding.BottomSheetFileSelectActivityBinding;
import cn.norvavio.pdf.fillsign.main.sheet.vm.BottomSheetFileVM;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/sheet/BottomSheetFileSelectActivity")
public class BottomSheetFileSelectActivity extends BaseBottomSheetActivity {
    private BottomSheetFileVM viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bottom_sheet_file_select;
    }

    @Override
    protected void contentLayout(View viewContent) {
        // The view model gets this activity so each action can close the sheet after launching the
        // next screen.
        viewModel = new BottomSheetFileVM(this);
        BottomSheetFileSelectActivityBinding binding = DataBindingUtil.bind(viewContent);
        binding.setViewModel(viewModel);
    }

    public static void start(Context context,String extra){
        ARouter.getInstance()
                .build(extra)
                .withTransition(R.anim.activity_bottom_enter, -1)
                .navigation(context);
    }
}
