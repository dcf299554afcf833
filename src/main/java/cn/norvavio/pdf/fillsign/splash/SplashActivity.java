/*
 * Launch screen that records first-run and install state, picks one splash presenter from the
 * cloud-loaded SplashModel and forwards lifecycle calls to it. onCreate stores the launch state,
 * builds the presenter, calls super, closes a duplicate launcher entry, then runs begin and
 * prepare in that order. Presenters read the static splashPending flag when reporting and clear it
 * once they navigate to the main screen.
 */
package cn.norvavio.pdf.fillsign.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.norvavio.pdf.fillsign.business.model.SplashModel;
import cn.norvavio.pdf.fillsign.splash.classify.ad.AdSplashPresenter;
import cn.norvavio.pdf.fillsign.splash.classify.samples.SampleDocumentLoader;
import cn.norvavio.pdf.fillsign.splash.classify.operational.OperationalSplashPresenter;
import cn.norvavio.pdf.fillsign.splash.presenter.DefaultSplashPresenter;
import cn.norvavio.pdf.fillsign.splash.presenter.base.BaseSplashPresenter;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.ui.activity.PermissionsActivity;
import cn.norvavio.pdf.share.util.SharedPrefs;

public class SplashActivity extends PermissionsActivity {

    /**
     * Static, so it holds for the whole process rather than one activity instance.
     */
    public static boolean splashPending = true;

    private BaseSplashPresenter presenter;

    private void setPresenter(BaseSplashPresenter presenter) {
        this.presenter = presenter;
    }

    private void initPresenter() {
        SplashModel splashModel = CloudControl.getInstance().getFirebaseObject(SplashModel.class);
        BaseSplashPresenter presenter;
        // Promotion wins over the ad switch: with both true the operational presenter is used,
        // with neither the default one.
        if (splashModel.getPromotionPositionAppstart()) {
            presenter = new OperationalSplashPresenter(this, splashModel);
        } else if (splashModel.getSplashNativeAdSwitch()) {
            presenter = new AdSplashPresenter(this, splashModel);
        } else {
            presenter = new DefaultSplashPresenter(this, splashModel);
        }
        setPresenter(presenter);
    }

    private void recordLaunchState() {
        // The flag defaults to true, so only the first launch of a fresh install writes the
        // new-user flags and time, installs sample documents, then clears it.
        if (SharedPrefs.getInstance().getBoolean("save_to_project_list", true)) {
            SharedPrefs.getInstance().putBoolean2("splash_new_user", true);
            SharedPrefs.getInstance().putBoolean2("home_new_user", true);
            SharedPrefs.getInstance().putLong2("newuser_first_time", System.currentTimeMillis());
            SharedPrefs.getInstance().putBoolean2("save_to_project_list", false);
            (new SampleDocumentLoader()).installSamples(this);
        }
        if (SharedPrefs.getInstance().getLong("install_time", 0L) == 0L) {
            SharedPrefs.getInstance().putLong2("install_time", System.currentTimeMillis());
        }
    }

    // A launcher intent on a splash that is not the task root means the app is already running.
    void finishDuplicateLauncher(SplashActivity activity) {

        if (activity.isTaskRoot()) {
            return;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        // Only a MAIN plus LAUNCHER intent closes it; other intents, such as one that opens a
        // file, let the splash run.
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                Intent.ACTION_MAIN.equals(action)) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        recordLaunchState();
        initPresenter();
        super.onCreate(savedInstanceState);
        // finish() does not end onCreate, so begin and prepare still run after a duplicate launch
        // is closed.
        finishDuplicateLauncher(this);
        // begin must come first: the ad presenter sets its binding and view model there, and
        // prepare uses both.
        presenter.begin();
        presenter.prepare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the one that started
        // the activity.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }
}
