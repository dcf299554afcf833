/*
 * Shows the privilege description page, whose title is a format string filled with "Editor" or
 * "Converter" depending on AppFlavorUtil.isEditor.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.FragmentPayPrivilegeDescriptionLayoutBinding;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/payPay/pay/view/order/fragment/PrivilegeDescriptionFragment")
public class PrivilegeDescriptionFragment extends BaseFragment<FragmentPayPrivilegeDescriptionLayoutBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_privilege_description_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The format string takes one placeholder for the flavor name. The flavor is read from the
        // view's context, so no attached activity is needed.
        binding.privilegeTitle.setText(String.format(getString(R.string.pdf_pay_member_wps_subscription_cancel_privilege_description_title),
                AppFlavorUtil.isEditor(view.getContext()) ? "Editor" : "Converter"));
    }
}
