/*
 * Shared base for the member center panels. It inflates one layout, binds the order, privilege and
 * restore-purchase buttons, shows the user's name and avatar, and listens to a PayController for
 * restore and payment results. Subclasses supply getOrderType, refreshState and loadOrders.
 * onViewCreated loads user info and binds listeners before creating the controller, onStart calls
 * refreshState each time the fragment starts, and onPaySuccess reloads orders. Loading dialogs are
 * shown and dismissed through the host activity, cast to MemberCenterActivity.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.callback.PayStateListener;
import cn.norvavio.pdf.pay.google.PayController;
import cn.norvavio.pdf.pay.databinding.MemberSubscriptionBindingBase;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.center.OrderPageNavigator;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.account.UserInfoStore;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.GlideUtils;
import cn.norvavio.pdf.share.util.NetworkUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public abstract class BaseOrderFragment extends BaseFragment<MemberSubscriptionBindingBase> implements PayStateListener {

    /**
     * Set by configure. The click handlers check it for null, so clicks before configure do
     * nothing.
     */
    protected OrderPageNavigator navigator;
    /**
     * Created in onViewCreated and released in onDestroy. Restore clicks can only arrive after
     * onViewCreated has bound the listeners, by which point it exists.
     */
    private PayController subscriptionHelper;

    private void logPageView() {
        ShareEventReporter.getInstance().trackHomePageEntry(getActivity(), 22371);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_order_main_layout;
    }

    public abstract String getOrderType();

    /**
     * Each button that needs the network returns early when checkNetworkAvailable reports no
     * connection.
     */
    public void bindListeners() {
        binding.subscriptionOrder.setOnClickListener(v -> {
            if (!NetworkUtils.checkNetworkAvailable(ShareApplication.getInstance(), true)) {
                return;
            }
            if (null != navigator) {
                // Passes this panel's order type so the order list knows which panel opened it.
                navigator.showSubscriptionOrders(getOrderType());
            }
        });

        binding.privilegeDescription.setOnClickListener(v -> {
            if (null != navigator) {
                navigator.showPrivilegeDescription();
            }
        });

        binding.restorePurchase.setOnClickListener(view -> {
            if (!NetworkUtils.checkNetworkAvailable(ShareApplication.getInstance(), true)) {
                return;
            }
            // Restoring needs a session: an empty sid opens login with request code 10002;
            // otherwise the controller's onResume is invoked with the activity.
            if (TextUtils.isEmpty(CloudPrefs.getInstance().getWpsSid())) {
                ActivityLauncher.launchLogin(getActivity(), 10002);
            } else {
                subscriptionHelper.onResume(getActivity());
            }
        });
    }

    public abstract void refreshState();

    public void loadUserInfo() {
        // When logged in, the name and avatar arrive asynchronously from UserInfoStore, keyed by
        // account email. A null result leaves both views as they were.
        if (ActivityLauncher.isLogin()) {
            String accountEmail = CloudPrefs.getInstance().getAccountEmail();
            UserInfoStore.getInstance().loadUser(userInfo -> {
                if (userInfo != null) {
                    binding.userName.setText(userInfo.getUserName());

                    GlideUtils.loadUrl(getActivity(), userInfo.getAvatarUrl(), binding.userAvatar,
                            GlideUtils.circleRequestOptions());
                }
            }, accountEmail);
        } else {
            // Signed out: a sign-in prompt and the default avatar, circle-cropped and disk-cached
            // as a decoded resource.
            binding.userName.setText(R.string.pdf_pay_account_user_sign_status);
            RequestOptions options = new RequestOptions()
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideUtils.loadResource(getActivity(), R.drawable.defult_header, binding.userAvatar, options);
        }
    }

    public abstract void loadOrders();

    @Override
    public void onPayStart() {

    }

    @Override
    public void onPayError(int errorCode) {
        // getActivity is null once the fragment is detached. A callback can arrive after that, so
        // the dismiss is skipped.
        if (null != getActivity()) {
            ((MemberCenterActivity)getActivity()).dismissLoadingDialog();
        }
    }

    @Override
    public void onPaySuccess() {
        if (null != getActivity()) {
            ((MemberCenterActivity)getActivity()).dismissLoadingDialog();
        }

        // Reloads after a successful payment so the membership or font display reflects it.
        loadOrders();
    }

    @Override
    public void onRestoreStart() {
        if (null != getActivity()) {
            ((MemberCenterActivity)getActivity()).showLoadingDialog(true);
        }
    }

    /**
     * Only stores the reference, so it can be called before or after the fragment is added.
     */
    public void configure(OrderPageNavigator navigator) {
        this.navigator = navigator;
    }

    protected void updateBackground(boolean member) {
        // Returns without change when detached, because the drawables are read through the
        // activity.
        if (null == getActivity()) return;
        if (member) {
            binding.memberCard.setBackground(getActivity().getResources().getDrawable(R.drawable.fill_sign_subscription_bg));
        } else {
            binding.memberCard.setBackground(getActivity().getResources().getDrawable(R.drawable.fill_sign_subscription_gray_bg));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if the view was never created.
        if (subscriptionHelper != null) {
            subscriptionHelper.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logPageView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips the refresh when detached, since subclasses read resources and the host.
        if (getActivity() == null) {
            return;
        }
        refreshState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadUserInfo();
        bindListeners();
        subscriptionHelper = new PayController(false);
        // Registered right after creation so restore and payment callbacks reach this fragment.
        subscriptionHelper.setStateListener(this);
    }
}
