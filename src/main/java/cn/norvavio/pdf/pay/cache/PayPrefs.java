/*
 * Single access point to a KeyValueStore of payment preferences: a count and a time of Google
 * purchase cancellations or failures, a free-trial optimization flag and a flag for showing the
 * report-message dialog. The one instance is built by the holder class on the first getInstance
 * call, and its constructor takes the store's context from ShareApplication.getInstance(), so that
 * instance must exist by then. Each getter passes its default to the store: 0, 0L, true or an
 * empty string.
 */
package cn.norvavio.pdf.pay.cache;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.preference.KeyValueStore;

public class PayPrefs {

    private KeyValueStore store;

    private PayPrefs() {
        ShareApplication app = ShareApplication.getInstance();
        store = new KeyValueStore(app);
    }

    public static final PayPrefs getInstance() {
        return PayPrefs.InstanceHolder.INSTANCE;
    }

    //google取消或失败次数
    public final static String KEY_CANCEL_OR_FAIL_NUM = "pref_editor_pay_cancel_or_fail_num";

    //google取消或失败时间
    public final static String KEY_CANCEL_OR_FAIL_TIME = "pref_editor_pay_cancel_or_fail_time";

    //是否开启Google免费试用
    public final static String KEY_OPTIMIZE_GOOGLE_FREE_TRIAL = "pref_editor_optimize_google_free_trail";

    //是否显示举报消息
    public final static String KEY_REPORT_MSG_DIALOG_SHOW = "pref_editor_report_msg_dialog_show";

    /**
     * Passes "" as the default; the cast expects a String to be stored under the key.
     */
    public String getString(String key) {
        return (String) this.store.get(key, "");
    }

    public void putString(String key, String value) {
        this.store.put(key, value);
    }

    //缓存google取消或失败次数
    public void setCancelOrFailNum(int num) {
        store.put(KEY_CANCEL_OR_FAIL_NUM, num);
    }

    //缓存google取消或失败时间
    public void setCancelOrFailTime(Long time) {
        store.put(KEY_CANCEL_OR_FAIL_TIME, time);
    }

    //优化google免费时间
    public void setOptimizeGoogleFreeTrail(boolean status) {
        store.put(KEY_OPTIMIZE_GOOGLE_FREE_TRIAL, status);
    }

    public boolean isOptimizeGoogleFreeTrail() {
        return (Boolean) store.get(KEY_OPTIMIZE_GOOGLE_FREE_TRIAL, true);
    }

    public int getCancelOrFailNum() {
        return (int) this.store.get(KEY_CANCEL_OR_FAIL_NUM, 0);
    }

    public Long getCancelOrFailTime() {
        return (Long) this.store.get(KEY_CANCEL_OR_FAIL_TIME, 0L);
    }

    public boolean isReportMsgDialogShow() {
        return (boolean) store.get(KEY_REPORT_MSG_DIALOG_SHOW, true);
    }

    public void disableReportMsgDialog() {
        this.store.put(KEY_REPORT_MSG_DIALOG_SHOW, false);
    }

    /**
     * INSTANCE is created when this nested class is first initialized, which happens on the first
     * getInstance call, and class initialization makes that creation happen once without explicit
     * locking.
     */
    private static final class InstanceHolder {
        private static final PayPrefs INSTANCE = new PayPrefs();
    }
}
