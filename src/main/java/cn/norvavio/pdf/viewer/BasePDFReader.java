/*
 * Base reader activity that drives one PDF document's open and teardown through singleton
 * managers. onCreate reads the FILEPATH extra, and only for an existing file does it register this
 * activity with the managers, attach the render view, open the document and queue itself as a
 * pending task. That task's run() sets the author, dismisses the shell and clears the destroying
 * flag. Closing goes finish, save, destroyDocument, PageCache.closeAsync, DestroyDocumentRunnable,
 * then FinishDestroyRunnable on the main thread, which runs the callback and then finishAsync.
 * reopenDocument reuses that teardown with restart=true and rebuilds the reader in its callback.
 */
package cn.norvavio.pdf.viewer;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;

import base.lib.core.DebugConfig;
import app.io.AppLog;

import cn.norvavio.moffice.pdf.core.pool.ObjectPools;
import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ScreenInfo;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.database.settings.UserSettings;
import cn.norvavio.pdf.share.ui.activity.OrientationActivity;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.common.dialog.progress.ProgressDialogManager;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.link.LinkHandler;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.save.SaveController;
import cn.norvavio.pdf.viewer.scrollmemory.ScrollMemory;
import cn.norvavio.pdf.viewer.scrollmemory.model.ScrollData;
import cn.norvavio.pdf.viewer.core.session.SessionManager;
import cn.norvavio.pdf.viewer.datacenter.AnnotationColors;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.holder.ReaderViews;
import cn.norvavio.pdf.viewer.holder.ReaderViewsManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.ReaderEnv;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;
import cn.norvavio.pdf.viewer.reader.layer.LayerManager;
import cn.norvavio.pdf.viewer.reader.manager.page.config.ReaderConfig;
import cn.norvavio.pdf.viewer.reader.settings.ReaderSettings;
import cn.norvavio.pdf.viewer.reader.tilerender.TileStore;
import cn.norvavio.pdf.viewer.shell.ShellController;

import java.io.File;

public abstract class BasePDFReader extends OrientationActivity implements Runnable {
    /**
     * Set when a teardown starts and cleared only by resetDestroyState, so further destroyDocument
     * calls are ignored until then.
     */
    private boolean destroying = false;
    /**
     * True when onCreate received a saved-state bundle; reopenDocument sets it back to false.
     */
    private boolean restored;

    /**
     * Set in onCreate from the FILEPATH extra. While it is false, finish closes at once and the
     * pause, resume and stop hooks skip saving, orientation and settings.
     */
    boolean hasValidFile = false;

    /**
     * Runs as the pending task queued in openDocument and removes itself first. It fills in the
     * author from the account name when the document requires one, closes any open shell, and ends
     * the destroying state left by a reopen.
     */
    @Override
    public void run() {
        DocumentManager.getInstance().removePendingTask(this);
        if (DocumentManager.getInstance().getDocument() != null && DocumentManager.getInstance().getDocument().isAuthorRequired()) {
            String userId = CloudPrefs.getInstance().getAccountName();
            DocumentManager.getInstance().getDocument().setAuthor(userId);
        }
        if (ShellController.getInstance().getCurrent() != null) {
            ShellController.getInstance().dismissCurrent();
        }

        resetDestroyState();
    }

    /**
     * Orientation stays unspecified unless the settings' show-label flag is on. In that case the
     * stored scroll orientation is used, and a negative stored value falls back to sensor
     * portrait. The keep-screen-on choice is applied again on every resume.
     */
    private void applyOrientation() {
        ReaderSettings settings = DataStates.getInstance().getReaderManager();
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if (settings.isShowLabel()) {
            orientation = settings.getScrollOrientation();
            if (orientation < 0) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            }
        }
        setRequestedOrientation(orientation);

        if (UserSettings.isKeepScreenOn(getApplicationContext())) {
            keepScreenOn();
        } else {
            allowScreenOff();
        }
    }

    /**
     * Drops queued resize tasks and this activity's pending task, then clears the tiles, the
     * session and the object pools. It is called from onDestroy while a session is active, and
     * from onPause when the fill-sign flavor is finishing.
     */
    protected void releaseResources() {
        DataStates.getInstance().clearResizeTasks();

        DocumentManager.getInstance().removePendingTask(this);

        TileStore.setDocument(DocumentManager.getInstance().getDocument());
        TileStore.clear();

        SessionManager.getInstance().clear();
        ObjectPools.clearPools();

        AppLog.debug("PDFDocument", "dispose all instance");
    }

    /**
     * Posted to the main thread. Clearing the handler drops any other posts still queued, and
     * BasePDFReader.super.finish skips the overridden finish, so the save is not started a second
     * time.
     */
    public void finishAsync() {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();

                DocumentManager.getInstance().closePdfLoader();
                MainThreadHandler.getInstance().clear();
                BasePDFReader.super.finish();
            }
        });
    }

    /**
     * May return null; several callers check for that.
     */
    public abstract ReaderViews getReaderController();

    /**
     * An existing session is torn down first with restart=true, so the activity stays open, and its
     * components are released. Then this reader registers with every manager.
     */
    protected void initDocumentComponents() {
        if (SessionManager.getInstance().hasActiveSession()) {
            destroyDocument(true, null);
            SessionManager.getInstance().clear();
        }

        ReadModeStateMgr.getInstance().attachReader(this);
        DataStates.getInstance().addResizeTask(this);
        DataStates.getInstance().addListener(this);
        ProgressDialogManager.getInstance().addListener(this);
        DocumentManager.getInstance().addListener(this);
        ReaderEnv.getInstance().addListener(this);
        ShellController.getInstance().addListener(this);
        DrawWindowManager.getInstance().addListener(this);
        LayerManager.getInstance().addListener(this);
        LinkHandler.getInstance().addListener(this);
        ReaderConfig.getInstance().addListener(this);
        AnnotationColors.getInstance().addListener(this);
        SaveController.getInstance().addListener(this);
        AnnotationManager.getInstance().addListener(this);

    }

    /**
     * Lets the render view follow orientation changes; destroyDocument removes these listeners
     * through clearOrientationListeners.
     */
    protected void attachRenderView() {
        PDFRenderView_Logic renderView = getReaderController().getRenderView();
        addOrientationListener(renderView);
    }

    public boolean isRestored() {
        return restored;
    }

    protected void resetDestroyState() {
        destroying = false;
        dismissLoadingDialog();
    }


    /**
     * Returns quietly if the original file is no longer on disk or if the controller, render view,
     * read manager or page is missing. Otherwise it stamps the page with the time in whole
     * seconds, so 1,700,000,000,123 ms becomes 1,700,000,000, and stores it under the file's
     * absolute path.
     */
    public void saveReadPosition() {
        File file = DocumentManager.getInstance().getOriginalFile();
        if (file == null || !file.exists()) {
            return;
        }

        ReaderViews controller = getReaderController();
        if (controller == null) {
            return;
        }

        PDFRenderView_Logic renderView = controller.getRenderView();
        if (renderView == null || renderView.getReadMgr() == null) {
            return;
        }

        ScrollData position = renderView.getReadMgr().getPage();
        if (position == null) {
            return;
        }

        position.saveTime = System.currentTimeMillis() / 1000;
        ScrollMemory.save(file.getAbsolutePath(), position);
    }

    public void openDocument(String filePath, String password) {
        DocumentManager.getInstance().open(filePath, password);
        // Queues this activity's run() with DocumentManager after asking it to open the file.
        DocumentManager.getInstance().addPendingTask((Runnable) this);
    }

    /**
     * With restart=false the activity finishes after teardown; with restart=true it stays open and
     * the callback carries on. The read position is saved and orientation listeners are removed
     * before anything closes. If the session is already closing, no new close is started, a final
     * call finishes directly, and the callback is not run.
     */
    public void destroyDocument(boolean restart, final Runnable callback) {

        if (destroying) {
            return;
        }
        destroying = true;

        saveReadPosition();
        clearOrientationListeners();

        if (SessionManager.getInstance().isClosing()) {
            if (!restart) {
                finishAsync();
            }
            return;
        }

        // From here the page cache closes asynchronously, and its close action later runs the
        // callback and, when not restarting, finishAsync.
        showLoadingDialog(false);

        // Overlays are closed only on a final close, not on a restart.
        if (!restart) {
            if (ReaderViewsManager.getInstance() != null && ReaderViewsManager.getInstance().getViews() != null && ReaderViewsManager.getInstance().getViews().getRenderView() != null) {
                ReaderViewsManager.getInstance().getViews().getRenderView().closeOverlays();
            }
        }

        if (DebugConfig.debugEnabled) {
            Log.d("PDFDocument", "Start destroy document");
        }

        PageCache.getInstance().setCloseAction(new DestroyDocumentRunnable(this, callback, restart));
        PageCache.getInstance().closeAsync();
    }

    /**
     * The password is read before teardown so the same file can be reopened with it. After the
     * close completes, the callback clears fragments, registers with the managers again, attaches
     * the render view and opens the file.
     */
    public void reopenDocument(final String filePath) {
        showLoadingDialog(false);

        restored = false;

        final String password = DocumentManager.getInstance().getPassword();
        saveReadPosition();
        destroyDocument(true, new Runnable() {
            @Override
            public void run() {
                clearFragments();
                initDocumentComponents();
                attachRenderView();
                openDocument(filePath, password);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch events are swallowed until the document's password check has passed.
        if (!DocumentManager.getInstance().isPasswordChecked()) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * With no valid file nothing was opened, so the activity closes directly. Otherwise it may
     * flag the comment dialog for this version code, saves the document, and only in the save
     * callback posts the final destroyDocument to the main thread. The activity itself closes
     * later in finishAsync.
     */
    @Override
    public void finish() {
        if (!hasValidFile) {
            super.finish();
            return;
        }

        if (CloudPrefs.getInstance().shouldShowComment(ShareApplication.getInstance().getVersionCode())) {
            CloudPrefs.getInstance().setShowCommentDialog(true);
        }
        SaveController.getInstance().saveDocument(new Runnable() {
            @Override
            public void run() {
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        destroyDocument(false, null);
                    }
                });
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenInfo.update(this);

        // Views are re-attached after the screen metrics are refreshed, so they see the new
        // configuration.
        if (getReaderController() != null) {
            getReaderController().onAttach();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the activity is being recreated from saved state.
        restored = savedInstanceState != null;

        // Window features must be requested before any content is added to the window.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);

        ScreenInfo.update(this);


        String filePath = getIntent().getStringExtra("FILEPATH");

        hasValidFile = !TextUtils.isEmpty(filePath) && new File(filePath).exists();
        if (!hasValidFile) {
            // hasValidFile is false here, so finish takes its early branch and skips saving.
            finish();
            return;
        }

        initDocumentComponents();
        attachRenderView();
        openDocument(filePath, null);
        ShareEventReporter.getInstance().trackDocumentPageFrom();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (SessionManager.getInstance().hasActiveSession()) {
            releaseResources();
        }
    }

    @Override
    protected void onPause() {
        // Every pause runs an auto-save check except in the fill-sign flavor, which instead
        // releases resources below once the activity is finishing.
        if (hasValidFile && !AppFlavorUtil.isFillSign(ShareApplication.getInstance())) {
            SaveController.getInstance().checkAutoSave();
        }

        super.onPause();

        if (isFinishing() && AppFlavorUtil.isFillSign(ShareApplication.getInstance()) && hasValidFile) {
            releaseResources();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (hasValidFile) {
            applyOrientation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (hasValidFile) {
            DataStates.getInstance().getReaderManager().commit(true);
        }
    }

    /**
     * Every call tries to close the render view's overlays. It returns true only when the render
     * view exists and closeOverlays reports true.
     */
    @Override
    protected boolean canPopToExit() {
        boolean canPopToExit = false;
        ReaderViews readerController = getReaderController();
        if (readerController != null) {
            PDFRenderView_Logic renderView = readerController.getRenderView();
            if (renderView != null) {
                if (renderView.closeOverlays()) {
                    canPopToExit = true;
                }
            }
        }
        return canPopToExit;
    }
}
