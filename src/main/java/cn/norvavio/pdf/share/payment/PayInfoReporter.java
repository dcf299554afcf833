/*
 * Sends a payment status event to Facebook App Events for a user. The single shared instance keeps
 * its logger behind a SoftReference, so the logger is rebuilt from the application context
 * whenever it has been cleared. Calls with no user id are logged locally and sent nowhere.
 */
package cn.norvavio.pdf.share.payment;

import android.os.Bundle;
import android.text.TextUtils;

import app.io.AppLog;

import cn.norvavio.pdf.share.ShareApplication;

import com.facebook.appevents.AppEventsLogger;

import java.lang.ref.SoftReference;

public final class PayInfoReporter {
    public static PayInfoReporter instance = new PayInfoReporter();
    private final String tag = PayInfoReporter.class.getSimpleName();
    private SoftReference<AppEventsLogger> loggerRef;

    private PayInfoReporter() {
    }

    /**
     * Builds a logger when none is held or the soft reference has been cleared under memory
     * pressure.
     */
    private AppEventsLogger getLogger() {
        if (loggerRef == null || loggerRef.get() == null) {
            loggerRef = new SoftReference<>(AppEventsLogger.newLogger(ShareApplication.getInstance()));
        }
        return loggerRef.get();
    }

    public void reportPayInfo(String uid, boolean isPay, boolean needRenew) {
        // TextUtils.isEmpty treats null and "" alike, so neither is reported.
        if (TextUtils.isEmpty(uid)) {
            AppLog.debug(tag, "UserId is empty");
            return;
        }
        Bundle params = new Bundle();
        params.putBoolean("pay_status", isPay);
        params.putBoolean("subscription_status", needRenew);
        params.putString("user_id", uid);
        // The three parameters are sent under the fixed event name.
        getLogger().logEvent("wps_pdf_editor_pay_info", params);
    }
}
