/*
 * Waits for the document to open before starting the controllers. init registers a one-shot open
 * listener, which removes itself and then calls start. start sets the orientation mode from the
 * stored page-mode setting, loads the saved progress for the open file, and asks the render view's
 * read manager to jump to that page when it is past page 1.
 */
package cn.norvavio.pdf.reader.reader.controller.manager.base;

import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.config.ReaderSettings;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.core.mode.OrientationManager;
import cn.norvavio.pdf.reader.core.progress.ReadProgressStore;
import cn.norvavio.pdf.reader.core.progress.model.ReadProgress;
import cn.norvavio.pdf.reader.reader.PDFRenderView;
import cn.norvavio.pdf.reader.reader.ReaderViewManager;
import cn.norvavio.pdf.reader.reader.controller.jump.PageJumpRequest;

/**
 * Starts the render controllers once the document is open: the stored read mode is set and the
 * saved reading position restored.
 */
public class ControllerManager {

    private static final ControllerManager INSTANCE = new ControllerManager();

    public static ControllerManager getInstance() {
        return INSTANCE;
    }

    public void init(PDFReader reader) {
        ReaderContext.getInstance().addOnOpenedListener(new Runnable() {
            @Override
            public void run() {
                // The listener is removed first so that later open events do not run start again.
                ReaderContext.getInstance().removeOnOpenedListener(this);
                start();
            }
        });
    }

    private void start() {
        boolean pageMode = ReaderSettings.getInstance().getReadSettings().isPageMode();
        OrientationManager.getInstance().setMode(pageMode ? 4 : 1);
        ReadProgress progress = ReadProgressStore.load(ReaderContext.getInstance().getFilePath());
        PDFRenderView renderView = ReaderViewManager.getInstance().getRenderView();
        // Page 1 needs no jump. A missing render view or read manager skips the restore instead of
        // failing. A saved page of 5 gives a PageJumpRequest for page 5.
        if (progress != null && progress.page > 1 && renderView != null && renderView.getReadMgr() != null) {
            PageJumpRequest.PageModeJumpBuilder builder = PageJumpRequest.builder();
            builder.setPage(progress.page);
            renderView.getReadMgr().jumpTo(builder.build(), null);
        }
    }
}
