package cn.norvavio.pdf.share;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.io.j;

import c.h.a.a.g_2;

import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.util.AppDirs;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.LogUtil;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;

/**
 * 全局配置类
 */
public class ShareApplication extends Application {

    /**
     * Set in onCreate and null before it. Every getInstance caller relies on that order.
     */
    private static ShareApplication instance; //instance
    private String channel; //渠道号
    private String channelName;
    private AppDirs appConfig; //应用配置

    /**
     * @return instance of ShareApplication
     */
    public static ShareApplication getInstance() {
        return instance;
    }

    /**
     * 返回获取渠道名称
     *
     * @return 渠道名称
     */
    public String getChannel() {
        // Resolved at most once per process: first the field, then the "channel" pref, then g_2.b.
        // Only a non-null result is saved, so "Undefine" is tried again on the next start.
        if (channel == null) {
            SharedPreferences config = getPrefs();
            String ch = config.getString("channel", null);
            if (ch == null) {
                String channelVal = g_2.b(getApplicationContext());
                if (channelVal != null) {
                    channel = channelVal;
                    config.edit()
                            .putString("channel", channel)
                            .apply();
                } else {
                    channel = "Undefine";
                }
            } else {
                channel = ch;
            }
        }
        return channel;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.b.a.a_2.c(base);
    }

    /**
     * Reads UMENG_CHANNEL from the manifest meta-data and caches it. If the key is missing,
     * String.valueOf gives "null", which is cached. Any exception returns "" without caching.
     */
    public String getChannelFromPackage() {
        try {
            if (channelName == null || j.d(channelName)) {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo
                        (getPackageName(), PackageManager.GET_META_DATA);
                String channel = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
                channelName = channel;
            }
            return channelName;
        } catch (Exception e) {
            b.a.a.e.g_2.a("Constraints", "getChannelFromPackage error " + e.getMessage());
            return "";
        }
    }

    /**
     * 获取存取配置文件的对象
     *
     * @return SharedPreferences
     */
    public SharedPreferences getPrefs() {
        return getSharedPreferences(ShareApplication.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * 获取应用配置
     *
     * @return AppDirs
     */
    public AppDirs getAppConfig() {
        return appConfig;
    }


    /**
     * @return app 版本号
     */
    public int getVersionCode() {
        return 1;
    }

    /**
     * @return app 版本名称
     */
    public String getVersionName() {
        return "1.0";
    }

    /**
     * @return 是否国内渠道
     */
    public boolean isChinaChannel() {
        // "" and "null" do not start with "cn", so a failed lookup counts as not China.
        return getChannelFromPackage().startsWith("cn");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because initSdks below calls getInstance().
        instance = this;
        if(!d.a.a.a.c_2.i()) {
            d.a.a.a.c_2.a(this,new Crashlytics());
        }
        appConfig = AppDirs.getInstance(this);
        // Needs appConfig, so AppDirs must be created before this.
        LogUtil.configure(appConfig.getLogDir(), "log", 1);
        initSdks();

        CloudControl.getInstance().init(this);
    }

    /**
     * 初始化sdk
     */
    public void initSdks() {
        c.a.a.a.c.a_2.a(ShareApplication.getInstance());

        // Firebase
        FirebaseApp.a(this);

        // App Initializer
        AppInitializer.initialize(this);

        // 设置环境
        AppEnvironment.getInstance(this).init();

        // 禁用hidden API 警告
        if (DeviceUtils.isAtLeastPie()) {
            // Only on Pie and later.
            DisplayUtils.disableHiddenApiWarning();
        }

    }
}
