/*
 * Hosts the member center. One container swaps between a main fragment, an order list and a
 * privilege description, and the toolbar title follows whichever one is shown. onPermissionsReady
 * inflates the layout. onPermissionGranted then picks the first fragment from the "launch_from"
 * extra and hands it this activity as its OrderPageNavigator. The fragments call back through that
 * interface to open the order list or the privilege page. A static refreshState flag, set from
 * outside through setRefreshState, makes onResume ask the held fragments to redraw their
 * membership state.
 */
package cn.norvavio.pdf.pay.view.common.center;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.ActivityPdfOrderLayoutBinding;
import cn.norvavio.pdf.pay.view.common.center.fragment.CenterFragment;
import cn.norvavio.pdf.pay.view.common.center.fragment.FontOrderFragment;
import cn.norvavio.pdf.pay.view.common.center.fragment.PrivilegeDescriptionFragment;
import cn.norvavio.pdf.pay.view.common.center.fragment.SubscribeOrderFragment;
import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.cloudcontrol.model.TrialConfig;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ActivityLauncher;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/payPay/pay/view/common/order/MemberCenterActivity")
public class MemberCenterActivity extends BaseActivity implements OrderPageNavigator{

    /**
     * Set in onPermissionsReady. Every toolbar call below reads it, so it must exist before any
     * fragment or navigator call runs.
     */
    private ActivityPdfOrderLayoutBinding binding;
    /**
     * Fragment references are kept only while relevant: the main and privilege ones so back
     * navigation can pop and clear them, and the main and font ones so onResume can refresh them.
     */
    private CenterFragment centerFragment;
    private SubscribeOrderFragment subscribeOrderFragment;
    private PrivilegeDescriptionFragment privilegeFragment;
    private FontOrderFragment fontOrderFragment;

    /** 1 while the membership shown here is out of date and must be read again. */
    private static int refreshState;

    /**
     * Pops whichever of the main or privilege fragment is held, resets the title and blanks the
     * right toolbar button that showSubscriptionOrders may have set. Each field is null-checked
     * and then cleared, so repeated calls are harmless.
     */
    private void removeFragments() {
        binding.toolbar.setRightButtonText("");
        if (null != centerFragment) {
            popFragment(centerFragment);
            binding.toolbar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_order_title));
            centerFragment = null;
        }
        if (null != privilegeFragment) {
            popFragment(privilegeFragment);
            binding.toolbar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_order_title));
            privilegeFragment = null;
        }
    }

    /**
     * Opens through the router path. launchFrom 1 shows the membership fragment; any other value
     * shows the font order fragment (see onPermissionGranted).
     */
    public static void launch(int launchFrom) {
        ARouter.getInstance()
                .build("/payPay/pay/view/common/order/MemberCenterActivity")
                .withInt("launch_from", launchFrom)
                .navigation();
    }

    /**
     * 1 asks the page to refresh its membership display when it next comes to the front, as after
     * a purchase whose permission could not be confirmed.
     */
    public static void setRefreshState(int state) {
        // The field is static, so a value set here holds for any instance until the next onResume
        // reads and clears it.
        refreshState = state;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so each request triggers one refresh. A request
        // that arrives while neither fragment is held is simply dropped.
        if (refreshState == 1) {
            refreshState = 0;
            if (centerFragment != null) {
                centerFragment.refreshState();
            }
            if (fontOrderFragment != null) {
                fontOrderFragment.refreshState();
            }
        }
    }

    @Override
    protected void onPermissionGranted() {
        // A missing extra defaults to 1, the membership page; for example, launch(2) takes the
        // font branch.
        int launch = getIntent().getIntExtra("launch_from", 1);
        if (1 == launch) {
            // Created through the router path under which CenterFragment is registered, which is
            // why the cast holds.
            centerFragment = (CenterFragment) ARouter.getInstance()
                    .build("/payPay/pay/view/order/fragment/SubscriptionMainFragment")
                    .navigation(this);
            replaceFragment(R.id.pdf_converter_subscription_order, centerFragment);
            // configure only stores the navigator. The font branch calls it before replaceFragment
            // instead; either order works because the click handlers read the navigator at click
            // time.
            centerFragment.configure(this);
            binding.toolbar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_order_title));
        } else {
            fontOrderFragment = instantiateFragment(FontOrderFragment.class);
            fontOrderFragment.configure(this);
            replaceFragment(R.id.pdf_converter_subscription_order, fontOrderFragment);
            binding.toolbar.setTitle(getString(R.string.pdf_pay_fill_business_font));
        }
    }

    @Override
    protected void onPermissionsReady() {
        // onPermissionGranted and every navigator method write to binding.toolbar, so this
        // inflation has to have run first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_order_layout);

        // The left toolbar button goes through onBackPressed, so it also drops the held fragment
        // references.
        binding.toolbar.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    @Override
    public void showSubscriptionOrders(String from) {
        // An empty sid sends the user to login with request code 10002 instead of showing the
        // order list.
        if (TextUtils.isEmpty(CloudPrefs.getInstance().getWpsSid())) {
            ActivityLauncher.launchLogin(this, 10002);
        } else {
            // "from" carries the caller's getOrderType() value, e.g. "CenterFragment" or
            // "FontOrderFragment", into the order fragment's arguments.
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            subscribeOrderFragment = (SubscribeOrderFragment)ARouter.getInstance()
                    .build("/payPay/pay/view/order/fragment/SubscriptionOrderFragment")
                    .navigation(this);
            subscribeOrderFragment.setArguments(bundle);
            replaceFragmentWithAnim(R.id.pdf_converter_subscription_order, subscribeOrderFragment);

            binding.toolbar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_mine_order_title));
            // The right button, which opens the web order page, is set only when the remote trial
            // config reports isINR(). Otherwise it keeps whatever text it had; removeFragments and
            // showPrivilegeDescription blank it.
            TrialConfig config = CloudControl.getInstance().getFirebaseObject(TrialConfig.class);
            if (config.isINR()) {
                binding.toolbar.setRightButtonText(getString(R.string.pdf_pay_editor_pay_method_more_order));
                binding.toolbar.setOnRightButtonTextClickListener(v -> {
                    PayTmPayActivity.launch(
                            this,
                            "https://www.pdf-suite.example/subscription/",
                            getString(R.string.pdf_pay_editor_pay_method_more_order)
                    );
                });
            }
        }
    }

    @Override
    public void showPrivilegeDescription() {
        privilegeFragment = (PrivilegeDescriptionFragment) ARouter.getInstance()
                .build("/payPay/pay/view/order/fragment/PrivilegeDescriptionFragment")
                .navigation(this);
        replaceFragmentWithAnim(R.id.pdf_converter_subscription_order, privilegeFragment);

        binding.toolbar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_privilege_description_title));
        // Clears a right button left over from the order list page.
        binding.toolbar.setRightButtonText("");
    }

    @Override
    public void onBackPressed() {
        // super runs first so the framework handles the back press before the fragment references
        // are dropped.
        super.onBackPressed();
        removeFragments();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also clears references here. removeFragments tolerates running again from
        // onBackPressed because each field is null-checked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeFragments();
        }
        return super.onKeyDown(keyCode, event);
    }
}
