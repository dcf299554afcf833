/*
 * Profile tab that creates its view model only when first shown and keeps the membership area in
 * step with the member cache. It listens for member changes only while its view exists, refreshes
 * the same UI from cached values on every resume, and turns route events from MyProfileVM into
 * AppLauncher calls.
 */
package cn.norvavio.pdf.fillsign.main.myprofile;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.common.view.LazyFragment;
import cn.norvavio.pdf.fillsign.databinding.MyProfileBinding;
import cn.norvavio.pdf.fillsign.main.myprofile.launch.AppLauncher;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.cache.SubscriptMemberObservable;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.util.Date;

public class MyProfileFragment extends LazyFragment<MyProfileBinding> implements SubscriptMemberObservable.SubscriptObserver {
    private MyProfileVM viewModel;
    private AppLauncher storeLauncher;

    public static MyProfileFragment newInstance() {
        return new MyProfileFragment();
    }

    @Override
    protected void onInvisible() {
    }

    /**
     * Runs only on showings after the first, because LazyFragment sends the first one to lazyLoad,
     * so the first display of this screen is not logged here.
     */
    @Override
    protected void onVisible() {
        //center界面展示统计
        Analytics.logScreen(getActivity(), "center");
        ShareEventReporter.getInstance().trackScreenShow("center");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_profile;
    }

    private void observeRouteEvent() {

        // The fragment is the lifecycle owner; flags other than the three below are ignored.
        viewModel.getRouteEvent().observe(this, routeFlag -> {
            String url;
            String pkgName;
            switch (routeFlag) {
                case "to_pdf":
                    pkgName = "cn.norvavio.pdf";
                    url = "https://play.google.com/store/apps/details?" +
                            "id=cn.norvavio.pdf&referrer=utm_source%3Dfillsetting";
                    break;
                case "to_converter":
                    pkgName = "com.kmo.pdf.converter";
                    url = "https://play.google.com/store/apps/details?" +
                            "id=com.kmo.pdf.converter&referrer=utm_source%3DFillmoreapp";
                    break;
                case "to_edit":
                    pkgName = "com.kmo.pdf.editor";
                    url = "https://play.google.com/store/apps/details?" +
                            "id=com.kmo.pdf.editor&referrer=utm_source%3DFillmoreapp";
                    break;
                default:
                    return;
            }
            // The package name goes to AppLauncher together with the store URL, which carries a
            // utm_source referrer.
            storeLauncher.openAppOrUrl(requireContext(), pkgName, url);
        });
    }

    /**
     * Handles three states. A member_time of 0 means no membership is recorded: the upgrade action
     * shows and the edit button is hidden. A current member gets a non-clickable expiry line dated
     * yyyy-MM-dd and a fully enabled edit button. Otherwise the membership has lapsed: a reload
     * action shows and the edit button is dimmed to half opacity.
     */
    private void updateMemberState(long member_time, boolean isMember) {
        // A post from onChanged can run after the fragment is detached, and without a context the
        // resource lookups below would fail.
        if (getContext() == null) {
            return;
        }
        if (member_time == 0) {
            getBinding().actionButton.setText(R.string.membership_text_upgrade);
            getBinding().actionButton.setTextColor(getResources().getColor(R.color.gray));
            getBinding().actionButton.setClickable(true);
            getBinding().editButton.setVisibility(View.GONE);
            getBinding().placeholder.setVisibility(View.VISIBLE);
        } else if (isMember) {
            String info = String.format("%s: %s", getResources().getString(R.string.membership_member_expires_prefix), DateUtils.formatDate(new Date(member_time), "yyyy-MM-dd"));
            getBinding().actionButton.setText(info);
            getBinding().actionButton.setTextColor(getResources().getColor(R.color.gray));
            getBinding().actionButton.setBackground(null);
            // MyProfileVM.onUpgradeClick also checks the text and acts only on the upgrade or
            // reload labels, so this expiry text opens nothing.
            getBinding().actionButton.setClickable(false);
            ViewBindingAdapters.bindEnable(getBinding().editButton, true);
            getBinding().editButton.setAlpha(1.0f);
            getBinding().editButton.setVisibility(View.VISIBLE);
            getBinding().editButton.setClickable(false);
            getBinding().placeholder.setVisibility(View.GONE);
        } else {
            getBinding().actionButton.setText(R.string.membership_text_reload);
            getBinding().actionButton.setTextColor(getResources().getColor(R.color.theme_accent));
            getBinding().actionButton.setBackground(getResources().getDrawable(R.drawable.shape_stroke_primary_transparent_white_transparent));
            getBinding().actionButton.setClickable(true);

            getBinding().editButton.setAlpha(0.5f);
            getBinding().editButton.setVisibility(View.VISIBLE);
            getBinding().editButton.setClickable(true);
            getBinding().placeholder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChanged(long member_time, boolean isMember) {
        // Posted so the view updates run on the main thread whatever thread the observable
        // notifies on.
        MainThreadHandler.getInstance().post(() -> updateMemberState(member_time, isMember));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before the binding is inflated and removed before the view is torn down,
        // which ties notifications to the view's lifetime.
        MemberUtils.getObservable().registerObserver(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        MemberUtils.getObservable().unregisterObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the cached values directly, so the state is correct on return even if no change
        // notification arrived while paused.
        updateMemberState(CloudPrefs.getInstance().getMemberTime(), MemberUtils.isMember());
    }

    @Override
    protected void lazyLoad() {
        // Scoped to the fragment, so the view model and its routeEvent outlive view recreation,
        // while this method runs again for each new view.
        viewModel = ViewModelProviders.of(this).get(MyProfileVM.class);
        getBinding().setVm(viewModel);
        storeLauncher = new AppLauncher();

        observeRouteEvent();
    }

}
