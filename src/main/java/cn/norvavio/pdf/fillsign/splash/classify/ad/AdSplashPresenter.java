/*
 * Splash that tries to show a native ad for a configured time. begin inflates the ad layout,
 * stamps the start time, registers a home-key receiver and fetches the view model. prepare then
 * either loads the ad with a timeout or, when the policy rules the ad out, runs a countdown of
 * 2000. A loaded ad starts a slide animation whose end shows the countdown and binds the ad view;
 * without one, the timeout goes to the main screen. Skipping, the countdown ending and a home
 * press each close the splash, and destroy undoes the timer, countdown and receiver.
 */
package cn.norvavio.pdf.fillsign.splash.classify.ad;

import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.norvavio.pdf.ads.AdSdk;
import cn.norvavio.pdf.ads.bridge.core.AdRetryListener;
import cn.norvavio.pdf.ads.bridge.core.NativeAd2;
import cn.norvavio.pdf.ads.bridge.core.NativeAdView;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.business.model.SplashModel;
import cn.norvavio.pdf.fillsign.databinding.SplashBinding;
import cn.norvavio.pdf.fillsign.splash.SplashActivity;
import cn.norvavio.pdf.fillsign.splash.presenter.base.BaseSplashPresenter;
import cn.norvavio.pdf.share.ui.receiver.HomeWatcherReceiver;
import cn.norvavio.pdf.share.util.CountdownTextView;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SlideAnimationFactory;

public final class AdSplashPresenter extends BaseSplashPresenter implements
        CountdownTextView.CountdownListener, Animation.AnimationListener, HomeWatcherReceiver.HomeWatcherListener {

    private TranslateAnimation slideAnimation;

    /**
     * Written by the load callbacks and read by timeoutTask to decide whether to leave.
     */
    private boolean adLoaded = false;

    private SplashBinding binding;

    private AdSplashVM viewModel;

    /**
     * Null until the animation end fetches the ad; reportAdEvent drops events while it is null.
     */
    private NativeAd2 adData;

    /**
     * Set in begin; reports subtract it from the current time to get the time spent on the splash.
     */
    private long startTime;

    private HomeWatcherReceiver homeWatcher = null;

    // Moves on to the main screen when no ad has arrived within the wait time.
    private Runnable timeoutTask = () -> {
        // Once onLoaded has marked the ad loaded, the timeout does nothing.
        if (!adLoaded) {
            this.navigateToMain(null);
            viewModel.reportAdState(SplashActivity.splashPending, adLoaded, operationPath, false, splashConfig.getSplashNativeAdSwitch(), splashConfig.getSplashLogoWaitTime(), startTime);
        }
    };

    public AdSplashPresenter(SplashActivity activity, SplashModel model) {
        super(activity, model);
    }

    private void startCountdown(long waitTime) {
        binding.countdownView.setTimeCount(waitTime);
        // When the countdown ends, the listener's finish() below goes to the main screen.
        binding.countdownView.setCountdownListener(this);
        binding.countdownView.startCountdown();
    }

    private void loadAd() {
        // onLoaded starts the slide animation, and the animation's end shows the ad.
        AdSdk.getAdLoader().loadAd("106101", new AdRetryListener() {
            @Override
            public void onLoadError(int i) {
                // Only clears the flag; the pending timeoutTask does the navigation.
                adLoaded = false;
            }

            @Override
            public void onLoaded(int i) {
                adLoaded = true;
                slideAnimation = SlideAnimationFactory.createSlideAnimation();
                slideAnimation.setAnimationListener(AdSplashPresenter.this);
                binding.slideView.startAnimation(slideAnimation);
                viewModel.reportAdState(SplashActivity.splashPending, adLoaded, operationPath, false, splashConfig.getSplashNativeAdSwitch(), splashConfig.getSplashLogoWaitTime(), startTime);
            }
        });
    }

    @Override
    public void onHomePressed() {
        // A child in the container means an ad view was bound, so an ad event with action "2" is
        // sent; otherwise the state report marks finish as true.
        if (binding.adContainer.getChildCount() > 0) {
            viewModel.reportAdEvent("2", adData, splashConfig.getSplashAdShowTime(), startTime);
        } else {
            viewModel.reportAdState(SplashActivity.splashPending, adLoaded, operationPath, true, splashConfig.getSplashNativeAdSwitch(), splashConfig.getSplashLogoWaitTime(), startTime);
        }
        // The timeout must go, or it could still fire after the splash is closed.
        MainThreadHandler.getInstance().removeCallback(timeoutTask);
        getActivity().finish();
    }

    @Override
    public void prepare() {
        if (viewModel.isAdEnabled(splashConfig)) {
            loadAd();
            MainThreadHandler.getInstance().postDelayed(timeoutTask, splashConfig.getSplashLogoWaitTime());
        } else {
            startCountdown(2000L);
        }

        // Fires on every posted value, including the null that onSkipClick posts, then goes to
        // main and reports action "1".
        viewModel.getAdState().observe(getActivity(), value -> {
            navigateToMain(null);
            viewModel.reportAdEvent("1", adData, splashConfig.getSplashAdShowTime(), startTime);
        });
    }

    @Override
    public void begin() {
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_splash_ad);
        startTime = System.currentTimeMillis();
        homeWatcher = new HomeWatcherReceiver();
        // Home presses arrive as ACTION_CLOSE_SYSTEM_DIALOGS broadcasts; destroy unregisters this
        // receiver, so begin must run before destroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getActivity().registerReceiver(homeWatcher, filter);
        homeWatcher.setListener(this);
        viewModel = android.arch.lifecycle.ViewModelProviders.of(getActivity()).get(AdSplashVM.class);
        binding.setViewModel(viewModel);
    }

    @Override
    public void pause() {
        super.pause();
        binding.countdownView.pauseCountdown();
    }

    @Override
    public void finish() {
        // Countdown end: go to main and report action "3".
        navigateToMain(null);
        viewModel.reportAdEvent("3", adData, splashConfig.getSplashAdShowTime(), startTime);
    }

    @Override
    public void resume() {
        super.resume();
        binding.countdownView.resumeCountdown();
    }

    @Override
    public void destroy() {
        binding.countdownView.stopCountdown();
        MainThreadHandler.getInstance().removeCallback(timeoutTask);
        getActivity().unregisterReceiver(homeWatcher);
    }

    @Override
    public void start() {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        binding.countdownView.setVisibility(View.VISIBLE);
        startCountdown(splashConfig.getSplashAdShowTime());
        // The ad is fetched by placement only now; if createAdView returns null, the container
        // stays empty and a home press sends a state report instead of an ad event.
        adData = AdSdk.getAdLoader().getAdByPlacement("106101");
        NativeAdView adView = AdSdk.getAdLoader().createAdView(-6666, adData);
        if (adView != null) {
            AdSdk.getAdLoader().bindAdView(adView, binding.adContainer);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
