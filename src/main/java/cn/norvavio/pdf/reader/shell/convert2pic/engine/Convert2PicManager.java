package cn.norvavio.pdf.reader.shell.convert2pic.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import app.io.AppLog;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.shell.convert2pic.config.ConvertConfig;
import cn.norvavio.pdf.share.util.file.FileKeyHelper;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.reader.state.ReadState;
import cn.norvavio.pdf.viewer.reader.state.ViewState;
import cn.norvavio.pdf.viewer.reader.state.ZoomState;

import java.io.File;

public class Convert2PicManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    private volatile static Convert2PicManager instance = null;
    private volatile ConvertConfig config;
    private Convert2PicEngine engine = new Convert2PicEngine();
    private boolean initialized = false;
    private boolean nightModeEnabled;
    /**
     * True while a saved preview state is waiting to be restored.
     */
    private boolean hasRecord;

    public static Convert2PicManager getInstance() {
        if (instance == null) {
            synchronized (Convert2PicManager.class) {
                if (instance == null) {
                    instance = new Convert2PicManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds one directly, without the clamping that toPageNumber applies.
     */
    public float getPageRatio(int pageIndex) {
        return engine.getPageRatio(pageIndex + 1);
    }

    public Bitmap getPageBitmap(int pageIndex, int width, int height) {
        return engine.getPageBitmap(toPageNumber(pageIndex), width, height);
    }

    public void cancelAll() {
        engine.cancelAll();
    }

    /**
     * Sets up the engine once per manager; restart re-initializes it regardless of this flag.
     */
    public void init(Context context) {
        if (!initialized) {
            AppLog.debug("Convert2PicManager", "init");
            initialized = true;
            engine.init(context);
        }
    }

    /**
     * The tag under key -1 tells ThumbnailLoader which renderer to use for this view: -4 here, -2
     * in loadFixedThumbnail.
     */
    public void loadPageImage(@NonNull ImageView imageView, int pageIndex) {
        imageView.setTag(-1, -4);
        setImageUri(imageView, buildThumbnailUri(pageIndex, -4));
    }

    /**
     * Drops requests with a null or empty page list without touching the engine.
     */
    public void submitConfig(@NonNull ConvertConfig config) {
        if (config.getPageIndexList() == null) {
            return;
        }
        if (config.getPageIndexList().isEmpty()) {
            AppLog.error("Convert2PicManager", " Ignore , PageIndexList is empty ");
            return;
        }
        engine.submitConfig(config);
    }

    public void setNightModeEnabled(boolean nightModeEnabled) {
        this.nightModeEnabled = nightModeEnabled;
    }

    public Bitmap getThumbnailBitmap(int pageIndex, int width, int height) {
        return engine.getPageThumbnail(toPageNumber(pageIndex), width, height);
    }

    /**
     * Clearing the singleton makes the next getInstance build a fresh manager with a new engine.
     */
    public void dispose() {
        AppLog.debug("Convert2PicManager", "dispose");
        if (engine != null) {
            engine.dispose();
            engine = null;
        }
        instance = null;
    }

    public void restart(Context context) {
        engine.restart(context);
    }

    public void loadFixedThumbnail(@NonNull ImageView imageView, int pageIndex) {
        imageView.setTag(-1, -2);
        setImageUri(imageView, buildThumbnailUri(pageIndex, -2));
    }

    /**
     * Does nothing when isModeTwo is true. It builds a ReadState when isModeOne holds and a
     * ZoomState when isModeFour holds, the latter winning if both hold, and logs and returns if
     * neither applies.
     */
    public void switchToPage(int position) {
        if (ReadModeStateMgr.getInstance().isModeTwo()) {
            AppLog.debug("Convert2PicManager", "Ignore, reason: the mode is reflow");
            return;
        }

        position = toPageNumber(position);
        ViewState state = null;
        if (ReadModeStateMgr.getInstance().isModeOne()) {
            ViewState.StateBuilder builder = ReadState.newBuilder();
            ReadState viewState = ((ReadState) builder.withPage(position));
            viewState.setMode(2);
            state = builder.build();
        }
        if (ReadModeStateMgr.getInstance().isModeFour()) {
            ViewState.StateBuilder builder = ZoomState.newBuilder();
            ZoomState viewState = ((ZoomState) builder.withPage(position));
            viewState.setZoomMode(0);
            state = builder.build();
        }
        if (state == null) {
            AppLog.error("Convert2PicManager", " error, reason: the read mode is not page or single , pageMode = " + ReadModeStateMgr.getInstance().getCurrentMode());
            return;
        }
        ReaderLayoutManager.getInstance().getLayout().getRenderView().getReadMgr().attachItem(state, null);
    }

    /**
     * Example with 10 pages: -3 maps to 1, 4 maps to 5 and 12 maps to 10. With 0 pages, any index
     * from 0 up maps to 0.
     */
    private int toPageNumber(int position) {
        if (position < 0) {
            return 1;
        } else if (position > getPageCount() - 1) {
            return getPageCount();
        } else {
            return position + 1;
        }
    }

    /**
     * Created lazily with double-checked locking, so all callers share one config for this
     * manager.
     */
    public ConvertConfig getConfig() {
        if (config == null) {
            synchronized (this) {
                if (config == null) {
                    config = new ConvertConfig();
                }
            }
        }
        return config;
    }

    /**
     * The page index goes after the last '#', where ThumbnailLoader reads it, so index 3 ends in
     * "#3". The reflow flag and resolution type are part of the string, so each combination yields
     * a different URI.
     */
    private String buildThumbnailUri(int pageNum, int resolutionType) {
        return "pdf_thumbnail://" + FileKeyHelper.encode(getInstance().getOpenedFile().getPath())
                + "&isNightMode=" + DataStates.getInstance().isReflowing() + "resolutionType=" + resolutionType + "#"
                + pageNum;
    }

    private void setImageUri(ImageView imageView, String imageUri) {
        engine.loadImage(imageView, imageUri);
    }

    public File getOpenedFile() {
        return engine.getOpenedFile();
    }

    /**
     * Converts the reader's one-based current page to a zero-based index with clamping. Page 0
     * gives 0, and page 12 in a 10-page document gives 9; both cases are logged.
     */
    public int getCurrentPageIndex() {
        int curPageNum = ReaderLayoutManager.getInstance().getLayout().getRenderView().getReadMgr().getCurrentPage();
        if (curPageNum < 1) {
            AppLog.error("Convert2PicManager", "getCurPageIndex error, curPageNum = " + curPageNum);
            return 0;
        } else if (curPageNum > getPageCount()) {
            AppLog.error("Convert2PicManager", "getCurPageIndex error, curPageNum = "
                    + curPageNum + " , total = " + getPageCount());
            return getPageCount() - 1;
        } else {
            return curPageNum - 1;
        }
    }

    public boolean hasRecord() {
        return hasRecord;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    public boolean isNightModeEnabled() {
        return nightModeEnabled;
    }

    public int getThumbnailSize() {
        return engine.getThumbnailSize();
    }

    /**
     * Logs when the document reports fewer than one page, but still returns that count.
     */
    public int getPageCount() {
        if (engine.getPageCount() < 1) {
            AppLog.error("Convert2PicManager", "getTotalPageNum error pageNum = " + engine.getPageCount());
        }
        return engine.getPageCount();
    }
}
