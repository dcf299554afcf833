/*
 * Holds the two click events of the operational splash layout and reports promotion actions. The
 * layout calls onAdClick and onSkipClick, and each one posts null to a LiveData that the presenter
 * observes through the getters. onAdClick's event arrives through getAdClickEvent, and
 * onSkipClick's arrives through getDismissEvent.
 */
package cn.norvavio.pdf.fillsign.splash.classify.operational;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.share.analytics.event.StatEventReporter;

public class OperationalSplashVM extends AndroidViewModel {
    private MutableLiveData<Boolean> adClickEvent = new MutableLiveData<>();
    private MutableLiveData<Boolean> dismissEvent = new MutableLiveData<>();

    public OperationalSplashVM(@NonNull Application application) {
        super(application);
    }

    /**
     * 点击广告图片
     */
    public void onAdClick(View view) {
        // postValue hands the value to the main thread, so these handlers may run on any thread;
        // observers still fire for a null value.
        dismissEvent.postValue(null);
    }

    /**
     * 跳过闪屏
     */
    public void onSkipClick(View v) {
        adClickEvent.postValue(null);
    }

    /**
     * Always reports position app_start; the presenter passes click or show as the action.
     */
    void trackAction(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("position", "app_start");
        bundle.putString("action", action);
        StatEventReporter.getInstance().reportPromotionPosition(bundle);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    MutableLiveData<Boolean> getAdClickEvent() {
        return dismissEvent;
    }

    MutableLiveData<Boolean> getDismissEvent() {
        return adClickEvent;
    }
}
