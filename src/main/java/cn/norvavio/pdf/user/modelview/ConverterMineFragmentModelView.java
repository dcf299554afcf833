/*
 * Backs the converter's "mine" screen: click handlers record analytics events and then open other
 * screens, either directly or through ARouter paths. Sharing is two-step: onShareClick loads share
 * targets on a background task into shareItems, then posts refreshRunnable to the main thread,
 * which builds the dialog from them. onCleared removes that pending runnable. refreshMemberInfo
 * turns the stored account email and a server expiry time into isVip and the two date texts.
 * queryGooglePrice caches the price group as JSON in preferences.
 */
package cn.norvavio.pdf.user.modelview;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import base.lib.core.DebugConfig;
import app.io.AppLog;
import app.io.task.TaskExecutor;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.data.SkuResponse.SkuData;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.converter.ConverterSubscriptionActivity;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.action.ShareDialog;
import cn.norvavio.pdf.share.action.ShareUtils;
import cn.norvavio.pdf.share.analytics.FeedbackEventReporter;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.debug.DebugActivity;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.ui.widgets.sharing.target.ShareTarget;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.ActivityNavigator;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.GsonHolder;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.user.R;

import java.util.Date;
import java.util.List;

public class ConverterMineFragmentModelView extends BaseViewModel<BaseActivity> {
    public ObservableField<String> subtitle = new ObservableField<>();
    public ObservableField<String> memberTimeText = new ObservableField<>();
    public ObservableBoolean isVipVisible = new ObservableBoolean();
    public ObservableBoolean isVip = new ObservableBoolean();
    /**
     * True only in non-release builds; it is set once in the constructor from
     * DebugConfig.IS_RELEASE.
     */
    public ObservableField<Boolean> isNotDebug = new ObservableField<>(false);

    /**
     * Written by the background task in onShareClick and read by refreshRunnable on the main
     * thread; each share click replaces the list.
     */
    private List<ShareTarget> shareItems;
    /**
     * Optional; while it is null, onCloseClick does nothing.
     */
    private Listener listener;
    public ObservableField<String> vipMaturityText = new ObservableField<>();

    public ConverterMineFragmentModelView(BaseActivity context) {
        super(context);
        isNotDebug.set(!DebugConfig.IS_RELEASE);
        new MutableLiveData<>();
    }

    public void onResume() {

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reports a different event from onTopUpClick but opens the same subscription page with the
     * same "me_topup" source tag.
     */
    public void onSubscribeClick(View view) {
        FeedbackEventReporter.getInstance().trackPremiumMyClick();
        ConverterSubscriptionActivity.start(getActivity(), "me_topup");
    }

    public void onTopUpClick(View view) {
        FeedbackEventReporter.getInstance().trackPremiumTopClick();
        ConverterSubscriptionActivity.start(getActivity(), "me_topup");
    }

    public void onPrivacyClick(View view) {
        ShareEventReporter.getInstance().trackUserCenterSimple(92);
        ActivityNavigator.open(getActivity());
    }

    public void onAboutClick(View view) {
        ShareEventReporter.getInstance().trackUserCenterSimple(22);
        ARouter.getInstance().build("/main/about/EditorAboutActivity").navigation(view.getContext());
    }

    public void onFeedbackClick(View view) {
        FeedbackEventReporter.getInstance().trackMeCenterClick(22, "feedback");
        // The package name picks the feedback screen: only the one matching this literal gets the
        // converter feedback route plus an extra conversion event; every other package opens the
        // general feedback page.
        if (TextUtils.equals("com.kmo.pdf.converter", ShareApplication.getInstance().getPackageName())) {
            FeedbackEventReporter.getInstance().trackPoorConversion(74);
            ARouter.getInstance().build("/converter/feedback/ConverterFeedbackActivity").navigation(view.getContext());
        } else {
            ARouter.getInstance().build("/user/AboutFeedBackProblemActivity").navigation(view.getContext());
        }
    }

    public void onSettingsClick(View view) {
        FeedbackEventReporter.getInstance().trackMeCenterClick(21, "settings");
        ARouter.getInstance().build("/document/setting/activity").navigation(view.getContext());
    }

    /**
     * The early return keeps the debug screen from opening in release builds even if the view is
     * reachable.
     */
    public void onDebugClick(View view) {
        if (DebugConfig.IS_RELEASE) {
            return;
        }
        DebugActivity.launch(view.getContext());
    }

    public void onTermsClick(View view) {
        ShareEventReporter.getInstance().trackUserCenterSimple(91);
        ActivityNavigator.open(getActivity());
    }

    // Shows the share dialog once the share targets are loaded
    private Runnable refreshRunnable = () -> {
        // The activity may be gone by the time the posted runnable runs, so the dialog is skipped
        // rather than built on a null activity.
        if (getActivity() == null) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(getActivity(), shareItems);
        shareDialog.show();
        // The chosen target is reported by its label, then its share intent is started for result
        // with request code 1999, so the reply comes back to the activity.
        shareDialog.setOnItemSelectedListener(shareTarget -> {
            ShareEventReporter.getInstance().trackUserCenterAction(21, shareTarget.getLabel());
            getActivity().startActivityForResult(ShareUtils.createShareIntent(shareTarget), 1999);
        });
    };

    public void onShareClick(View view) {
        // The background task gets the application context rather than the view's, so the query
        // holds no reference to the view.
        final Context appContext = view.getContext().getApplicationContext();
        TaskExecutor.execute(() -> {
            shareItems = ShareUtils.queryShareTargets(appContext);

            // The dialog must be created on the UI thread, so the finished list is handed over by
            // posting refreshRunnable to the main-thread handler.
            MainThreadHandler.getInstance().post(refreshRunnable);
        });
    }

    public void onUpgradeClick(View view) {
        // Logged-in users go to the member center with argument 1; everyone else goes to login
        // with request code 10002.
        if (ActivityLauncher.isLoggedIn()) {
            ShareEventReporter.getInstance().trackLoginEntrance(153);
            MemberCenterActivity.launch(1);
        } else {
            ActivityLauncher.login(getActivity(), 10002);
        }
    }

    public void onCloseClick(View view) {
        if (listener != null) listener.onAction();
    }

    @Override
    public void onCleared() {
        // Drops a share post that has not yet run, so no dialog appears after the view model is
        // cleared.
        MainThreadHandler.getInstance().removeCallbackSafely(refreshRunnable);
        super.onCleared();
    }

    public interface Listener {
        void onAction();
    }

    /**
     * On success the SKU data is stored as JSON under "editor_gp_sku_info_key". On error nothing
     * happens and the previously stored value stays.
     */
    public void queryGooglePrice() {
        MemberUtils.queryPriceGroup(new RequestCallback<SkuData>(new StringParser()) {
            @Override
            public void onSuccess(SkuData results) {
                String skuJson = GsonHolder.getGson().toJson(results);
                PreferenceStore.putString("editor_gp_sku_info_key", skuJson);
                AppLog.debug("click", GsonHolder.getGson().toJson(results));
            }

            @Override
            public void onError(okhttp3.Call error, int errcode) {
            }
        });
    }

    public void refreshMemberInfo() {
        final String memberId = CloudPrefs.getInstance().getAccountEmail();
        // With no stored account email, isVip is cleared without any network call.
        if (!TextUtils.isEmpty(memberId)) {
            MemberUtils.checkPermitAndNotify(memberId, new MemberUtils.ExpireCallback() {
                @Override
                public void onSuccess(long time) {
                    long nowTime = CloudPrefs.getInstance().getNowTime();
                    // VIP requires both the current time to be past CloudPrefs.getNowTime() and
                    // the expiry to be in the future. For example, with the stored time an hour
                    // ago and the expiry a day ahead, isVip becomes true, vipMaturityText becomes
                    // the date followed directly by the maturity string, and memberTimeText
                    // becomes the label, a space, then the date. In every other case only isVip is
                    // cleared and the texts keep their old values.
                    if (System.currentTimeMillis() > nowTime) {
                        if (time > System.currentTimeMillis()) {
                            String dateString = DateUtils.formatDate(new Date(Long.valueOf(time)));
                            isVip.set(true);
                            vipMaturityText.set(String.format("%s%s", dateString, ShareApplication.getInstance().getResources().getString(R.string.pdf_user_member_permission_vip_maturity)));
                            memberTimeText.set(String.format("%s %s", ShareApplication.getInstance().getResources().getString(R.string.pdf_user_member_permission_member_time), dateString));
                        } else {
                            isVip.set(false);
                        }
                    } else {
                        isVip.set(false);
                    }
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onException() {
                    // onFailure leaves the state untouched, while an exception shows the
                    // no-network toast.
                    ToastUtils.showLong(ShareApplication.getInstance(), ShareApplication.getInstance().getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
                }
            });
        } else {
            isVip.set(false);
        }
    }
}
