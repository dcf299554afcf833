/*
 * Stores and checks a server response made of a status, a function name and a list of key/value
 * extras. save and load go through PersistableModelCache under one fixed group key. load returns a
 * response only if isValid accepts it, and isValid checks the response's "expireTime" and
 * "effectiveDate" extras against the current clock. Debug logging is shown as a long toast, and it
 * is gated by a static flag.
 */
package cn.norvavio.pdf.document.fileradar;

import cn.norvavio.pdf.document.core.cache.PersistableModelCache;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.common.model.PersistableModel;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ServerConfig {
    /**
     * While this is false, parseExpireTime and log show nothing.
     */
    private static boolean debugEnabled = false;


    /**
     * Every save and load uses this single group key, and the caller's key picks the entry inside
     * it.
     */
    private static String getCacheKey() {
        return "ServerData_en";
    }

    public static class ServerResponse implements PersistableModel {
        private static final long serialVersionUID = -3931044368022756006L;

        @Expose
        @SerializedName("result")
        public int result;
        @Expose
        @SerializedName("funcName")
        public String funcName;
        @Expose
        @SerializedName("extras")
        public List<Extra> extras;
        @Expose
        @SerializedName("status")
        public String status;
    }


    public static class Extra implements PersistableModel {
        private static final long serialVersionUID = 2990071590866599544L;

        @Expose
        @SerializedName("key")
        public String key;

        @Expose
        @SerializedName("value")
        public String value;

        public Extra(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }


    // Returns 0 when the date cannot be parsed.
    public static long parseExpireTime(String date) {
        // The input must follow "yyyy-MM-dd HH:mm". Any failure in parsing, including an exception
        // thrown by DateUtils, leaves milli at 0.
        long milli = 0L;
        try {
            Date d = DateUtils.parseDate(date, "yyyy-MM-dd HH:mm");
            milli = d.getTime();
            if (debugEnabled) {
                log("expireTime:" + DateUtils.formatDate(new Date(milli)));
            }
        } catch (Exception ignored) {
        }
        return milli;
    }

    /**
     * A response with no time extras is valid, and other keys are ignored. Because an unparsable
     * date becomes 0, an unparsable expireTime makes the response invalid (now >= 0), while an
     * unparsable effectiveDate lets it pass (now < 0 is false).
     */
    public static boolean isValid(ServerResponse data) {
        if (data == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        for (Extra item : data.extras) {
            if ("expireTime".equals(item.key)) {
                if (now >= parseExpireTime(item.value)) {
                    return false;
                }
            } else if ("effectiveDate".equals(item.key)) {
                if (now < parseExpireTime(item.value)) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * The cache's own result is returned, and any exception becomes false after its stack trace is
     * printed.
     */
    public static boolean save(String key, ServerResponse response) {
        try {
            return PersistableModelCache.getInstance().put(getCacheKey(), key, response);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The result is null when the entry is missing, expired, not yet effective, or of the wrong
     * type (a failed cast is caught), and when the cache throws.
     */
    public static ServerResponse load(String key) {
        try {
            ServerResponse response = (ServerResponse) PersistableModelCache.getInstance().get(getCacheKey(), key);
            if (isValid(response)) {
                return response;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The flag is checked again here, so log stays silent even when called without a guard.
     */
    private static void log(String message) {
        if (debugEnabled) {
            ToastUtils.showLong(ShareApplication.getInstance(), message);
        }
    }
}
