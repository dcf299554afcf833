/*
 * Membership panel: shows whether the account's subscription is active and until when, and on
 * reload rechecks an expired membership with the server. refreshState draws from the expiry and
 * last-try times stored in CloudPrefs, with no request. loadOrders checks the network, then calls
 * restoreMembership, which queries only when the stored expiry has passed and redraws from the
 * expiry returned. The font entry of the shared layout is hidden here.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Date;

@Route(path = "/payPay/pay/view/order/fragment/SubscriptionMainFragment")
public class CenterFragment extends BaseOrderFragment {

    private void restoreMembership() {
        CloudPrefs cloudPrefs = CloudPrefs.getInstance();
        long expireTime = cloudPrefs.getMemberTime();
        // A stored expiry still ahead means there is nothing to restore, so no request is sent and
        // no loading state is shown.
        if (expireTime < System.currentTimeMillis()) {
            showLoading(false);
            MemberUtils.checkPermitAndNotify(CloudPrefs.getInstance().getAccountEmail(), new MemberUtils.ExpireCallback() {
                @Override
                public void onSuccess(long expireTime) {
                    loadContent();
                    // Example: an expiry one day ahead gives the colored card and the text
                    // "<prefix> <date><suffix>", with the prefix depending on the editor flavor.
                    // An expiry at or before now gives the gray card, the no-subscription text and
                    // a not-recoverable toast.
                    if (expireTime > System.currentTimeMillis()) {
                        binding.memberCard.setBackground(getResources().getDrawable(R.drawable.fill_sign_subscription_bg));
                        String time = DateUtils.formatDate(new Date(Long.valueOf(expireTime)));
                        binding.memberStatus.setText(String.format("%s %s%s", AppFlavorUtil.isEditor(ShareApplication.getInstance())
                                ? getResources().getString(R.string.pdf_pay_editor_member_permission_vip_time)
                                : getResources().getString(R.string.pdf_pay_member_permission_vip_time), time
                                , getResources().getString(R.string.pdf_pay_member_permission_vip_maturity)));
                    } else {
                        binding.memberCard.setBackground(getResources().getDrawable(R.drawable.fill_sign_subscription_gray_bg));
                        binding.memberStatus.setText(getResources().getString(R.string.pdf_pay_member_permission_no_vip_subscription));
                        ToastUtils.showShort(getContext(), getResources().getString(R.string.pdf_pay_member_permission_no_recoverable));
                    }
                }

                @Override
                public void onFailure() {
                    // A failure shows the not-recoverable toast; an exception shows the shared
                    // module's no-network message instead.
                    loadContent();
                    ToastUtils.showShort(getContext(), getResources().getString(R.string.pdf_pay_member_permission_no_recoverable));
                }

                @Override
                public void onException() {
                    loadContent();
                    ToastUtils.showLong(getContext(), getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
                }
            });
        }
    }

    @Override
    public String getOrderType() {
        return CenterFragment.class.getSimpleName();
    }

    @Override
    public void refreshState() {
        CloudPrefs cloudPrefs = CloudPrefs.getInstance();
        long expireTime = cloudPrefs.getMemberTime();
        long lastTryTime = cloudPrefs.getNowTime();
        // Active only when now is past the stored last-try time and before the expiry. For
        // example, lastTry=1000, expire=5000, now=3000 is active; now=500 shows the gray card even
        // though the expiry is ahead.
        if (System.currentTimeMillis() > lastTryTime && expireTime > System.currentTimeMillis()) {
            binding.memberCard.setBackground(getResources().getDrawable(R.drawable.fill_sign_subscription_bg));
            String time = DateUtils.formatDate(new Date(Long.valueOf(expireTime)));
            // This path always uses the non-editor prefix string.
            binding.memberStatus.setText(String.format("%s %s%s", getResources().getString(R.string.pdf_pay_member_permission_vip_time), time
                    , getResources().getString(R.string.pdf_pay_member_permission_vip_maturity)));
        } else {
            binding.memberCard.setBackground(getResources().getDrawable(R.drawable.fill_sign_subscription_gray_bg));
            binding.memberStatus.setText(getResources().getString(R.string.pdf_pay_member_permission_no_vip_subscription));
        }
    }

    @Override
    public void loadUserInfo() {
        super.loadUserInfo();
        // Hides the font entry that the shared layout contains; FontOrderFragment shows it
        // instead.
        binding.myFontLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadOrders() {
        // With no network nothing is reloaded and the current display stays.
        if (!NetworkUtils.checkNetworkAvailable(ShareApplication.getInstance(), true)) {
            return;
        }
        restoreMembership();
    }
}
