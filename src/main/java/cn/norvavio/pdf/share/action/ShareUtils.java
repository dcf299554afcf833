/*
 * Static helpers for recommending the app to friends. queryShareTargets lists activities that
 * accept plain-text ACTION_SEND, and createShareIntent builds a send intent aimed at one chosen
 * target, carrying a store link and a subject. recordRecommendation logs which kind of target was
 * picked. The text and subject resources switch on whether AppFlavorUtil reports the converter
 * flavor.
 */
package cn.norvavio.pdf.share.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.StringRes;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.ui.widgets.sharing.target.ShareTarget;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

import java.util.List;
import java.util.Locale;

public class ShareUtils {


    /**
     * Order matters: the index of the first entry found in a package name selects the label from
     * als_recommend_map. A name matching none of the nine yields index 9, one past the end, so
     * that array needs at least ten entries.
     */
    private static final String[] PACKAGE_NAMES = {

            "mail",
            "jp.naver.line",
            "com.whatsapp",
            "com.facebook",
            "com.twitter",
            "com.android.bluetooth",
            "mms",
            "com.tencent.mm",
            "com.tencent.mobileqq"
    };

    @StringRes
    private static int getSubjectRes() {
        if (AppFlavorUtil.isConverter(ShareApplication.getInstance())) {
            return R.string.public_converter_recommend_friend_subject;
        }
        return R.string.public_recommend_friend_subject;
    }

    public static Intent createShareIntent(ShareTarget data) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The link ends with this app's own package name.
        String storeLink = String.format("%s%s", "https://play.google.com/store/apps/details?id=", ShareApplication.getInstance().getPackageName());
        // The text resource is used as a format string and must hold one %s for the store link.
        String text = String.format(Locale.getDefault(), ShareApplication.getInstance().getResources().getString(getTextRes()), storeLink);
        String subject = ShareApplication.getInstance().getResources().getString(getSubjectRes());
        // The explicit component sends the intent to the chosen target's activity; the result is
        // wrapped in a chooser with no title.
        intent.setComponent(new ComponentName(data.getPackageName(), data.getClassName()));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return Intent.createChooser(intent, null);
    }


    public static List<ShareTarget> queryShareTargets(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
        return cn.norvavio.pdf.share.ui.widgets.sharing.util.ShareUtils.resolveTargets(list, manager, true);
    }

    /**
     * Matching is by substring, e.g. "com.facebook.orca" stops at index 3. The Gmail package is
     * tested on every pass, so it breaks at index 0 and shares the label of "mail".
     */
    public static void recordRecommendation(String packageName) {
        int index = 0;
        for (; index < PACKAGE_NAMES.length; index++) {
            if (packageName.contains(PACKAGE_NAMES[index])
                    || packageName.contains("com.google.android.gm")) {//gmail
                break;
            }
        }
        Analytics.logEventWithParam("Center", "recommend", ShareApplication.getInstance().getResources().getStringArray(R.array.als_recommend_map)[index]);

    }


    @StringRes
    private static int getTextRes() {
        if (AppFlavorUtil.isConverter(ShareApplication.getInstance())) {
            return R.string.public_converter_recommend_friend;
        }
        return R.string.public_recommend_friend;
    }

}
