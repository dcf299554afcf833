/*
 * The Application class for the process. onCreate stores the instance that getInstance returns,
 * then sets up crash reporting, app directories, logging, the SDKs and cloud control, in that
 * order. It also resolves the channel name two ways and caches each: getChannel from a pref or the
 * Walle reader, getChannelFromPackage from manifest meta-data. Anything that calls getInstance,
 * such as CloudPrefs, works only after onCreate has run.
 */
package cn.norvavio.pdf.share;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.norvavio.pdf.share.util.StringUtil;

import com.meituan.android.walle.WalleChannelReader;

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
        // Resolved at most once per process: first the field, then the "channel" pref, then WalleChannelReader.getChannel.
        // Only a non-null result is saved, so "Undefine" is tried again on the next start.
        if (channel == null) {
            SharedPreferences config = getPrefs();
            String ch = config.getString("channel", null);
            if (ch == null) {
                String channelVal = WalleChannelReader.getChannel(getApplicationContext());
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
        // Installing MultiDex here, before onCreate, lets classes in secondary dex files load
        // during startup.
        android.support.multidex.MultiDex.install(base);
    }

    public String getChannelFromPackage() {
        try {
            // Caches the result in channelName, so the package manager is read only until a
            // non-empty value has been stored.
            if (channelName == null || StringUtil.isNullOrEmpty(channelName)) {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo
                        (getPackageName(), PackageManager.GET_META_DATA);
                // String.valueOf turns a missing entry into the text "null", and that text is then
                // cached.
                String channel = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
                channelName = channel;
            }
            return channelName;
        } catch (Exception e) {
            app.io.AppLog.error("Constraints", "getChannelFromPackage error " + e.getMessage());
            return "";
        }
    }

    /**
     * 获取存取配置文件的对象
     *
     * @return SharedPreferences
     */
    public SharedPreferences getPrefs() {
        // The preferences file is named after this class's fully qualified name.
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
        // Fixed at 1, so every version-keyed pref, like the comment dialog flag in CloudPrefs,
        // uses the prefix "1".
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
        // Matches only a lowercase "cn" at the start; "" and "null" give false.
        return getChannelFromPackage().startsWith("cn");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because ARouter.init and later setup code reach the application through
        // getInstance.
        instance = this;
        if(!io.fabric.sdk.android.Fabric.isInitialized()) {
            io.fabric.sdk.android.Fabric.with(this,new Crashlytics());
        }
        appConfig = AppDirs.getInstance(this);
        // appConfig has to exist before this call because the log directory comes from it.
        LogUtil.configure(appConfig.getLogDir(), "log", 1);
        initSdks();

        CloudControl.getInstance().init(this);
    }

    /**
     * 初始化sdk
     */
    public void initSdks() {
        com.alibaba.android.arouter.launcher.ARouter.init(ShareApplication.getInstance());

        // Firebase
        FirebaseApp.initializeApp(this);

        // App Initializer
        AppInitializer.initialize(this);

        // 设置环境
        AppEnvironment.getInstance(this).init();

        // 禁用hidden API 警告
        if (DeviceUtils.isAtLeastPie()) {
            // On Pie and later, disableHiddenApiWarning is called to turn off the hidden API
            // warning.
            DisplayUtils.disableHiddenApiWarning();
        }

    }
}
