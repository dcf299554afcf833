/*
 * Font purchase panel: fetches the purchasable font config, caches it, then checks font products
 * against the account until one is owned. loadOrders, and refreshState when MemberUtils has no
 * first product yet, start queryFontInfo. That call shows the host's loading dialog, and each
 * response path dismisses it. checkFontOrders posts the first remaining item's product id and
 * colors the member card from the answer; on a negative answer it removes that item and recurses,
 * walking the list front to back. The subscription block is hidden and the font entry is shown.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.cache.FontPackageCache;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.model.PayFontInfo;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.util.List;

public class FontOrderFragment extends BaseOrderFragment {

    private void queryFontInfo() {
        if (null != getActivity()) {
            ((MemberCenterActivity)getActivity()).showLoadingDialog(true);
        }
        MemberUtils.queryPurchaseConfig(new RequestCallback<PayFontInfo>(new StringParser()) {
            @Override
            public void onSuccess(PayFontInfo fontInfo) {
                if (null != getActivity()) {
                    ((MemberCenterActivity)getActivity()).dismissLoadingDialog();
                }

                // A null response or null data leaves the cache and card unchanged. Valid data is
                // cached under key 0 before the check starts.
                if (fontInfo != null && fontInfo.getData() != null) {
                    FontPackageCache.getElementType().put(0, fontInfo);
                    checkFontOrders(fontInfo.getData());
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, int status) {
                if (null != getActivity()) {
                    ((MemberCenterActivity)getActivity()).dismissLoadingDialog();
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e) {
                if (null != getActivity()) {
                    ((MemberCenterActivity)getActivity()).dismissLoadingDialog();
                }
            }
        });
    }

    private void checkFontOrders(List<PayFontInfo.FontItem> data) {
        // Ends the recursion; an empty list leaves the card as it was last set.
        if (data.isEmpty()) return;
        PayFontInfo.FontItem element = data.get(0);

        // Example: for items [A, B, C] where A is not owned and B is owned, two requests are sent,
        // A is removed, and the card goes gray and then member-colored, stopping at B.
        MemberUtils.postMemberProduct(CloudPrefs.getInstance().getAccountEmail(), element.getProductId(), new MemberUtils.PermitCheckCallback() {
            @Override
            public void onResult(long time, boolean preferred) {
                updateBackground(preferred);

                if (null != getActivity()) {
                    ((MemberCenterActivity)getActivity()).dismissLoadingDialog();
                }

                // The toast depends only on the returned time having passed, not on preferred, so
                // it can appear once for each item checked.
                if (time < System.currentTimeMillis() && null != getContext()) {
                    ToastUtils.showShort(getContext(), getString(R.string.pdf_pay_member_permission_no_recoverable));
                }

                if (!preferred /* no permission */) {
                    // Removes the item from the list that was passed in, then checks the new head.
                    data.remove(0);
                    checkFontOrders(data);
                }
            }

            @Override
            public void onError(okhttp3.Call call, int status) {
                if (null != getActivity()) {
                    ((MemberCenterActivity)getActivity()).dismissLoadingDialog();
                }
            }
        });
    }

    @Override
    public String getOrderType() {
        return FontOrderFragment.class.getSimpleName();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        binding.myFontLayout.setOnClickListener(v -> {
            ShareEventReporter.getInstance().trackMyFontClick();
            // Launches only when a navigator is configured, although the launch itself does not
            // use it.
            if (null != navigator) {
                FontPurchaseActivity.launch("me_font");
            }
        });

        // Must follow super.bindListeners, because setting a click listener makes a view clickable
        // again.
        binding.privilegeDescription.setClickable(false);
    }

    @Override
    public void refreshState() {
        // With no stored product, the full query runs; otherwise the card is colored from the
        // stored products without a request.
        if (null == MemberUtils.getFirstProduct()) {
            loadOrders();
        } else {
            updateBackground(MemberUtils.hasStoredProducts());
        }
    }

    @Override
    public void loadUserInfo() {
        super.loadUserInfo();
        binding.subscriptionLayout.setVisibility(View.GONE);
        binding.myFontLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadOrders() {
        queryFontInfo();
    }
}
