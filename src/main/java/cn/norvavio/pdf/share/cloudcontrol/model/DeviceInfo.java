/*
 * Collects device facts for requests. init(Context) fills the fields with display metrics, the
 * Android ID and its MD5 and SHA-1 hashes, the Wi-Fi MAC, the IP, carrier codes, the network type,
 * the time zone and the last known location. getHttpPostStringForParams then uses reflection to
 * turn the fields into a URL-encoded form string. Fields start with defaults, and most string
 * getters map null back to those defaults, so an object used before init, or a field that init
 * cannot fill, still yields a value. If the form string is built before init runs, the display,
 * ID, carrier and time-zone entries carry only their defaults.
 */
package cn.norvavio.pdf.share.cloudcontrol.model;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.io.HexEncoder;
import app.io.AppLog;

import cn.norvavio.pdf.share.common.model.PersistableModel;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.IpUtils;
import cn.norvavio.pdf.share.util.LocationUtils;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.StringUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo implements PersistableModel {

    @Expose
    @SerializedName("platform")
    private final String platform = "android";

    /**
     * Holds latitude and longitude joined by a comma, such as "31.2,121.5". It stays null until
     * init finds a location, and getLastLocation returns "" in that case.
     */
    @Expose
    @SerializedName("ll")
    private String lastLocation;

    /**
     * adHeight and adWidth are public and have no setters; init never sets them, and the form
     * string skips both.
     */
    @Expose
    @SerializedName("ad_height")
    public int adHeight;

    @Expose
    @SerializedName("ad_width")
    public int adWidth;

    /**
     * The platform is fixed, and osversion, osversionInt, model, brand and manufacturer are read
     * from Build when the object is created, not in init.
     */
    @Expose
    @SerializedName("osversion")
    private final String osversion = Build.VERSION.RELEASE;

    @Expose
    @SerializedName("osversion_int")
    private final int osversionInt = Build.VERSION.SDK_INT;

    @Expose
    @SerializedName("dpi")
    private int dpi;

    @Expose
    @SerializedName("dip")
    private float dip;

    @Expose
    @SerializedName("screen_width")
    private int screenWidth;

    @Expose
    @SerializedName("screen_height")
    private int screenHeight;

    @Expose
    @SerializedName("device_type")
    private String deviceType;

    @Expose
    @SerializedName("device_screen_size")
    private int deviceScreenSize;

    @SerializedName("model")
    @Expose
    private String model = Build.MODEL;

    @SerializedName("brand")
    @Expose
    private String brand = Build.BRAND;

    @SerializedName("manufacturer")
    @Expose
    private String manufacturer = Build.MANUFACTURER;

    @SerializedName("android_id")
    @Expose
    private String androidId = "";

    @SerializedName("android_id_md5")
    @Expose
    private String androidIdMd5 = "";

    @SerializedName("android_id_sha1")
    @Expose
    private String androidIdSha1 = "";

    @SerializedName("mac")
    @Expose
    private String mac = "";

    @SerializedName("imei")
    @Expose
    private String imei = "";

    /**
     * Starts as "2g", and getNetworkType also maps null to "2g"; init replaces it with the result
     * of NetworkUtils.getNetworkType.
     */
    @Expose
    @SerializedName("network_type")
    private String networkType = "2g";

    @Expose
    @SerializedName("tzone")
    private String tzone = "+0800";

    /**
     * The two defaults agree, since 28800000 ms is eight hours and matches "+0800"; init replaces
     * both with values from the device's time zone.
     */
    @Expose
    @SerializedName("tzone_offset")
    private int tzoneOffset = 28800000;

    @Expose
    @SerializedName("mnc")
    private String mnc = "";

    @Expose
    @SerializedName("mcc")
    private String mcc = "";

    @SerializedName("ip")
    @Expose
    private String ip = "";

    @Expose
    @SerializedName("uid")
    private String uid = "";

    @Expose
    @SerializedName("carrier_country_code")
    private String carrierCountryCode = "";

    /**
     * This field is public and init leaves it as "", so any user agent has to be assigned from
     * outside before the form string is built.
     */
    @Expose
    @SerializedName("user_agent")
    public String userAgent = "";

    public DeviceInfo() {
    }

    public int getAdHeight() {
        return adHeight;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public String getAndroidId() {
        return androidId == null ? "" : androidId;
    }

    public String getAndroidIdMd5() {
        return androidIdMd5 == null ? "" : androidIdMd5;
    }

    public String getAndroidIdSha1() {
        return androidIdSha1 == null ? "" : androidIdSha1;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarrierCountryCode() {
        return carrierCountryCode == null ? "" : carrierCountryCode;
    }

    public int getDeviceScreenSize() {
        return deviceScreenSize;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public float getDip() {
        return dip;
    }

    public int getDpi() {
        return dpi;
    }

    /**
     * Walks the fields this class declares, skips a fixed list of names, and joins the rest as
     * name=value pairs separated by "&". The keys are Java field names such as screenWidth, not
     * the SerializedName keys. Their order follows getDeclaredFields, which Java does not
     * guarantee. URLEncoder applies form encoding, so a space becomes "+".
     */
    public String getHttpPostStringForParams() {
        String result = "";
        Field[] fields = DeviceInfo.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                String name = field.getName();
                if (name.equals("serialVersionUID")
                        || name.equals("channel")
                        || name.equals("imei")
                        || name.equals("adHeight")
                        || name.equals("adWidth")
                        || name.equals("gaid")
                        || name.equals("lang")) {
                    continue;
                }
                // A null field makes toString throw, and the catch below then skips that field;
                // for example, lastLocation is left out when init found no location.
                String value = field.get(this).toString();
                AppLog.info("DeviceInfo", name + ":" + value);
                // For example, dip 2.0 adds "dip=2.0&". The trailing "&" is stripped below, and if
                // every field was skipped the result stays "".
                result += URLEncoder.encode(name, "utf-8") + "=" + URLEncoder.encode(value, "utf-8") + "&";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result.endsWith("&")) {
            return result.substring(0, result.length() - 1);
        }
        return result;
    }

    public String getImei() {
        return imei == null ? "" : imei;
    }

    public String getIp() {
        return ip == null ? "" : ip;
    }

    public String getLastLocation() {
        return lastLocation == null ? "" : lastLocation;
    }

    public String getMac() {
        return mac == null ? "" : mac;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMcc() {
        return mcc == null ? "" : mcc;
    }

    public String getMnc() {
        return mnc == null ? "" : mnc;
    }

    public String getModel() {
        return model;
    }

    public String getNetworkType() {
        return networkType == null ? "2g" : networkType;
    }

    public String getOsversion() {
        return osversion;
    }

    public int getOsversionInt() {
        return osversionInt;
    }

    public String getPlatform() {
        return platform;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getTzone() {
        return tzone == null ? "+0800" : tzone;
    }

    public int getTzoneOffset() {
        return tzoneOffset;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public final DeviceInfo init(Context context) {
        context = context.getApplicationContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        dpi = displayMetrics.densityDpi;
        dip = displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        deviceType = DisplayUtils.isPhone(context) ? "phone" : "tablet";
        deviceScreenSize = DisplayUtils.getScreenLayoutSize(context);
        androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        // When the ID is null, the two hashes keep their earlier values, which are "" on a fresh
        // object, and getAndroidId maps the null to "".
        if (androidId != null) {
            androidIdMd5 = StringUtil.md5String(androidId);
            androidIdSha1 = HexEncoder.sha1(androidId);
        }
        Configuration configuration = context.getResources().getConfiguration();
        // Configuration reports 0 for an unknown code, which becomes "0" here; the telephony block
        // below may overwrite both values.
        mcc = String.valueOf(configuration.mcc);
        mnc = String.valueOf(configuration.mnc);
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        mac = wifiInfo.getMacAddress();
        ip = IpUtils.getIpAddress(context);
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This block runs only when READ_PHONE_STATE is granted. Otherwise imei and
        // carrierCountryCode keep their previous values, and mcc/mnc keep the configuration
        // values.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            imei = manager.getDeviceId();
            String operator = manager.getNetworkOperator();
            // The operator string starts with the three-digit MCC, and the rest is the MNC. For
            // example, "310260" gives mcc "310" and mnc "260", and a string of exactly three
            // characters leaves mnc as "". A null or shorter string keeps the configuration
            // values.
            if (operator != null && operator.length() >= 3) {
                mcc = operator.substring(0, 3);
                mnc = operator.substring(3);
            }
            // carrierCountryCode receives the operator name returned by getNetworkOperatorName.
            carrierCountryCode = manager.getNetworkOperatorName();
        }
        networkType = NetworkUtils.getNetworkType(context);
        // getRawOffset leaves out daylight saving time, so both tzoneOffset and tzone describe
        // standard time.
        tzoneOffset = TimeZone.getDefault().getRawOffset();
        // total offset in minutes; the minute part is reported as 00 or 30
        int minute = (tzoneOffset / 1000) / 60;
        // Example: a raw offset of 19800000 ms gives minute 330, hour 5, minuteOfHour 30 and
        // "+0530". An offset of -12600000 gives minute -210, hour 3 and |-210 % 60| = 30, which is
        // "-0330". A 45-minute part, as in 345, drops to 30.
        int hour = Math.abs(minute / 60);
        int minuteOfHour = Math.abs(minute % 60) < 30 ? 0 : 30;
        tzone = String.format(Locale.US, "%s%02d%02d", minute >= 0 ? "+" : "-", hour, minuteOfHour);

        // uid is reset to "" on every call, whatever it held before.
        uid = "";
        final Location lastKnownLocation = LocationUtils.getLastKnownLocation(context);
        // Without a location, lastLocation keeps any earlier value, which is null on a fresh
        // object.
        if (lastKnownLocation != null) {
            lastLocation = lastKnownLocation.getLatitude() + "," + lastKnownLocation.getLongitude();
        }
        // Returning this lets a caller write new DeviceInfo().init(context) as a single
        // expression.
        return this;
    }
}
