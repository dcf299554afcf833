/*
 * Drives an operational splash screen. begin inflates the layout and obtains the view model.
 * prepare wires the view model's two events to navigation, and onSuccess binds the startup image
 * config once cloud config arrives and starts the on-screen countdown. pause, resume and destroy
 * forward to the countdown view, and finish reports a show event when an image was loaded before
 * leaving for the main screen. begin must run first, because prepare, onSuccess, finish and the
 * lifecycle methods read binding or viewModel, and only begin assigns them.
 */
package cn.norvavio.pdf.fillsign.splash.classify.operational;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.view.View;

import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.business.model.SplashModel;
import cn.norvavio.pdf.fillsign.config.CloudConfigManager;
import cn.norvavio.pdf.fillsign.databinding.OperationalSplashBinding;
import cn.norvavio.pdf.fillsign.model.CloudConfigItem;
import cn.norvavio.pdf.fillsign.splash.SplashActivity;
import cn.norvavio.pdf.fillsign.splash.presenter.base.BaseSplashPresenter;
import cn.norvavio.pdf.share.util.CountdownTextView;

import java.util.Map;

public final class OperationalSplashPresenter extends BaseSplashPresenter implements CountdownTextView.CountdownListener {

    private OperationalSplashBinding binding;
    private OperationalSplashVM viewModel;
    /**
     * Set only in onSuccess, so it stays null until cloud config succeeds; the click observer
     * ignores clicks while it is null.
     */
    private CloudConfigItem startupAd;

    public OperationalSplashPresenter(SplashActivity splashActivity, SplashModel splashModel) {
        super(splashActivity, splashModel);
    }

    /**
     * The duration has to be set before startCountdown, and this presenter registers itself so the
     * countdown view calls back onCountdownFinish.
     */
    private void startCountdown(long time) {
        binding.countdownView.setTimeCount(time);
        binding.countdownView.setCountdownListener(this);
        binding.countdownView.startCountdown();
    }

    /**
     * Called by the countdown view when it ends; it shows the view again and starts a fresh
     * countdown of 2000 with this presenter still registered as listener.
     */
    public void onCountdownFinish() {
        binding.countdownView.setVisibility(View.VISIBLE);
        startCountdown(2000L);
    }

    @Override
    public void onSuccess(Map<String, CloudConfigItem> configMap) {
        // The ad entry is looked up by key in CloudConfigManager, not in configMap, and is kept
        // for the click observer.
        startupAd = CloudConfigManager.getInstance().getConfig("startup_page_img");
        binding.setSplashConfig(startupAd);
        binding.countdownView.setVisibility(View.VISIBLE);
        startCountdown(splashConfig.getSplashAdShowTime());
    }

    @Override
    public void prepare() {
        // The view model's onSkipClick reaches this observer, which leaves for the main screen
        // with no target.
        viewModel.getDismissEvent().observe(getActivity(), v -> navigateToMain(null));
        // The view model's onAdClick posts to the LiveData that this getter returns.
        viewModel.getAdClickEvent().observe(getActivity(), v -> {
            // A click counts only once the image has a drawable and the ad config is known; the
            // ad's extraValue goes to navigateToMain as the target.
            if (binding.imageView.getDrawable() != null && startupAd != null) {
                viewModel.trackAction("click");
                String url = startupAd.extraValue;
                navigateToMain(url);
            }
        });
    }

    @Override
    public void begin() {
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_splash_operational);
        // Scoped to the activity, so repeated calls for the same activity get the same view model
        // instance.
        viewModel = ViewModelProviders.of(getActivity()).get(OperationalSplashVM.class);
        binding.setViewModel(viewModel);
    }

    @Override
    public void pause() {
        super.pause();
        binding.countdownView.pauseCountdown();
    }

    @Override
    public void finish() {
        // The show event is reported only when an image was actually loaded into the view.
        if (binding.imageView.getDrawable() != null) {
            viewModel.trackAction("show");
        }
        navigateToMain(null);
    }

    @Override
    public void resume() {
        super.resume();
        binding.countdownView.resumeCountdown();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        // Stops the running countdown when the screen is torn down.
        binding.countdownView.stopCountdown();
    }
}
