/*
 * Application setup for the fill-and-sign app. initSdks runs the parent's setup first. It then
 * sets up the status bar helper, shared preferences, analytics and stat reporting, network
 * services, Glide's HTTP loader, the settings store and the ads initializer, and finally turns
 * labels off in user settings. onTerminate releases the shared task executor.
 */
package cn.norvavio.pdf.fillsign;

import android.content.Intent;
import android.content.IntentFilter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

import app.io.task.TaskExecutor;

import cn.norvavio.pdf.fillsign.business.FillSignAdsInitializer;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.account.UserProfile;
import cn.norvavio.pdf.share.account.UserProfileCache;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.share.database.SettingsStore;
import cn.norvavio.pdf.share.database.settings.UserSettings;
import cn.norvavio.pdf.share.network.http.ServiceInitializer;
import cn.norvavio.pdf.share.util.SharedPrefs;
import cn.norvavio.pdf.share.util.WindowFlagUtil;

public class FillSignApp extends ShareApplication {
    @Override
    public void initSdks() {
        // The parent's setup runs before any of the initialisation below.
        super.initSdks();

        WindowFlagUtil.initStatusBar(this);

        SharedPrefs.init(this);

        Analytics.init(this, true);
        StatEventReporter.init();

        // Must run before the Glide registration, which takes its OkHttp client from
        // ServiceInitializer.getInstance().
        ServiceInitializer.initialize();
        // images from the app's servers load through the same client, which follows the debug server switch
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(ServiceInitializer.getInstance().getClient()));

        SettingsStore.getInstance(this);

        UserProfile userProfile = UserProfileCache.getInstance().getProfile();
        // userName stays an empty string when no cached profile exists, and is passed to the ads
        // initializer as is.
        String userName = "";
        if (userProfile != null) {
            userName = userProfile.getUserid();
        }
        FillSignAdsInitializer.init(false, getApplicationContext(), userName);

        UserSettings.setLabelEnabled(this, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MY_PACKAGE_REPLACED);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the TaskExecutor that background work, such as document loading, runs on, after
        // the parent's teardown.
        TaskExecutor.release();
    }
}
