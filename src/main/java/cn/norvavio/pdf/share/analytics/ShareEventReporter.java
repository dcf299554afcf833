/*
 * Translates UI action codes, page ids and purchase data into analytics events, sending them
 * through StatHelper, Analytics and, for screen views, NoOpLogger. Callers reach one lazily built
 * instance through getInstance, and the class keeps no fields; the only outside state it reads is
 * a page origin from PreferenceStore and a session id from CloudPrefs. Most methods switch on an
 * integer code and pick a fixed string. They then either log it once after the switch or log
 * inside a case and return early. Codes a method does not list usually produce no event, though a
 * few methods fall back to a default value instead.
 */
package cn.norvavio.pdf.share.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Base64;

import app.io.FileUtils;
import app.io.NoOpLogger;

import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.preference.PreferenceStore;

import java.util.AbstractMap;
import java.util.Map;

public class ShareEventReporter {

    /**
     * The holder is initialized only on the first getInstance call, and JVM class initialization
     * makes that creation happen exactly once, even across threads.
     */
    private static final class InstanceHolder {
        private static final ShareEventReporter INSTANCE = new ShareEventReporter();
    }

    public static ShareEventReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Reports where the opened document came from, based on the stored page origin.
    public void trackDocumentPageFrom() {
        // When no page origin has been stored, the default 22349 matches no case, so the event
        // reports "other". The same happens for any stored value outside 22342 to 22346.
        int pageFrom = PreferenceStore.getInteger("page_from_key", 22349);
        String event;
        switch (pageFrom) {
            case 22342:
                event = "recentDoc";
                break;

            case 22343:
                event = "allDoc";
                break;

            case 22344:
                event = "recentRec";
                break;

            case 22345:
                event = "cloud";
                break;

            case 22346:
                event = "appname";
                break;

            default:
                event = "other";
                break;
        }

        Analytics.logEventWithParam("document_click", "click", event);
    }

    public void trackPremiumTopClick() {
        Analytics.logEvent("center_premium_top_click");
    }

    public void trackMyFontClick() {
        Analytics.logEvent("center_myfont_myfont_click");
    }

    public void trackPrintClick() {
        // The print click is sent with an empty value; only the event name and the parameter key
        // carry information.
        Analytics.logEventWithParam("print", "click", "");
    }

    /**
     * Codes 152 to 154 select the entrance name; any other code returns without logging.
     */
    public void trackLoginEntrance(int type) {
        String event;
        switch (type) {
            case 152:
                event = "landingpage";
                break;

            case 153:
                event = "center";
                break;

            case 154:
                event = "editsave";
                break;

            default:
                return;
        }

        StatHelper.logEventParam("login_entrance",
                "entrance", event);
    }

    /**
     * The four codes pair two entry screens with two billing periods; for example, 146 gives
     * editsavemonth. Unknown codes log nothing.
     */
    public void trackPayTypeClick(int type) {
        String event;
        switch (type) {
            case 144:
                event = "landingpagemonth";
                break;

            case 145:
                event = "landingpageannual";
                break;

            case 146:
                event = "editsavemonth";
                break;

            case 147:
                event = "editsaveannual";
                break;

            default:
                return;
        }

        StatHelper.logEventParam("pay_type",
                "type", event);
    }

    /**
     * Codes 148 and 149 name a screen, and 150 and 151 name the same two screens with a close
     * suffix. Other codes are dropped.
     */
    public void trackFreeTrialClick(int type) {
        String event;
        switch (type) {
            case 148:
                event = "retainuser";
                break;

            case 149:
                event = "editsave";
                break;

            case 150:
                event = "retainuserclose";
                break;

            case 151:
                event = "editsaveclose";
                break;

            default:
                return;
        }

        StatHelper.logEventParam("freetrial_click", "click", event);
    }

    /**
     * TextUtils.isEmpty treats both a null and an empty session id as unlogged, so any non-empty
     * id counts as logged, whatever its content.
     */
    public void trackFreeTrialInfo() {
        String loginState;
        if (TextUtils.isEmpty(CloudPrefs.getInstance().getWpsSid())) {
            loginState = "unlogged";
        } else {
            loginState = "logged";
        }

        StatHelper.logEventParam("freetrial_info",
                "login", loginState);
    }

    public void trackFreeTrialShow() {
        Analytics.logEvent("freetrial_app_show");
    }

    public void trackFreeTrialGetSuccess() {
        Analytics.logEvent("freetrial_app_get_success");
    }

    public void trackFreeTrialGet() {
        Analytics.logEvent("freetrial_app_get_click");
    }

    public void trackFreeTrialClose() {
        Analytics.logEvent("freetrial_app_close_click");
    }

    /**
     * Unlike most methods here, an unknown code is not dropped: any value other than 222 to 224 is
     * reported as highprice.
     */
    public void trackFreeTrialCancel(int number) {
        String event;

        switch (number) {
            case 222:
                event = "clickmistake";
                break;

            case 223:
                event = "nocreditcard";
                break;

            case 224:
                event = "paymentmistake";
                break;

            default:
                event = "highprice";
                break;
        }

        StatHelper.logEventParam("vas_upsubscription_cancelpayment", "reason", event);
    }

    /**
     * The same name goes to Analytics as the screen_show item and to NoOpLogger under the same
     * tag, so both records carry an identical value.
     */
    public void trackScreenShow(String screenName) {
        Analytics.logEventWithParam("screen_show", "item", screenName);
        NoOpLogger.log("screen_show", screenName);
    }

    /**
     * A null activity returns before either report is made. Any page id outside 22342 to 22374 is
     * still reported, under the name unknown.
     */
    public void trackHomePageEntry(Activity activity, int pageId) {
        if (activity == null) {
            return;
        }

        String pageName;
        switch (pageId) {
            case 22342:
                pageName = "home";
                break;

            case 22343:
                pageName = "home_add";
                break;

            case 22344:
                pageName = "home_search";
                break;

            case 22345:
                pageName = "reading_search";
                break;

            case 22346:
                pageName = "home_info";
                break;

            case 22347:
                pageName = "home_share";
                break;

            case 22348:
                pageName = "select_document";
                break;

            case 22349:
                pageName = "scan";
                break;

            case 22350:
                pageName = "album";
                break;

            case 22351:
                pageName = "reading";
                break;

            case 22352:
                pageName = "pagemanage";
                break;

            case 22353:
                pageName = "convert";
                break;

            case 22354:
                pageName = "annotation";
                break;

            case 22355:
                pageName = "edit";
                break;

            case 22356:
                pageName = "fill";
                break;

            case 22357:
                pageName = "reading_share";
                break;

            case 22358:
                pageName = "saveas";
                break;

            case 22359:
                pageName = "bookmark_content";
                break;

            case 22360:
                pageName = "thumbnail";
                break;

            case 22361:
                pageName = "annotationList";
                break;

            case 22362:
                pageName = "docInfo";
                break;

            case 22363:
                pageName = "document";
                break;

            case 22364:
                pageName = "recentlyReceived";
                break;

            case 22365:
                pageName = "mobileDirectory";
                break;

            case 22366:
                pageName = "center";
                break;

            case 22367:
                pageName = "feedback";
                break;

            case 22368:
                pageName = "recommend";
                break;

            case 22369:
                pageName = "about";
                break;

            case 22370:
                pageName = "personinfo";
                break;

            case 22371:
                pageName = "my_font";
                break;

            case 22372:
                pageName = "get_premium";
                break;

            case 22373:
                pageName = "login";
                break;

            case 22374:
                pageName = "get_font";
                break;

            default:
                pageName = "unknown";
                break;
        }

        // The page is reported twice: first as a screen tied to the activity, then as a
        // screen_show event through getInstance, which returns this same singleton.
        Analytics.logScreen(activity, pageName);
        ShareEventReporter.getInstance().trackScreenShow(pageName);
    }

    public void trackFileRadarShow() {
        Analytics.logEvent("fileradar_page_show");
    }

    /**
     * The name is Base64-encoded from its bytes in the platform default charset, so it must not be
     * null. The page count is sent as a decimal string, and the changed flag becomes "1" or "0".
     * The space value is formatted by FileUtils and stored under the scan key.
     */
    public void trackDocumentInfo(String name, int pageNumber, boolean changed, long space) {
        Bundle params = new Bundle();
        params.putString("title",
                Base64.encodeToString(name.getBytes(), Base64.DEFAULT));
        params.putString("page", String.valueOf(pageNumber));
        params.putString("size", changed ? "1" : "0");
        params.putString("scan", FileUtils.formatFileSize(space));
        Analytics.logEvent("document_info", params);
    }

    /**
     * Any id other than 5, 6 or 7 keeps the cloud save-path string. The chosen resource is
     * resolved to text through the application before logging, so the reported value follows the
     * app's current resource configuration.
     */
    public void trackSaveAs(int id) {
        int stringId = R.string.als_save_as_cloud;
        switch (id) {
            case 5:
                stringId = R.string.als_save_as_mobile;
                break;
            case 6:
                stringId = R.string.als_save_as_sd;
                break;
            case 7:
                stringId = R.string.als_save_as_default;
                break;
            default:
                break;
        }
        // The generic saveas click is logged for every id, before the save-path event.
        Analytics.logEventWithParam("saveas", "click", "");
        StatHelper.logEventParam("saveas_save",
                "savepath", ShareApplication.getInstance().getString(stringId));
    }

    /**
     * A known click produces up to three events. The reading page click is always logged; codes
     * 41, 44 and 42 add a standalone event; and a string-resource event follows whenever a
     * resource was chosen. For example, 41 logs click addbookmark plus reading_bookmark but no
     * resource event, while 19 logs click settings plus the settings-enter resource event.
     */
    public void trackReadingPageClick(int id) {
        String param;
        // -1 means no string resource is reported for this click
        int stringId;
        String event = null;
        switch (id) {
            case 1:
                param = "search";
                stringId = R.string.als_reading_search_path;
                break;

            case 41:
                param = "addbookmark";
                event = "reading_bookmark";
                stringId = -1;
                break;

            case 40:
                param = "annotationlist";
                stringId = -1;
                break;

            case 44:
                param = "reflow";
                event = "text_reflow";
                stringId = -1;
                break;

            case 42:
                param = "menu";
                event = "reading_content";
                stringId = -1;
                break;

            case 12:
                param = "share";
                stringId = -1;
                break;

            case 19:
                param = "settings";
                stringId = R.string.als_reader_settings_enter;
                break;

            case 43:
                param = "more";
                stringId = R.string.als_reader_enter;
                break;

            case 45:
                param = "pagejump";
                stringId = -1;
                break;

            default:
                return;
        }

        StatHelper.logEventParam("reading_readingpage",
                "click", param);
        if (event != null) {
            Analytics.logEvent(event);
        }
        if (stringId != -1) {
            Analytics.logEventWithStringRes("reading", param, stringId);
        }
    }

    /**
     * Only codes 175 to 177 are reported; any other code returns silently.
     */
    public void trackDocumentClick(int type) {
        String event;
        switch (type) {
            case 175:
                event = "mobiledirectory";
                break;

            case 177:
                event = "search";
                break;

            case 176:
                event = "alldoc";
                break;

            default:
                return;
        }

        StatHelper.logEventParam("document_click", "click", event);
    }

    /**
     * Only codes 172 to 174 are reported; other codes log nothing.
     */
    public void trackHomeClick(int type) {
        String event;
        switch (type) {
            case 172:
                event = "recentlyreceived";
                break;

            case 173:
                event = "recent";
                break;

            case 174:
                event = "search";
                break;

            default:
                return;
        }

        StatHelper.logEventParam("home_click", "click", event);
    }

    /**
     * Codes 1, 2, 3, 8 and 9 reach the single appframe_alldoc log at the end, with 2 and 3 first
     * adding an app_frame resource event. Codes 4 to 7 and 11 log their own appframe_alldoc and
     * resource events and return early, so the final log does not run a second time for them.
     * Codes 4 to 7 also pass their own code on to trackDocumentClick.
     */
    public void trackAllDocClick(int type) {
        String event;
        switch (type) {
            case 1:
                event = "search";
                break;

            case 2:
                Analytics.logEventWithStringRes("app_frame", "allDoc", R.string.als_all_document_folder_phone);
                event = "phonefolder";
                break;

            case 3:
                Analytics.logEventWithStringRes("app_frame", "allDoc", R.string.als_all_document_folder_label);
                event = "labelfolder";
                break;

            case 4:
                Analytics.logEventWithStringRes("app_frame", "allDoc", R.string.als_wps_cloud_folder_wps_cloud);
                StatHelper.logEventParam("appframe_alldoc", "click", "wpscloud");
                trackDocumentClick(4);
                return;

            case 5:
                Analytics.logEventWithStringRes("app_frame", "allDoc", R.string.als_wps_cloud_folder_google_drive);
                StatHelper.logEventParam("appframe_alldoc", "click", "googledrive");
                trackDocumentClick(5);
                return;

            case 6:
                Analytics.logEventWithStringRes("app_frame", "allDoc", R.string.als_wps_cloud_folder_one_drive);
                StatHelper.logEventParam("appframe_alldoc", "click", "onedrive");
                trackDocumentClick(6);
                return;

            case 7:
                Analytics.logEventWithStringRes("app_frame", "allDoc", R.string.als_wps_cloud_folder_drop_box);
                StatHelper.logEventParam("appframe_alldoc", "click", "dropbox");
                trackDocumentClick(7);
                return;

            case 8:
                event = "listdoc";
                break;

            case 9:
                event = "listfilter";
                break;

            case 11:
                StatHelper.logEventParam("appframe_alldoc", "click", "sdcard");
                Analytics.logEventWithStringRes("app_frame", "allDoc", R.string.als_directory_external_sdcard);
                return;

            default:
                return;
        }

        StatHelper.logEventParam("appframe_alldoc", "click", event);
    }

    /**
     * Codes 215 to 217 and 219 to 221 are mapped; 218 and any other value produce no event.
     */
    public void trackFileOpen(int type) {
        String event;
        switch (type) {
            case 215:
                event = "recent";
                break;

            case 216:
                event = "alldoc";
                break;

            case 217:
                event = "cloudfile";
                break;

            case 219:
                event = "recentreceived";
                break;

            case 220:
                event = "mobiledirectory";
                break;

            case 221:
                event = "search";
                break;

            default:
                return;
        }

        StatHelper.logEventParam("file_open",
                "count", event);
    }

    /**
     * Codes 69 to 71 report the source, and 72 to 74 report the chosen quality; 72 to 75 each add
     * a resource event, and all of these return early. Codes 76 to 79 and 93 reach the final click
     * log, with 76 sending its share resource event first.
     */
    public void trackCompressClick(int type) {
        String param;

        switch (type) {
            case 93:
                param = "compress";
                break;

            case 69:
                param = "path|reading";
                StatHelper.logEventParam("tool_compress",
                        "source", param);
                return;

            case 70:
                param = "tool";
                StatHelper.logEventParam("tool_compress",
                        "source", param);
                return;

            case 71:
                param = "path|share";
                StatHelper.logEventParam("tool_compress",
                        "source", param);
                return;

            case 72:
                param = "highQuality";

                StatHelper.logEventParam("tool_compress",
                        "choose", param);
                Analytics.logEventWithStringRes("tools", "compression", R.string.als_public_choose_compress_high);
                return;

            case 73:
                param = "normalQuality";
                StatHelper.logEventParam("tool_compress",
                        "choose", param);
                Analytics.logEventWithStringRes("tools", "compression", R.string.als_public_choose_compress_normal);
                return;

            case 74:
                param = "lowQuality";
                StatHelper.logEventParam("tool_compress",
                        "choose", param);
                Analytics.logEventWithStringRes("tools", "compression", R.string.als_public_choose_compress_low);
                return;

            case 75:
                param = "open";

                StatHelper.logEventParam("tool_compress",
                        "click", param);
                Analytics.logEventWithStringRes("tools", "compression", R.string.als_public_compress_open);
                return;

            case 76:
                Analytics.logEventWithStringRes("tools", "compression", R.string.als_public_compress_share);
                param = "share";
                break;

            case 77:
                param = "recent";
                break;

            case 78:
                param = "cloud";
                break;

            case 79:
                param = "local";
                break;

            default:
                return;
        }

        StatHelper.logEventParam("tool_compress",
                "click", param);
    }

    /**
     * The app_frame share event, carrying the path read from args, is sent before the type is
     * checked. It is therefore logged even for unknown types, which then return without the
     * appframe_share event. args must not be null.
     */
    public void trackSharePathClick(int type, Bundle args) {
        String wpsPath = args.getString("data_bundle_fb_path_source_key");
        Analytics.logEventWithParam("app_frame", "share", wpsPath);
        String event;
        switch (type) {
            case 1:
                event = "searchResult";
                break;

            case 2:
                event = "path|phone";
                break;

            case 11:
                event = "path|sdcard";
                break;

            case 3:
                event = "path|label";
                break;

            case 26:
                event = "path|recentdoc";
                break;

            case 25:
                event = "path|alldoc";
                break;

            case 27:
                event = "path|recentrec";
                break;

            case 69:
                event = "reading";
                break;

            default:
                return;

        }

        StatHelper.logClickEvent("appframe_share",
                wpsPath, event);
    }

    /**
     * Each case logs both of its events and breaks, and nothing follows the switch, so unknown
     * sources log nothing. Only source 25 sends its path string as the Analytics value instead of
     * a string resource.
     */
    public void trackSearchSource(int source) {
        String searchSource;
        switch (source) {
            case 26:
                searchSource = "path|home";
                StatHelper.logEventParam("appframe_search",
                        "source", searchSource);
                Analytics.logEventWithStringRes("app_frame", "more", R.string.als_homepage_more_path_recentDoc);
                break;

            case 2:
                searchSource = "path|phone";
                StatHelper.logEventParam("appframe_search",
                        "source", searchSource);
                Analytics.logEventWithStringRes("app_frame", "search", R.string.als_app_frame_search);
                break;

            case 25:
                searchSource = "path|doc";
                StatHelper.logEventParam("appframe_search",
                        "source", searchSource);
                Analytics.logEventWithParam("app_frame", "more", searchSource);
                break;

            default:
                return;
        }
    }

    /**
     * The source string is sent unchanged to both sinks.
     */
    public void trackQuickShare(String source) {
        StatHelper.logEventParam("tool_quickshare",
                "source", source);
        Analytics.logEventWithParam("tools", "QuickShare", source);
    }

    /**
     * For the listed setting codes, the caller's status becomes the value under a parameter named
     * by the code; for example, 89 with status "1" logs statusLight = "1". Code 30 ignores status
     * and logs a clear click plus a resource event.
     */
    public void trackSettingsStatus(int functionCode, String status) {
        String event;
        switch (functionCode) {
            case 88:
                event = "statusLabel";
                break;

            case 90:
                event = "statusVolum";
                break;

            case 89:
                event = "statusLight";
                break;

            case 5:
                event = "statusgoogledrive";
                break;

            case 6:
                event = "statusonedrive";
                break;

            case 7:
                event = "statusdropbox";
                break;


            case 30:
                StatHelper.logEventParam("center_settings", "click", "clear");
                Analytics.logEventWithStringRes("app_frame", "clearList", R.string.als_settings_clear);
                return;

            default:
                return;
        }

        StatHelper.logEventParam("center_settings", event, status);
    }

    /**
     * Behaves like trackUserCenterAction with an empty extra, which only makes a difference for
     * code 21.
     */
    public void trackUserCenterSimple(int action) {
        trackUserCenterAction(action, "");
    }

    /**
     * Only codes 28 and 17 pick a string resource and reach the final Center login event after the
     * switch. Every other known code logs its own events and returns. extra is used only by code
     * 21, as the recommend click value.
     */
    public void trackUserCenterAction(int action, String extra) {
        int stringId;
        switch (action) {
            case 28:
                StatHelper.logEventParam("center_login", "click", "ok");
                stringId = R.string.als_wps_pdf_user_login_login_ok;
                break;

            case 29:
                StatHelper.logEventParam("center_login", "click", "register");
                return;

            case 17:
                StatHelper.logEventParam("center_me", "click", "login");
                stringId = R.string.als_settings_path_userCenter;
                break;

            case 18:
                StatHelper.logEventParam("center_me", "click", "personinfo");
                Analytics.logEventWithStringRes("Center", "profile", R.string.als_settings_path_userCenter);
                return;

            case 19:
                StatHelper.logEventParam("center_me", "click", "settings");
                Analytics.logEventWithStringRes("settings", "path", R.string.als_settings_path_userCenter);
                return;

            case 20:
                StatHelper.logEventParam("center_me", "click", "feedback");
                Analytics.logEventWithParam("feedback", "click", "");
                return;

            case 21:
                StatHelper.logEventParam("center_me", "click", "recommend");
                Analytics.logEventWithParam("recommend", "click", extra);
                return;

            case 22:
                StatHelper.logEventParam("center_me", "click", "about");
                Analytics.logEventWithStringRes("Center", "about", R.string.als_settings_path_userCenter);
                return;

            case 24:
                StatHelper.logEventParam("center_me", "click", "font");
                return;

            case 23:
                StatHelper.logEventParam("center_me", "click", "subscription");
                return;

            case 91:
                StatHelper.logEventParam("center_me", "click", "rate");
                return;

            case 92:
                StatHelper.logEventParam("center_me", "click", "check");
                return;

            default:
                return;
        }

        Analytics.logEventWithStringRes("Center", "login", stringId);
    }

    public void trackLoginPageClick(String click) {
        Analytics.logEventWithParam("login_page_click",
                "click", click);
    }

    public void trackLoginSuccess(String type) {
        Analytics.logEventWithParam("login_success_type",
                "type", type);
    }

    public void trackLoginFail(String type) {
        Analytics.logEventWithParam("login_fail_type",
                "status", type);
    }

    /**
     * String concatenation turns a null skuId into the text "null" rather than leaving a null
     * bundle value. The other three values are stored as given.
     */
    public void trackUpSubscriptionVip(String skuId, String type, String status, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("skuid", "" + skuId);
        bundle.putString("type", type);
        bundle.putString("status", status);
        bundle.putString("from", from);
        Analytics.logEvent("vas_upsubscription_vipnew", bundle);
    }

    /**
     * The status entry starts as successful, so any type other than 202 or 203 is reported as
     * successful. The entries are then passed to logEventEntries in skuid, status, from order.
     * bundle must not be null.
     */
    public void trackPaySubscription(int type, Bundle bundle) {
        Map.Entry<String, String>[] entries = new Map.Entry[3];
        entries[0] = new AbstractMap.SimpleEntry<>("skuid", bundle.getString("user_pay_sku_id"));
        entries[1] = new AbstractMap.SimpleEntry<>("from", bundle.getString("user_pay_form_path"));
        entries[2] = new AbstractMap.SimpleEntry<>("status", "successful");
        switch (type) {
            case 201:
                entries[2] = new AbstractMap.SimpleEntry<>("status", "successful");
                break;

            case 202:
                entries[2] = new AbstractMap.SimpleEntry<>("status", "fail");
                break;

            case 203:
                entries[2] = new AbstractMap.SimpleEntry<>("status", "cancel");
                break;

            default:
                break;
        }

        StatHelper.logEventEntries("vas_upsubscription_vipnew",
                entries[0], entries[2], entries[1]);
    }

    /**
     * Each known tool is logged twice under the same value: once as an edit annotation click and
     * once as a reading annotator click. Codes outside 138 to 143 log nothing.
     */
    public void trackAnnotationTool(int source) {
        String value;

        switch (source) {
            case 140:
                value = "highlight";
                break;

            case 142:
                value = "strikethrough";
                break;

            case 141:
                value = "underline";
                break;

            case 139:
                value = "ink";
                break;

            case 138:
                value = "note";
                break;

            case 143:
                value = "typewriter";
                break;

            default:
                return;
        }

        StatHelper.logEventParam("edit_annotation",
                "click", value);
        Analytics.logEventWithParam("reading_annotator",
                "click", value);
    }

    /**
     * true reports addfavorite and add; false reports deletefavorite and delete.
     */
    public void trackFavorite(boolean value) {
        StatHelper.logEventParam("appframe_favorite",
                "click", value ? "addfavorite" :
                        "deletefavorite");
        Analytics.logEventWithParam("app_frame", "favorite",
                value ? "add" : "delete");
    }

    /**
     * Only codes 86 and 87 are reported; other codes return silently.
     */
    public void trackLabelManageClick(int type) {
        String value;
        switch (type) {
            case 86:
                value = "labelManage";
                break;

            case 87:
                value = "filter";
                break;

            default:
                return;
        }

        StatHelper.logEventParam("appframe_label", "click",
                value);
    }

    /**
     * A null bundle leaves both paths as empty strings; otherwise each path is read from its own
     * key. Codes 13 to 16 pair the long-press source with one extra event carrying one of the two
     * paths, then return. Code 39 only reaches the shared source log after the switch.
     */
    public void trackLongPressAction(int type, Bundle bundle) {
        String wpsPath = "";
        String fbPath = "";

        if (bundle != null) {
            wpsPath = bundle.getString("data_bundle_dw_path_source_key");
            fbPath = bundle.getString("data_bundle_fb_path_source_key");
        }

        String value;
        switch (type) {
            case 15:
                value = "addlabel";
                StatHelper.logEventParam("appframe_longpress",
                        "source", value);
                Analytics.logEventWithParam("app_frame", "label", fbPath);
                return;

            case 14:
                value = "clear";
                StatHelper.logEventParam("appframe_longpress",
                        "source", value);
                Analytics.logEventWithParam("app_frame", "deleteDoc", wpsPath);
                return;

            case 13:
                value = "rename";
                StatHelper.logEventParam("appframe_longpress",
                        "source", value);
                Analytics.logEventWithParam("app_frame", "renameDoc", wpsPath);
                return;

            case 39:
                value = "quickShare";
                break;

            case 16:
                value = "longimage";
                StatHelper.logEventParam("appframe_longpress",
                        "source", value);
                Analytics.logEventWithParam("tools", "PDF2image", fbPath);
                return;

            default:
                return;
        }

        StatHelper.logEventParam("appframe_longpress",
                "source", value);
    }

    /**
     * Both codes report the label name read from the bundle: 85 under newlabelname with an extra
     * app_frame label event, and 48 under addlabelname only. bundle must not be null.
     */
    public void trackLabelAction(int type, Bundle bundle) {
        String value = bundle.getString("data_bundle_dw_path_source_key");
        switch (type) {
            case 85:
                StatHelper.logEventParam("appframe_label",
                        "newlabelname", value);
                Analytics.logEventWithParam("app_frame", "label", value);
                break;

            case 48:
                StatHelper.logEventParam("appframe_label",
                        "addlabelname", value);
                break;

            default:
                break;
        }
    }

    /**
     * Only type 68 is reported. The caller's string resource id is then sent to both sinks, so it
     * must name a valid string.
     */
    public void trackReadingAnnotation(int type, @StringRes int id) {
        if (type != 68) {
            return;
        }

        StatHelper.logEventResId("reading_annotation", "click", id);
        Analytics.logEventWithStringRes("reading", "annotator", id);
    }

    public void trackConvertType(String type) {
        Analytics.logEventWithParam("convert_type_click",
                "click", type);
    }

    public void trackShareFileClick(String type) {
        Analytics.logEventWithParam("share_file_click",
                "click", type);
    }

    /**
     * Builds the same four-field bundle as trackUpSubscriptionVip, including the null-to-"null"
     * conversion of skuId, under the font event name.
     */
    public void trackFontVipNew(String skuId, String type,
                                String status, String from) {
        Bundle params = new Bundle();
        params.putString("skuid", "" + skuId);
        params.putString("type", type);
        params.putString("status", status);
        params.putString("from", from);
        Analytics.logEvent("vas_font_vipnew", params);
    }

    /**
     * keys is read as alternating name/value pairs; for example, ("skuid", "a", "from", "b") gives
     * two entries. An odd count makes keys[i + 1] index past the end on the last pair, so callers
     * must pass an even number. No keys logs an empty entry array.
     */
    public void trackFontPackageBuy(String...keys) {
        Map.Entry<String, String>[] entries = new Map.Entry[keys.length / 2];
        for (int i = 0; i < keys.length; i = i + 2) {
            entries[i/ 2] = new AbstractMap.SimpleEntry<>(keys[i], keys[i + 1]);
        }
        StatHelper.logEventEntries("vas_buyfont_fontpackage", entries);
    }
}
