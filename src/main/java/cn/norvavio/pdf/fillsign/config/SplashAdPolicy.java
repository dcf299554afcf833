/*
 * Decides whether a splash ad may be shown, using counters kept in SharedPrefs. Before deciding,
 * it ends the new-user grace period once it has expired and resets the daily ad count when the
 * date changes. After that, any of these checks can refuse the ad: membership, the remote switch,
 * the grace period, the minimum interval and the daily cap.
 */
package cn.norvavio.pdf.fillsign.config;

import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.SharedPrefs;

public class SplashAdPolicy {

    private static SplashAdPolicy instance;

    private SplashAdPolicy() {
    }

    public static SplashAdPolicy getInstance() {
        if (instance == null) {
            instance = InstanceHolder.instance;
        }
        return instance;
    }

    /**
     * splashNewUserTime is in hours and splashInterval in minutes; ad_interval and ad_count are
     * read here but not updated by this method.
     */
    public boolean shouldShowSplashAd(long splashNewUserTime, boolean newSplashUserOption, long splashInterval, int splashAdNum) {
        if (SharedPrefs.getInstance().getBoolean("splash_new_user", false)) {
            long createTime = SharedPrefs.getInstance().getLong("newuser_first_time", 0L);
            // For 24 hours the limit is 24*60*60*1000 = 86,400,000 ms after newuser_first_time.
            if (System.currentTimeMillis() - createTime > splashNewUserTime * 60 * 60 * 1000) {
                SharedPrefs.getInstance().putBoolean2("splash_new_user", false);
            }
        }

        String dateTime = SharedPrefs.getInstance().getString("date_time", "");

        if (!DateUtils.getLocalizedDate().equals(dateTime)) {
            SharedPrefs.getInstance().putString2("date_time", DateUtils.getLocalizedDate());
            SharedPrefs.getInstance().putInt2("ad_count", 0);
        }

        // The housekeeping above runs first, so its resets happen even for members.
        if (MemberUtils.isMember()) {
            return false;
        }

        if (!newSplashUserOption) {
            return false;
        }

        if (SharedPrefs.getInstance().getBoolean("splash_new_user", false)) {
            return false;
        }

        long splashAdInterval = SharedPrefs.getInstance().getLong("ad_interval", 0L);
        // With splashInterval 30, an ad is refused until 1,800,000 ms have passed since the
        // ad_interval timestamp.
        if (splashInterval * 60 * 1000 > System.currentTimeMillis() - splashAdInterval) {
            return false;
        }

        if (splashAdNum <= SharedPrefs.getInstance().getInt("ad_count", 0)) {
            return false;
        }

        return true;
    }

    public static class InstanceHolder {
        private static SplashAdPolicy instance = new SplashAdPolicy();
    }
}
