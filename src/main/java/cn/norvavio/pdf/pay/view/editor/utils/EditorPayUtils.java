/*
 * Static helpers for the editor pay flow. They cover four things: a persisted count of cancelled
 * or failed payments that gates a promo, a server query whose answer removes a cached key, Google
 * Play services checks, and a membership-period test. recordLaunchCount and shouldShowPromo share
 * the count and window time kept in PayPrefs. When the report-message dialog flag is off, the
 * first does nothing and the second returns false.
 */
package cn.norvavio.pdf.pay.view.editor.utils;

import android.app.Activity;

import app.io.AppLog;
import okhttp3.Call;

import cn.norvavio.pdf.pay.bean.PayCommon;
import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.cache.PayPrefs;
import cn.norvavio.pdf.pay.dialog.GooglePlayPermissionDialog;
import cn.norvavio.pdf.pay.view.editor.listener.PlayServicesDialogListener;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.network.http.callback.RequestCallback;
import cn.norvavio.pdf.share.network.http.callback.parser.StringParser;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.GsonHolder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class EditorPayUtils {
    /**
     * 记录取消订阅或者支付失败次数
     */
    public static void recordLaunchCount() {
        PayPrefs payPrefs = PayPrefs.getInstance();

        if (!payPrefs.isReportMsgDialogShow()) {
            return;
        }

        if (payPrefs.getCancelOrFailNum() >= 3) {
            //  达到三次后不再记录
            return;
        }

        long cancelOrFailTime = payPrefs.getCancelOrFailTime();
        long nowTime = System.currentTimeMillis();
        int betweenDays = DateUtils.daysBetween(System.currentTimeMillis(), cancelOrFailTime);
        // The first cancel or failure of a window records when the window starts.
        if (payPrefs.getCancelOrFailNum() == 0) {
            payPrefs.setCancelOrFailTime(nowTime);
        }
        // When daysBetween returns more than 1, the count resets to 0 and the window starts now;
        // the increment below then makes the count 1.
        if (betweenDays > 1) {
            payPrefs.setCancelOrFailNum(0);
            payPrefs.setCancelOrFailTime(nowTime);
        }
        payPrefs.setCancelOrFailNum(payPrefs.getCancelOrFailNum() + 1);
    }

    /**
     * Queries whether the free product was bought for payFrom, then removes the CloudPrefs key
     * named by the response's data. A failed request is ignored.
     */
    public static void fetchEditorConfig(String payFrom) {
        MemberUtils.queryHasBuyFreeProd(payFrom,
                new RequestCallback<PayCommon>(new StringParser()) {
                    @Override
                    public void onFailure(Call requestError, int i) {

                    }

                    @Override
                    public void onResponse(PayCommon payCommon) {
                        AppLog.debug("click", GsonHolder.getGson().toJson(payCommon));
                        if (payCommon != null) {
                            CloudPrefs.getInstance().removeKey(payCommon.getData());
                        }
                    }
                });
    }

    /**
     * Returns true when Play services report SUCCESS. Otherwise it shows the permission dialog
     * with the given listener and returns false, so the caller must wait for the listener.
     */
    public static boolean checkGooglePlayServices(Activity activity, PlayServicesDialogListener clickListener) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            return true;
        }

        GooglePlayPermissionDialog dialog = new GooglePlayPermissionDialog(activity);
        dialog.show();
        dialog.setListener(clickListener);
        return false;
    }

    public static boolean isInSubscribePeriod() {
        //  当前时间在会员的有效时间内
        return (System.currentTimeMillis()>CloudPrefs.getInstance().getNowTime())
                && (CloudPrefs.getInstance().getMemberTime() > System.currentTimeMillis());
    }

    /**
     * The promo shows only when the dialog flag is set, daysBetween is below 1 and at least two
     * cancels or failures were counted. For example, a count of 2 in the current window gives
     * true, while a count of 1 gives false.
     */
    public static boolean shouldShowPromo() {
        PayPrefs payPrefs = PayPrefs.getInstance();
        boolean needShow = payPrefs.isReportMsgDialogShow();
        long cancelOrFailTime = payPrefs.getCancelOrFailTime();
        int betweenDays = DateUtils.daysBetween(System.currentTimeMillis(), cancelOrFailTime);
        int cancelOrFailNum = payPrefs.getCancelOrFailNum();
        return needShow &&  betweenDays < 1 && cancelOrFailNum >= 2;
    }

    /**
     * Same test as checkGooglePlayServices, but it uses the application context and shows no
     * dialog.
     */
    public static boolean isGooglePlayAvailable() {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ShareApplication.getInstance());
        return result == ConnectionResult.SUCCESS;
    }
}
