/*
 * Activity-scoped state for the main screen: the selected tab index and a navigation event the
 * activity observes. Construction starts the file services, and clearing disposes the file browser
 * engine.
 */
package cn.norvavio.pdf.fillsign.main;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.document.browser.FileBrowserManager;
import cn.norvavio.pdf.document.browser.FileRadarManager;
import cn.norvavio.pdf.fillsign.action.FillSignConfig;

import com.alibaba.android.arouter.launcher.ARouter;

public final class MainVM extends AndroidViewModel {

    public ObservableInt pageIndex = new ObservableInt();
    private MutableLiveData<Boolean> navigateEvent = new MutableLiveData<>();

    public MainVM(@NonNull Application application) {
        super(application);
        // Constructed only for its side effects; the instance is discarded.
        new FillSignConfig();
        FileBrowserManager.getInstance().ensureEngine();
        FileRadarManager.getInstance().init();
        FileRadarManager.getInstance().start();
    }

    public void onSearchClick(View v) {
        ARouter.getInstance().build("/document/search/activity").navigation();
        // Set after each route launched from here so MainActivity's observer can mark the intent;
        // the value itself only signals that a navigation happened.
        navigateEvent.setValue(true);
    }

    public void onProfileTabClick(View v) {
        // Indices match MainPagerAdapter: 0 is recent forms and 1 is profile.
        pageIndex.set(1);
    }

    public void onRecentTabClick(View v) {
        pageIndex.set(0);
    }

    public void onSelectSheetClick(View v) {
        ARouter.getInstance().build("/main/sheet/BottomSheetSelectActivity").navigation();
        navigateEvent.setValue(true);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        FileBrowserManager.getInstance().dispose();
    }

    public MutableLiveData<Boolean> getNavigateEvent() {
        return navigateEvent;
    }

}
