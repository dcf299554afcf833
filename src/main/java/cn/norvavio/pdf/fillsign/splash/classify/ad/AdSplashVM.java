/*
 * Holds the splash skip signal and sends splash ad analytics for AdSplashPresenter. reportAdEvent
 * packs the ad's ids, label, priority, configured show time and elapsed time into a Bundle for
 * StatEventReporter. isAdEnabled passes four SplashModel values to SplashAdPolicy. onSkipClick, a
 * view click handler, posts to adState, which the presenter observes.
 */
package cn.norvavio.pdf.fillsign.splash.classify.ad;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.ads.bridge.core.NativeAd2;
import cn.norvavio.pdf.fillsign.business.model.SplashModel;
import cn.norvavio.pdf.fillsign.config.SplashAdPolicy;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;

public class AdSplashVM extends AndroidViewModel {

    /**
     * Only null is ever posted; observers react to the emission, not the value.
     */
    private MutableLiveData<Boolean> adState = new MutableLiveData<>();

    public AdSplashVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Does nothing without an ad; real_time is now minus startTime, so a start of 1000 and a now
     * of 3500 give "2500".
     */
    void reportAdEvent(String action, NativeAd2 adData, long configTime, long startTime) {
        if (adData == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("placeid", adData.getUnitId());
        bundle.putString("loader_name", adData.getLabel());
        bundle.putString("weight", String.valueOf(adData.getPriority()));
        bundle.putString("placementid", adData.getPlacementId());
        bundle.putString("last_time", String.valueOf(configTime));
        bundle.putString("real_time", String.valueOf(System.currentTimeMillis() - startTime));
        StatEventReporter.getInstance().reportSplashAd(bundle);
    }

    void reportAdState(boolean splashPending, boolean adLoaded, String operationPath, boolean finish, boolean adSwitch, long waittime, long start) {

    }

    boolean isAdEnabled(SplashModel splashModel) {
        return SplashAdPolicy.getInstance().shouldShowSplashAd(splashModel.getSplashNewUserNoAdHours(),
                splashModel.getSplashNativeAdSwitch(),
                splashModel.getSplashShowInterval(),
                splashModel.getSplashShowMax());
    }

    public void onSkipClick(View view) {
        // postValue may be called from any thread, and the value is delivered on the main thread.
        adState.postValue(null);
    }

    MutableLiveData<Boolean> getAdState() {
        return adState;
    }
}
