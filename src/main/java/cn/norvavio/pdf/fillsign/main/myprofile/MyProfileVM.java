/*
 * View model for the profile tab: bindable badge flags, the user's name, id and avatar, and a
 * routeEvent string that the fragment maps to external app launches. Badge flags come from shared
 * preferences and are cleared the first time the matching entry is clicked. User fields start as
 * placeholder strings and are replaced by registry events, and a null event restores the
 * placeholders. Every reset also refreshes SKU pricing unless the app is the PDF flavor.
 */
package cn.norvavio.pdf.fillsign.main.myprofile;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import app.io.AppLog;
import okhttp3.Call;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.login.session.UserSessionManager;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.cache.PicCodeChecker;
import cn.norvavio.pdf.pay.data.SkuResponse.SkuData;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.pay.view.fill.FillSubscribeActivity;
import cn.norvavio.pdf.reader.gate.ShareGate;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.observer.ObserverEvent;
import cn.norvavio.pdf.share.observer.ObserverRegistry;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.GsonHolder;
import cn.norvavio.pdf.share.util.SharedPrefs;

import com.alibaba.android.arouter.launcher.ARouter;

public class MyProfileVM extends AndroidViewModel implements ObserverRegistry.ObserverListener {

    public ObservableBoolean converterBadge = new ObservableBoolean(true);
    public ObservableBoolean editBadge = new ObservableBoolean(true);
    public ObservableField<String> nickName = new ObservableField<>();
    public ObservableField<String> userId = new ObservableField<>();
    public ObservableField<String> userIcon = new ObservableField<>();

    private MutableLiveData<String> routeEvent = new MutableLiveData<>();
    /**
     * The "new" badge flags are read once per view model and default to true until the entry has
     * been clicked.
     */
    private boolean editNewFlag = SharedPrefs.getInstance().getBoolean("profile_edit_new", true);
    private boolean converterNewFlag;

    public MyProfileVM(@NonNull Application application) {
        super(application);
        editBadge.set(editNewFlag);
        converterNewFlag = SharedPrefs.getInstance().getBoolean("profile_converter_new", true);
        converterBadge.set(converterNewFlag);
        // Placeholders are set before registering, so the screen shows defaults until a user event
        // arrives.
        resetUserInfo();
        // Registration comes before the cached user is dispatched so that the dispatch can reach
        // this instance; onCleared removes the registration.
        ObserverRegistry.getInstance().registerObserver(this);
        ObserverEvent observerEvent = UserSessionManager.getInstance().getCachedUser();
        if (observerEvent != null) {
            ObserverRegistry.getInstance().dispatch(observerEvent);
        }
    }

    private void resetUserInfo() {
        nickName.set(getApplication().getResources().getString(R.string.profile_nickname));
        userId.set(getApplication().getResources().getString(R.string.profile_id));
        userIcon.set(null);
        loadSkuInfo();
    }

    /**
     * A null event means no user: it restores the placeholder strings and reloads SKU info. A
     * non-null event overwrites all three fields.
     */
    @Override
    public void onEvent(ObserverEvent event) {
        if (event == null) {
            resetUserInfo();
            return;
        }
        nickName.set(event.getNickName());
        userId.set(event.getUserId());
        userIcon.set(event.getUserIcon());
    }

    public void onUpgradeClick(View view) {
        EventTracker.getInstance().logPremiumMyClick();
        String upgradeTips = view.getContext().getString(R.string.membership_text_upgrade);
        // Acts only when the clicked TextView shows the upgrade or reload label that
        // MyProfileFragment sets; the expiry label falls through, though the click is still logged
        // above. The view must be a TextView.
        if (upgradeTips.contentEquals(((TextView)view).getText()) || view.getContext().getResources().getString(R.string.membership_text_reload).contentEquals(((TextView)view).getText())) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "my_downup");
            FillSubscribeActivity.startPayPageWithBundle(view.getContext(),bundle);
        }
    }

    public void onVipClick(View view) {
        // Logged-in users go to the member center with 2; others go to the purchase page tagged
        // "center".
        if (PicCodeChecker.isLoggedIn()){
            MemberCenterActivity.launch(2);
        }else {
            FontPurchaseActivity.launch("center");
        }
    }

    public void onMemberOpenClick(View view) {
        // The member center opens only when loginIfNeeded returns true.
        if (PicCodeChecker.loginIfNeeded(true,view.getContext())) {
            MemberCenterActivity.launch(1);
        }
    }

    public void onTopUpClick(View view) {
        EventTracker.getInstance().logPremiumTopClick();
        Bundle bundle = new Bundle();
        bundle.putString("from", "my_topup");
        FillSubscribeActivity.startPayPageWithBundle(view.getContext(),bundle);
    }

    public void onAboutClick(View view) {
        ARouter.getInstance().build("/main/shell/Profile/FillAboutActivity").navigation();
    }

    public void onEditProfileClick(View v) {
        // Navigation happens only when ShareGate calls next, so the gate decides whether the edit
        // screen opens at all.
        ShareGate.getInstance().guardWithShare(v, new ShareGate.Continuation() {
            @Override
            public void next() {
                ARouter.getInstance().build("/main/profile/edit/EditUserInfoActivity").navigation();
            }
        });
    }

    public void onFeedbackClick(View v) {
        ARouter.getInstance().build("/user/AboutFeedBackProblemActivity").navigation();
    }

    public void onLoginClick(View v) {
        // The login state picks the destination: user info when logged in, otherwise the login
        // screen.
        ARouter.getInstance().build(ActivityLauncher.isLoggedIn() ? "/user/login/UserInfoActivity" : "/pdfLogin/account/LoginActivity").navigation();
    }

    public void onConverterClick(View v) {
        // The first click clears the badge and persists that, so later instances start without it;
        // the route event fires on every click.
        if (converterNewFlag) {
            SharedPrefs.getInstance().putBoolean2("profile_converter_new", false);
            converterBadge.set(false);
        }
        routeEvent.setValue("to_converter");
    }

    public void onEditClick(View v) {
        if (editNewFlag) {
            SharedPrefs.getInstance().putBoolean2("profile_edit_new", false);
            editBadge.set(false);
        }
        routeEvent.setValue("to_edit");
    }

    public void onSettingClick(View v) {
        ARouter.getInstance().build("/main/profile/edit/setting/SettingActivity").navigation();
    }

    public void onPdfClick(View v) {
        routeEvent.setValue("to_pdf");
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        ObserverRegistry.getInstance().unregisterObserver(this);
    }

    public MutableLiveData<String> getRouteEvent() {
        return routeEvent;
    }

    /**
     * Skipped in the PDF flavor. On success the SKU data is stored as JSON under
     * "editor_gp_sku_info_key" and logged; failures are ignored, which leaves any previously
     * stored value in place.
     */
    public void loadSkuInfo() {
        if(AppFlavorUtil.isPdf(ShareApplication.getInstance())){
            return;
        }
        MemberUtils.queryPriceGroup(new RequestCallback<SkuData>(new StringParser()) {
            @Override
            public void onSuccess(SkuData response) {
                PreferenceStore.putString("editor_gp_sku_info_key", GsonHolder.getGson().toJson(response));
                AppLog.debug("click", GsonHolder.getGson().toJson(response));
            }

            @Override
            public void onFailure(Call error, int errorCode) {
            }
        });
    }
}
