/*
 * Activity that opens a PDF given as the FILEPATH extra and shows it in the reader. A static block
 * initializes PDFModuleMgr when the class loads. onCreate then sets up the window, initializes a
 * fixed sequence of singleton managers, opens the file, and notifies ShellManager once the
 * document has opened. Closing goes through finish: fill mode is exited, and ReaderProgressManager
 * may intercept; otherwise closeReader saves reading progress before the activity ends. onDestroy
 * releases shared caches and resources unless ReaderStateHolder reports that they are still in
 * use. A local broadcast lets other code close the reader.
 */
package cn.norvavio.pdf.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.Window;

import cn.norvavio.moffice.pdf.core.cleanup.CoreCleaner;
import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.moffice.pdf.core.shared.resource.SharedResourceManager;
import cn.norvavio.pdf.reader.app.AppContext;
import cn.norvavio.pdf.reader.common.config.base.CommonConfig;
import cn.norvavio.pdf.reader.config.ReaderPreferences;
import cn.norvavio.pdf.reader.config.ReaderSettings;
import cn.norvavio.pdf.reader.core.ReaderAnnotationManager;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.core.exit.ReaderProgressManager;
import cn.norvavio.pdf.reader.core.mode.OrientationManager;
import cn.norvavio.pdf.reader.core.progress.ReadProgressStore;
import cn.norvavio.pdf.reader.core.progress.model.ReadProgress;
import cn.norvavio.pdf.reader.core.state.ReaderStateHolder;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.reader.core.ReaderManager;
import cn.norvavio.pdf.reader.reader.ReaderViewManager;
import cn.norvavio.pdf.reader.reader.behavior.ReaderBehaviorManager;
import cn.norvavio.pdf.reader.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.reader.reader.controller.manager.base.ControllerManager;
import cn.norvavio.pdf.reader.reader.orientation.ReaderOrientationConfig;
import cn.norvavio.pdf.reader.reader.render.page.cache.ReaderCache;
import cn.norvavio.pdf.reader.renderattached.AttachedViewManager;
import cn.norvavio.pdf.reader.renderattached.components.scrollbar.ScrollBarManager;
import cn.norvavio.pdf.reader.shell.ShellManager;
import cn.norvavio.pdf.share.util.WindowUtil;
import cn.norvavio.pdf.share.ui.activity.OrientationActivity;
import cn.norvavio.pdf.share.util.DelayedExecutor;
import cn.norvavio.pdf.share.util.ScreenUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/reader/PDFReader")
public class PDFReader extends OrientationActivity {

    static {
        // Runs once when the class is loaded, before any reader instance is created.
        PDFModuleMgr ModuleMgr = new PDFModuleMgr();
        ModuleMgr.initialize();

    }

    /**
     * A local broadcast with action _reader_finish_b_r closes the reader through this class's own
     * finish, so progress handling still applies.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature only works before content is added to the window, so it comes right after
        // super.onCreate and before any views are built.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        ScreenUtil.setFullScreen(this, false, false);
        ScreenUtil.setStatusBarLight(true, this);
        WindowUtil.updateWindowSize(this);
        // The managers must exist before the next line fetches the main view from AppContext.
        initModules();
        addOrientationListener(AppContext.getInstance().getMainView().getRenderView());
        openFile(getIntent().getStringExtra("FILEPATH"));
        // The listener removes itself on its first run, so onDocumentOpened fires once for this
        // registration.
        ReaderContext.getInstance().addOnOpenedListener(new Runnable() {
            @Override
            public void run() {
                ReaderContext.getInstance().removeOnOpenedListener(this);
                ShellManager.getInstance().onDocumentOpened();
            }
        });



        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("_reader_finish_b_r"));


    }







    private void openFile(String filePath) {
        ReaderContext.getInstance().openDocument(filePath, null);
    }

    private void initModules() {
        // If an earlier reader still holds state, its resources are released first so the
        // singletons are reinitialized against this activity.
        if (ReaderStateHolder.getInstance().hasActiveReader()) {
            releaseResources();
        }
        // create modules in order
        OrientationManager.getInstance().init(this);
        ReaderSettings.getInstance().init(this);
        CommonConfig.getInstance().init(this);
        ReaderContext.getInstance().init(this);
        ReaderManager.getInstance().init(this);
        ReaderViewManager.getInstance().init(this);
        ShellManager.getInstance().init(this);
        AppContext.getInstance().init(this);
        DrawWindowManager.getInstance().init(this);
        ReaderBehaviorManager.getInstance().init(this);
        AttachedViewManager.getInstance().init(this);
        // Views are created only after the managers above are initialized, and before the scroll
        // bar, annotation, controller, preference and progress managers.
        AppContext.getInstance().getMainView().initViews();
        ScrollBarManager.getInstance().init(this);
        ReaderAnnotationManager.getInstance().init(this);
        ControllerManager.getInstance().init(this);
        ReaderPreferences.getInstance().init(this);
        ReaderProgressManager.getInstance().init(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Orientation is reapplied on every resume, since the settings may have changed while the
        // activity was away.
        applyOrientation();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowUtil.updateWindowSize(this);
        if (AppContext.getInstance().getMainView() != null) {
            AppContext.getInstance().getMainView().onConfigurationChanged();
        }
    }

    @Override
    protected void onPause() {
        // Progress tracking is paused before the superclass handles the pause.
        ReaderProgressManager.getInstance().pause();
        super.onPause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events go to the render view first; only events it does not consume reach the
        // default handling.
        PDFRenderView renderView = null;
        if (AppContext.getInstance().getMainView() != null) {
            renderView = AppContext.getInstance().getMainView().getRenderView();
        }
        if (renderView != null && renderView.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Flags the orientation config for restore each time the activity stops.
        ReaderSettings.getInstance().getOrientationConfig().setNeedRestore(true);
    }


    @Override
    public void finish() {
        // Fill mode is left before anything else in the close sequence whenever a fill manager
        // exists.
        if(AppContext.getInstance() != null && AppContext.getInstance().getMainView() != null && AppContext.getInstance().getMainView().getRenderView().getFillMgr() != null) {
            AppContext.getInstance().getMainView().getRenderView().getFillMgr().exitFillMode();
        }
        // If ReaderProgressManager intercepts, the activity stays open. closeReader is public and
        // skips this check.
        if (!ReaderProgressManager.getInstance().interceptFinish()) {
            closeReader();
        }
    }

    /**
     * prepareClose runs, then progress is saved under the current file path, and both happen
     * before super.finish actually ends the activity.
     */
    public void closeReader() {
        ReaderContext.getInstance().prepareClose();
        saveReadingProgress(ReaderContext.getInstance().getFilePath());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shared resources are released after the superclass teardown; the receiver is removed
        // last.
        releaseResources();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    private void releaseResources() {
        // Orientation listeners are always cleared, even when the rest is skipped because the
        // reader state is still in use.
        clearOrientationListeners();
        if (ReaderStateHolder.getInstance().isInUse()) {
            return;
        }
        // The current document's cache entry is removed, then the whole cache is cleared. After
        // that come the state reset, the shared-resource release, cancelling delayed tasks and the
        // core cleanup.
        ReaderCache.remove(ReaderContext.getInstance().getDocument());
        ReaderCache.clear();
        ReaderStateHolder.getInstance().reset();
        SharedResourceManager.getInstance().release();
        DelayedExecutor.getInstance().cancelAll();
        CoreCleaner.cleanAll();
    }

    /**
     * Stores the render view's reading progress under key, stamping lastReadTime in whole seconds.
     * For example, 12,345 ms becomes 12. It returns without saving when the app context, main
     * view, render view, read manager or progress is missing.
     */
    public void saveReadingProgress(String key) {
        if (AppContext.getInstance() == null || AppContext.getInstance().getMainView() == null) {
            return;
        }
        PDFRenderView pdfRenderView = AppContext.getInstance().getMainView().getRenderView();
        if (pdfRenderView == null || pdfRenderView.getReadMgr() == null) {
            return;
        }
        ReadProgress rp = pdfRenderView.getReadMgr().getReadProgress();
        if (rp != null) {
            rp.lastReadTime = System.currentTimeMillis() / 1000L;
            ReadProgressStore.save(key, rp);
        }
    }

    /**
     * Nothing changes when the window orientation is fixed. An unlocked config lets the system
     * choose. A locked config with a negative value falls back to sensor portrait; for example, -1
     * gives SCREEN_ORIENTATION_SENSOR_PORTRAIT. Otherwise the stored value is passed straight to
     * setRequestedOrientation.
     */
    private void applyOrientation() {
        if (WindowUtil.isOrientationFixed(this)) {
            return;
        }
        ReaderOrientationConfig config = ReaderSettings.getInstance().getOrientationConfig();
        if (!config.isOrientationLocked()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(config.getOrientation() < 0 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : config.getOrientation());
        }
    }
}
