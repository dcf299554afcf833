/*
 * Computes membership and trial display state for the "mine" screen from CloudPrefs and
 * MemberUtils, and provides click handlers that report events and either navigate or post
 * dismissEvent for the fragment. refreshVipStatus works from cached preference values, while
 * refreshMemberState asks the server through queryVipExpiry. When no active membership is found,
 * both fall back to checkVipFreeDays and then recompute showFreeTrial. The pdf flavor returns
 * early from the refresh and SKU methods. Share targets are loaded on a background task and
 * published to shareItemsLiveData by a posted runnable, which onCleared removes.
 */
package cn.norvavio.pdf.user.modelview;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import base.lib.core.DebugConfig;
import app.io.AppLog;
import app.io.task.TaskExecutor;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.model.VipTrialInfo;
import cn.norvavio.pdf.pay.data.SkuResponse.SkuData;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.pay.view.editor.EditorSubscribeActivity;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.cloudcontrol.model.PdfEditorGuide;
import cn.norvavio.pdf.share.cloudcontrol.model.TrialConfig;
import cn.norvavio.pdf.share.debug.DebugActivity;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.action.ShareUtils;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.ui.widgets.sharing.target.ShareTarget;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.GsonHolder;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.user.R;

import java.util.Date;
import java.util.List;

public class MineFragmentModeView extends AndroidViewModel {
    public ObservableField<Integer> badgeCount = new ObservableField<>();
    public ObservableField<String> dayText = new ObservableField<>();
    public ObservableField<String> statusText = new ObservableField<>();
    public ObservableField<String> expiryText = new ObservableField<>();
    public ObservableBoolean isVipVisible = new ObservableBoolean();
    public ObservableBoolean isVip = new ObservableBoolean();
    public ObservableBoolean isTrial = new ObservableBoolean();
    public ObservableBoolean isMemberOnly = new ObservableBoolean();
    public ObservableField<String> memberTimeText = new ObservableField<>();

    public ObservableField<Boolean> isNotDebug = new ObservableField<>(false);

    /**
     * Receives the list loaded by onShareClick; observers build the share UI from it.
     */
    public MutableLiveData<List<ShareTarget>> shareItemsLiveData = new MutableLiveData<>();
    /**
     * Posted false by the top-up and terms clicks, and true by an upgrade click while logged out;
     * the observer decides what each value means.
     */
    public MutableLiveData<Boolean> dismissEvent = new MutableLiveData<>();

    private List<ShareTarget> shareItems;
    private Listener listener;
    /**
     * Starts as the editor-flavor check and is recomputed by updateFreeTrialVisibility after each
     * membership refresh.
     */
    public ObservableField<Boolean> showFreeTrial;

    public MineFragmentModeView(@NonNull Application application) {
        super(application);

        isNotDebug.set(!DebugConfig.IS_RELEASE);
        showFreeTrial = new ObservableField<>(AppFlavorUtil.isEditor(getApplication()));
    }

    /**
     * Trial info is parsed from the JSON stored under CloudPrefs' free-trial path. A positive
     * free-day count shows the trial at once; otherwise the server is asked, and its success also
     * leads to showTryOutTime.
     */
    private void checkVipFreeDays() {
        if (!AppFlavorUtil.isEditor(ShareApplication.getInstance())) {
            return;
        }
        VipTrialInfo vipTrialInfo = GsonHolder.fromJson2(CloudPrefs.getInstance().getFreeTrailPath(), VipTrialInfo.class);
        if (vipTrialInfo != null && vipTrialInfo.getVipFreeDays() > 0) {
            showTryOutTime();
        } else {
            MemberUtils.queryFreePermit(new MemberUtils.FreePermitCallback() {
                @Override
                public void onSuccess(VipTrialInfo info) {
                    showTryOutTime();
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onException() {
                    ToastUtils.showLong(getApplication(), getApplication().getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
                }
            });
        }

    }

    private void showTryOutTime() {
        long freeTrialDate = CloudPrefs.getInstance().getFreeTrailDate();
        // Only a trial date in the future changes anything. In that case isVip is cleared while
        // isVipVisible and isTrial are set, and expiryText becomes the trial label followed
        // directly by the date. Otherwise every field keeps its value.
        if (freeTrialDate > System.currentTimeMillis()) {
            String dateString = DateUtils.formatDate(new Date(CloudPrefs.getInstance().getFreeTrailDate()));
            isVip.set(false);
            isVipVisible.set(true);
            isTrial.set(true);
            expiryText.set(String.format("%s%s", getApplication().getResources().getString(R.string.pdf_user_member_permission_try_out_time), dateString));
        }
    }

    private void updateFreeTrialVisibility() {
        boolean isFree = CloudPrefs.getInstance().isGoogleFreeProd();
        // All five conditions must hold: editor flavor, not a Google free product, not VIP, and
        // both cloud flags true. A single false condition, such as isVip being true, hides the
        // free-trial entry.
        showFreeTrial.set(AppFlavorUtil.isEditor(ShareApplication.getInstance()) && !isFree && !isVip.get() && CloudControl.getInstance().getFirebaseObject(TrialConfig.class).ismSkuFreeTrial() &&
                CloudControl.getInstance().getOnlineParamsObject(PdfEditorGuide.class).isShowMeFreeTrial());
    }

    /**
     * Sets all three flags and both texts from the expiry time. Because isVip is now true, the
     * final updateFreeTrialVisibility call always hides the free-trial entry.
     */
    private void showVipExpiry(long time) {
        String dateString = DateUtils.formatDate(new Date(Long.valueOf(time)));
        isVipVisible.set(true);
        isVip.set(true);
        isTrial.set(true);
        expiryText.set(String.format("%s%s", dateString, getApplication().getResources().getString(R.string.pdf_user_member_permission_vip_maturity)));
        memberTimeText.set(String.format("%s %s", getApplication().getResources().getString(R.string.pdf_user_member_permission_member_time), dateString));
        updateFreeTrialVisibility();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reports three events before opening the editor subscription page.
     */
    public void onSubscribeClick(View view) {
        ShareEventReporter.getInstance().trackPremiumTopClick();
        ShareEventReporter.getInstance().trackUserCenterSimple(23);
        ShareEventReporter.getInstance().trackLoginEntrance(153);
        EditorSubscribeActivity.start(view.getContext());
    }

    public void onTopUpClick(View view) {
        ShareEventReporter.getInstance().trackUserCenterSimple(92);
        dismissEvent.postValue(false);
    }

    public void onAboutClick(View view) {
        ShareEventReporter.getInstance().trackUserCenterSimple(22);
        ARouter.getInstance().build("/main/about/EditorAboutActivity").navigation(view.getContext());
    }

    public void onFeedbackClick(View view) {
        ARouter.getInstance().build("/user/AboutFeedBackProblemActivity").navigation(view.getContext());
    }

    public void onSettingsClick(View view) {
        ShareEventReporter.getInstance().trackUserCenterSimple(19);
        ARouter.getInstance().build("/document/setting/activity").navigation(view.getContext());
    }

    public void onDebugClick(View view) {
        DebugActivity.launch(view.getContext());
    }

    public void onFontClick(View view) {
        ShareEventReporter.getInstance().trackUserCenterSimple(24);
        // Logged-in users open the member center with argument 2; others go to font purchase with
        // the "me_font" source tag.
        if (ActivityLauncher.isLoggedIn()) {
            MemberCenterActivity.launch(2);
        } else {
            FontPurchaseActivity.launch("me_font");
        }
    }

    public void queryVipExpiry(String memberId) {
        MemberUtils.checkPermitAndNotify(memberId, new MemberUtils.ExpireCallback() {
            @Override
            public void onSuccess(long time) {
                // A future expiry shows the membership. A past one clears the three flags, checks
                // for trial days and recomputes the free-trial entry. onFailure changes nothing.
                if (time > System.currentTimeMillis()) {
                    showVipExpiry(time);
                } else {
                    isVipVisible.set(false);
                    isTrial.set(false);
                    isVip.set(false);
                    checkVipFreeDays();
                    updateFreeTrialVisibility();
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onException() {
                ToastUtils.showLong(getApplication(), getApplication().getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
            }
        });
    }

    public void onTermsClick(View view) {
        ShareEventReporter.getInstance().trackUserCenterSimple(91);
        dismissEvent.postValue(false);
    }

    // Publishes the loaded share targets
    private Runnable refreshRunnable = () -> shareItemsLiveData.postValue(shareItems);

    public void onShareClick(View view) {
        final Context appContext = view.getContext().getApplicationContext();
        // The query runs off the main thread, and only the resulting list is handed back through
        // refreshRunnable.
        TaskExecutor.execute(() -> {
            shareItems = ShareUtils.queryShareTargets(appContext);

            MainThreadHandler.getInstance().post(refreshRunnable);
        });
    }

    public void onUpgradeClick(View view) {
        if (ActivityLauncher.isLoggedIn()) {
            ShareEventReporter.getInstance().trackLoginEntrance(153);
            MemberCenterActivity.launch(1);
        } else {
            dismissEvent.postValue(true);
        }
    }

    public void onCloseClick(View view) {
        if (listener != null) listener.onAction();
    }

    @Override
    public void onCleared() {
        // Drops a pending publish so shareItemsLiveData is not posted to after the view model is
        // cleared.
        MainThreadHandler.getInstance().removeCallback(refreshRunnable);
        super.onCleared();
    }

    public interface Listener {
        void onAction();
    }

    public void queryMemberSku() {
        // The pdf flavor never queries SKUs. A null result is not stored, so an earlier cached
        // value survives.
        if (AppFlavorUtil.isPdf(ShareApplication.getInstance())) return;
        MemberUtils.queryPriceGroup(new RequestCallback<SkuData>(new StringParser()) {
            @Override
            public void onSuccess(SkuData results) {
                if (null != results) {
                    String skuJson = GsonHolder.getGson().toJson(results);
                    PreferenceStore.putString("editor_gp_sku_info_key", skuJson);
                    AppLog.debug("click", GsonHolder.getGson().toJson(results));
                }
            }

            @Override
            public void onError(okhttp3.Call error, int errcode) {
            }
        });
    }

    /**
     * The pdf flavor is skipped. With an email, the server query is asynchronous, so the
     * updateFreeTrialVisibility below runs at once with the current isVip, and the callback
     * recomputes it when the answer arrives.
     */
    public void refreshMemberState() {
        if (AppFlavorUtil.isPdf(ShareApplication.getInstance())) return;
        final String memberId = CloudPrefs.getInstance().getAccountEmail();
        if (!TextUtils.isEmpty(memberId)) {
            queryVipExpiry(memberId);
        } else {
            isVip.set(false);
        }
        updateFreeTrialVisibility();
    }

    public void refreshVipStatus() {
        // The pdf flavor is always shown as a member-only VIP, with the VIP section and trial
        // hidden. It returns before the free-trial update.
        if (AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
            isMemberOnly.set(true);
            isVip.set(true);
            isTrial.set(false);
            isVipVisible.set(false);
            return;
        }
        CloudPrefs cloudPrefs = CloudPrefs.getInstance();
        // Uses cached values only: the current time must be past getNowTime() and getMemberTime()
        // must be in the future. For example, with a member time one day ahead, all three flags
        // are set, expiryText is the date, a space, then the maturity string, and memberTimeText
        // is the label, a space, then the date. Both other branches clear the flags and look for
        // trial days.
        if (System.currentTimeMillis() > cloudPrefs.getNowTime()) {
            if (cloudPrefs.getMemberTime() > System.currentTimeMillis()) {
                isVip.set(true);
                isVipVisible.set(true);
                isTrial.set(true);
                String dateString = DateUtils.formatDate(new Date(Long.valueOf(cloudPrefs.getMemberTime())));
                expiryText.set(String.format("%s %s", dateString, getApplication().getResources().getString(R.string.pdf_user_member_permission_vip_maturity)));
                memberTimeText.set(String.format("%s %s", getApplication().getResources().getString(R.string.pdf_user_member_permission_member_time), dateString));
            } else {
                isVipVisible.set(false);
                isTrial.set(false);
                isVip.set(false);
                checkVipFreeDays();
            }
        } else {
            isVipVisible.set(false);
            isTrial.set(false);
            isVip.set(false);
            checkVipFreeDays();
        }
        // Runs on both non-pdf paths, so showFreeTrial always reflects the isVip value just set.
        updateFreeTrialVisibility();
    }
}
