/*
 * Formats and parses dates through a table of SimpleDateFormat instances keyed by their exact
 * pattern string, built once in the static block. It also renders elapsed time as localized
 * strings from app resources. formatDate and parseDate look a pattern up, fall back to the default
 * pattern when it is not registered, and lock the shared instance while using it, because
 * SimpleDateFormat keeps mutable state. formatRelativeTime needs ShareApplication.getInstance() to
 * return an instance for its context.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DateUtils {
    private static final DateFormat DEFAULT_FORMAT;
    private static final HashMap<String, DateFormat> FORMAT_CACHE = new HashMap();

    static {
        // The default pattern has three spaces between date and time. It is also stored under that
        // exact string so callers can request it by name.
        String format = "yyyy-MM-dd   HH:mm";
        DEFAULT_FORMAT = new SimpleDateFormat(format);
        FORMAT_CACHE.put(format, DEFAULT_FORMAT);
        registerFormat("yyyyMMdd");
        registerFormat("yyyy-MM-dd");
        registerFormat("yyyy.MM.dd");
        registerFormat("MM-dd HH:mm");
        registerFormat("MM/dd/yyyy   HH:mm");
        registerFormat("dd/MM/yyyy   HH:mm");
        registerFormat("yyyy-MM-dd HH:mm");
        registerFormat("yyyy_MM_dd_HH_mm_ss");
    }

    /**
     * Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so both times are
     * cut to local midnight. The result is lastTime's day minus nowTime's day, rounded to absorb
     * 23- or 25-hour DST days. Example: now at 23:00 on the 1st and last at 01:00 on the 3rd gives
     * 2. A lastTime earlier than nowTime gives a negative count.
     */
    public static int daysBetween(long nowTime, long lastTime) {
        Date now = new Date(nowTime);
        Date lastDate = new Date(lastTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        Calendar cal = Calendar.getInstance();
        cal.setTime(lastDate);
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        cal.set(14, 0);
        long betweenInDays = Math.round((cal.getTime().getTime() - calendar.getTime().getTime()) / 86400000.0);
        return (int) betweenInDays;
    }

    public static String getLocalizedDate() {
        // Style 2 is DateFormat.MEDIUM in the default locale.
        return DateFormat.getDateInstance(2, Locale.getDefault()).format(new Date());
    }

    public static String formatTimestamp(long timestamp) {
        return formatRelativeTime(new Date(timestamp));
    }

    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    public static String formatDate(Date date, String pattern) {
        // An unregistered pattern is never compiled; it silently uses the default pattern instead.
        DateFormat dateFormat = FORMAT_CACHE.get(pattern);
        if (dateFormat == null) {
            dateFormat = DEFAULT_FORMAT;
        }
        String format;
        synchronized (dateFormat) {
            format = dateFormat.format(date);
        }
        return format;
    }

    public static Date parseDate(String text, String pattern) {
        try {
            DateFormat dateFormat = FORMAT_CACHE.get(pattern);
            if (dateFormat == null) {
                dateFormat = DEFAULT_FORMAT;
            }
            Date parse;
            synchronized (dateFormat) {
                parse = dateFormat.parse(text);
            }
            return parse;
        } catch (ParseException e) {
            return null;
        }
    }

    private static void registerFormat(String pattern) {
        FORMAT_CACHE.put(pattern, new SimpleDateFormat(pattern));
    }

    public static String formatRelativeTime(Date date) {
        Date now = new Date();
        long delta = now.getTime() - date.getTime();
        String format;
        Context context = ShareApplication.getInstance().getApplicationContext();
        // The thresholds are 30 days (2592000000 ms), one day, one hour and one minute, and each
        // count is truncated. A date older than 30 days in the same calendar year gives months,
        // e.g. 90 days gives 3. In another year it gives the yyyy-MM-dd date.
        if (delta >= 2592000000L) {
            if (date.getYear() == now.getYear()) {
                long months = delta / 2592000000L;
                if (months == 1) {
                    format = context.getString(R.string.public_file_date_month);
                    return String.format(format, 1);
                }
                format = context.getString(R.string.public_file_date_months);
                return String.format(format, months);
            }
            return formatDate(date);
        } else if (delta >= 86400000) {
            long days = delta / 86400000;
            if (days == 1) {
                format = context.getString(R.string.public_file_date_day);
                return String.format(format, 1);
            }
            format = context.getString(R.string.public_file_date_days);
            return String.format(format, days);
        } else if (delta >= 3600000) {
            long hours = delta / 3600000;
            if (hours == 1) {
                format = context.getString(R.string.public_file_date_hour);
                return String.format(format, 1);
            }
            format = context.getString(R.string.public_file_date_hours);
            return String.format(format, hours);
        } else if (delta >= 60000) {
            long minutes = delta / 60000;
            if (minutes == 1) {
                format = context.getString(R.string.public_file_date_minute);
                return String.format(format, 1);
            }
            format = context.getString(R.string.public_file_date_minutes);
            return String.format(format, minutes);
        } else {
            // Anything under a minute, and any date in the future, is shown as one minute.
            format = context.getString(R.string.public_file_date_minute);
            return String.format(format, 1);
        }
    }

    public static String formatDate(long timestamp) {
        return formatDate(new Date(timestamp));
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /** Today's date as yyyy-MM-dd. */
    public static String getToday() {
        return formatDate(new Date());
    }
}
