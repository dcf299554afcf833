/*
 * Keeps account, session, cloud-storage and premium flags in two stores behind one lazily built
 * singleton. Most values go through a KeyValueStore with a fixed key and default. A private
 * SharedPreferences file holds the UI flags, the per-dialog comment counters and the strings
 * prefixed by account mode. The constructor reads ShareApplication.getInstance(), so the first
 * getInstance call must come after ShareApplication.onCreate has set that instance.
 * clearAccountInfo removes only the signed-in details, while resetAccount empties the whole
 * KeyValueStore and leaves the SharedPreferences file as it is.
 */
package cn.norvavio.pdf.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norvavio.pdf.share.preference.KeyValueStore;
import cn.norvavio.pdf.share.util.ActivityLauncher;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.SystemUtils;

public class CloudPrefs {

    /**
     * Holds the recent-icon, cloud-share and comment-dialog flags and the mode-prefixed strings;
     * neither resetAccount nor clearAccountInfo touches it.
     */
    private SharedPreferences prefs;
    /**
     * Backs every typed getter and setter below. Each getter casts the stored value, so a key must
     * always be written with the same type its getter reads.
     */
    private KeyValueStore store;

    private CloudPrefs() {
        ShareApplication app = ShareApplication.getInstance();
        store = new KeyValueStore(app);
        prefs = app.getSharedPreferences("wps_cloud_file_info", Context.MODE_PRIVATE);
    }

    public boolean isOneDrive(){
        return (boolean) store.get("one_drive", false);
    }

    public boolean isFeatureDisabled() {
        // Returns false whatever is stored.
        return false;
    }

    public boolean isGoogleFreeProd() {
        return (boolean) store.get("pref_editor_google_free_prod", false);
    }

    public void setGoogleFreeProd(Boolean value) {
        store.put("pref_editor_google_free_prod", value);
    }

    public boolean isEditEnterPremium() {
        return (boolean) store.get("pref_editor_edit_enter_premium", false);
    }

    public void setEditEnterPremium(boolean value) {
        store.put("pref_editor_edit_enter_premium", value);
    }

    public boolean isConverterPremium() {
        return (boolean) store.get("pref_converter_enter_premium", false);
    }

    public void setConverterPremium(boolean value) {
        store.put("pref_converter_enter_premium", value);
    }

    public boolean isFreeTryGot(){
        return (boolean) store.get("pref_editor_free_getfreetry", false);
    }

    public String getEditInstallFrom(){
        return (String)store.get("pref_editor_edit_install_from", "");

    }

    public String getEditLoginModel(){
        return (String)store.get("pref_editor_edit_login_model", "");
    }

    public void setEditLoginModel(String value) {
        store.put("pref_editor_edit_login_model", value);
    }

    public Long getFreeTrailDate(){
        // Multiplies the stored value by 1000, so a stored 1500 is read back as 1500000. The
        // setter stores its argument as given, so it must be passed the value before scaling.
        return (Long) store.get("_pref_editor_free_trail_date_path", 0L) * 1000;
    }

    public void setFreeTrailDate(Long value) { store.put("_pref_editor_free_trail_date_path", value);}

    public String getFreeTrailPath(){
        return (String)store.get("_pref_editor_free_trail_path", "");
    }

    public void setFreeTrailPath(String value) { store.put("_pref_editor_free_trail_path", value);}

    private static final class SingletonHolder {
        /**
         * The JVM runs this initializer once, on the first getInstance call, so only one instance
         * is ever built.
         */
        private static final CloudPrefs instance = new CloudPrefs();
    }

    public static final CloudPrefs getInstance() {
        return SingletonHolder.instance;
    }

    public void removeKey(String key) {
        store.remove(key);
    }

    public String getAccountMode() {
        return (String)store.get("account_mode", "");
    }

    public void setAccountMode(String value) {
        store.put("account_mode", value);
    }

    public String getWpsRegion() {
        return (String)store.get("pref_pdf_account_wps_region", "");
    }

    public void setWpsRegion(String value) {
        store.put("pref_pdf_account_wps_region", value);
    }

    public void setEditorFillParam(String value){
        store.put("editor_fill_param", value);
    }

    public String getEditorFillParam(){
        return (String)store.get("editor_fill_param", "");
    }

    public boolean isAccountValid(){
        return ActivityLauncher.checkAccount();
    }

    public String getWpsSid() {
        return (String)store.get("wps_sid", "");
    }

    public void setWpsSid(String value) {
        store.put("wps_sid", value);
    }

    public String getAccountEmail() {
        return (String)store.get("account_email", "");
    }

    public void setAccountEmail(String value) {
        store.put("account_email", value);
    }

    public String getAccountName() {
        // When no name has been saved, the device model stands in.
        return (String)store.get("account_name", SystemUtils.getDeviceModel());
    }

    public void setAccountName(String value) {
        store.put("account_name", value);
    }

    public void setHeaderUrl(String value) {
        store.put("header_url", value);
    }

    public String getHeaderUrl() {
        return (String)store.get("header_url", "");
    }

    public String getCloudGroupInfo() {
        return (String)store.get("wps_cloud_group_info_value", "");
    }

    public void setCloudGroupInfo(String value) {
        store.put("wps_cloud_group_info_value", value);
    }

    public long getMemberTime() {
        // 0 means no member time was stored.
        return (long)store.get("pref_pdf_member_time_value", 0l);
    }

    public void setMemberTime(long value) {
        store.put("pref_pdf_member_time_value", value);
    }

    public long getNowTime() {
        return (long)store.get("pref_pdf_now_time_value", 0l);
    }

    public void setNowTime(long value) {
        // Stores the value minus 60000; for example 120000 is saved as 60000.
        store.put("pref_pdf_now_time_value", value - 1000 * 60);
    }

    public long getReplaceInstall(){
        return (long)store.get("replace_install", 0l);
    }

    public long getCloudSpaceTotalSize() {
        // This large default is returned until a total size has been saved.
        return (long)store.get("pref_pdf_cloud_space_total_size", 10000000000l);
    }

    public void setCloudSpaceTotalSize(long value) {
        store.put("pref_pdf_cloud_space_total_size", value);
    }

    public long getCloudSpaceUsedSize() {
        return (long)store.get("PREF_PDF_CLOUD_SPACE_USED_SIZE", 0l);
    }

    public void setCloudSpaceUsedSize(long value) {
        store.put("PREF_PDF_CLOUD_SPACE_USED_SIZE", value);
    }


    public void setDropBoxUser(String value) {
        store.put("drop_box_user_value", value);
    }

    public void setDropBoxToken(String value) {
        store.put("drop_box_token_value", value);
    }

    public String getDropBoxToken() {
        return (String)store.get("drop_box_token_value", "");
    }

    public void setGoogleDriveEmail(String value) {
        store.put("google_drive_email", value);
    }

    public boolean isRecentlyIconShown() {
        return prefs.getBoolean("_pref_recently_icon_key", false);
    }

    public void setRecentlyIconShown(boolean value) {
        prefs.edit().putBoolean("_pref_recently_icon_key", value).apply();
    }

    public boolean isCloudShare() {
        return prefs.getBoolean("_pref_cloud_share_key", false);
    }

    public void setCloudShare(boolean value) {
        prefs.edit().putBoolean("_pref_cloud_share_key", value).apply();
    }

    /**
     * Reads through the singleton rather than this object, and the local prefs hides the field.
     * The dialog shows only when the open count is at least 10, daysBetween gives at most 3, and
     * the dialog has not been dismissed. For example, a count of 12 with daysBetween at 2 and no
     * dismissal returns true.
     */
    public boolean shouldShowComment(int dialogId) {
        CloudPrefs prefs = CloudPrefs.getInstance();
        long firstOpenAppDate = prefs.getFirstOpenAppTime(dialogId);
        int openAppCount = prefs.getOpenAppCount(dialogId);
        int daysBetween = DateUtils.daysBetween(System.currentTimeMillis(), firstOpenAppDate);
        return openAppCount >= 10 && daysBetween <= 3 && !prefs.isFirstCommentDismissed(dialogId);
    }

    /**
     * Removes eight account keys. Account mode, region, third-party tokens and premium flags other
     * than the Google free product survive.
     */
    public void clearAccountInfo() {
        store.remove("wps_sid");
        store.remove("account_email");
        store.remove("account_name");
        store.remove("pref_pdf_member_time_value");
        store.remove("pref_pdf_now_time_value");
        store.remove("pref_editor_google_free_prod");
        store.remove("pref_pdf_cloud_space_total_size");
        store.remove("PREF_PDF_CLOUD_SPACE_USED_SIZE");
    }

    public void resetAccount() {
        // Empties the KeyValueStore, including keys that clearAccountInfo keeps.
        store.clear();
    }

    public boolean hasGoogleAccount() {
        return !TextUtils.isEmpty((String)store.get("google_account", ""));
    }

    public boolean hasDropBoxToken() {
        return !TextUtils.isEmpty(getDropBoxToken());
    }

    public void setShowCommentDialog(boolean value) {
        int versionCode = ShareApplication.getInstance().getVersionCode();
        // The key starts with the version code, so each version code keeps its own flag.
        prefs.edit().putBoolean(versionCode + "_pref_show_comment_dialog_key",
                value).apply();
    }


    public boolean isFirstCommentDismissed(int dialogId) {
        return prefs.getBoolean(dialogId + "_pref_first_comment_dialog_dismiss", false);
    }

    public int getOpenAppCount(int dialogId) {
        return prefs.getInt(dialogId + "_pref_open_app_count", 0);
    }

    public long getFirstOpenAppTime(int dialogId) {
        return prefs.getLong(dialogId + "_pref_first_open_app_time", 0L);
    }

    /**
     * Returns the account mode joined to the key, or null while no mode is set. For example, mode
     * "a" with key "_x" gives "a_x".
     */
    private String prefixKey(String key) {
        String mode = getAccountMode();
        if (TextUtils.isEmpty(mode)) {
            return null;
        }

        return mode + key;
    }

    /**
     * Returns null while no account mode is set, and "" when a mode is set but the prefixed key
     * was never written.
     */
    public String getPrefixedString(String key) {
        key = prefixKey(key);
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        return prefs.getString(key, "");
    }

    /**
     * With no account mode the value is dropped, so a later read finds nothing.
     */
    public void putPrefixedString(String key, String value) {
        key = prefixKey(key);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        prefs.edit().putString(key, value).apply();
    }

    /** The signed-in user's id; login keeps it under the account email key. */
    public String getUserId() {
        return getAccountEmail();
    }

    public String getSessionId() {
        return getWpsSid();
    }

    /** Forgets the signed-in session and its account details. */
    public void clearSession() {
        clearAccountInfo();
    }

    public boolean isGoogleDriveEnabled() {
        return hasGoogleAccount();
    }

    public boolean isDropboxEnabled() {
        return hasDropBoxToken();
    }

    public boolean isOneDriveEnabled() {
        return isOneDrive();
    }

    /** The last annotation style the user drew with, as JSON; "" when none was saved. */
    public String getAnnotDrawJson() {
        return (String) store.get("annot_draw_json", "");
    }

    public void setAnnotDrawJson(String json) {
        store.put("annot_draw_json", json);
    }

    public void remove(String key) {
        removeKey(key);
    }
}
