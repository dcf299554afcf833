/*
 * An activity, routed as "/reader/PDFReader", that extends the base PDF reader with fill-and-sign
 * tools. initDocumentComponents attaches a set of singleton managers to this activity and
 * registers the render and editor factories. resetDestroyState installs the highlight menu and the
 * annotation editor on the open document, and puts either the fill toolbar shell or the
 * long-picture preview into pdf_shell_content. onActivityResult stores requestCode and resultCode
 * (and reopens the file for share or print), and dispatchFillSignResult, called from
 * resetDestroyState, acts on those codes and clears them.
 */
package cn.norvavio.pdf.reader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;

import cn.norvavio.pdf.font.download.FontPrefetcher;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.edit.ReaderComponentManager;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.reader.annot.util.HighlightController;
import cn.norvavio.pdf.reader.edit.mode.EditModeManager;
import cn.norvavio.pdf.reader.render.RenderHelper;
import cn.norvavio.pdf.reader.render.editor.EditorViewFactory;
import cn.norvavio.pdf.reader.renderattached.FillAttachedViewManager;
import cn.norvavio.pdf.reader.renderattached.components.PageSizeCache;
import cn.norvavio.pdf.reader.shell.convert2pic.FillConvert2PicPreviewFragment;
import cn.norvavio.pdf.reader.shell.toolbar.FillToolBarFragment;
import cn.norvavio.pdf.reader.shell.toolbar.ThumbnailCache;
import cn.norvavio.pdf.reader.shell.toolbar.ToolbarActions;
import cn.norvavio.pdf.reader.shell.toolbar.fontdownload.FontFileDialog;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.database.settings.TemporarySettings;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.holder.ReaderViews;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.factory.ReaderFactoryRegistry;

import com.alibaba.android.arouter.facade.annotation.Route;

import base.lib.core.DebugConfig;

@Route(path = "/reader/PDFReader")
public class PDFFillSignAct extends BasePDFReader {

    /**
     * Built only inside the font prefetch callback, so it stays null until that callback runs;
     * onPause dismisses it when it is set.
     */
    private FontFileDialog fillSignToolbar;
    /**
     * requestCode and resultCode hold the last values from onActivityResult; 0 means nothing is
     * pending for dispatchFillSignResult.
     */
    private int requestCode;
    private int resultCode;

    @Override
    public ReaderViews getReaderController() {
        return ReaderLayoutManager.getInstance().getLayout();
    }

    /**
     * super runs first; getRenderView is used only after the layout manager has this activity
     * attached and its views prepared. FillAttachedViewManager is attached before it is added as a
     * mode listener.
     */
    @Override
    protected void initDocumentComponents() {
        super.initDocumentComponents();
        ReaderLayoutManager.getInstance().attachReader(this);
        ReaderLayoutManager.getInstance().getLayout().prepareViews();
        getReaderController().getRenderView().setControllerFactory(new RenderHelper(getReaderController().getRenderView()));
        ReaderFactoryRegistry.getInstance().registerFactory(new EditorViewFactory(getReaderController().getRenderView()));
        ReaderComponentManager.getInstance().attachReader(this);
        FillAttachedViewManager.getInstance().attachReader(this);
        PageSizeCache.getInstance().attachReader(this);
        AnnotationEditManager.getInstance().attachReader(this);
        EditModeManager.getInstance().attachReader(this);
        ToolbarActions.getInstance().attachReader(this);
        ReadModeStateMgr.getInstance().addModeListener(FillAttachedViewManager.getInstance());
    }

    @Override
    protected void resetDestroyState() {
        super.resetDestroyState();
        PDFRenderView renderView = getReaderController().getRenderView();
        renderView.setMenuUtil(new HighlightController(renderView));
        // Opens the annotation editor on the native handle of the document DocumentManager
        // currently holds, so a document must already be loaded here.
        AnnotationEditManager.getInstance().initEditor(DocumentManager.getInstance().getDocument().getNativeHandle());
        ReaderComponentManager.getInstance().reset();
        ThumbnailCache.getInstance().requestThumbnail(DocumentManager.getInstance().getOriginalPath());
        // The fill shell (title bar, bottom bar, float bar and panels) goes over the open document;
        // a reader opened for the long picture shows the picture preview instead.
        if ("long_pic".equals(getIntent().getStringExtra("new_from_key"))) {
            // The class checks keep a shell fragment already in place from being replaced again
            // when this method runs a second time.
            if (findFragmentByClass(FillConvert2PicPreviewFragment.class) == null) {
                replaceFragment(R.id.pdf_shell_content, (Fragment) buildRoute("/fill/pdf/shell/FillConvert2PicPreviewFragment").navigation());
            }
        } else if (findFragmentByClass(FillToolBarFragment.class) == null) {
            replaceFragment(R.id.pdf_shell_content, new FillToolBarFragment());
        }

        applyOrientation();
        dispatchFillSignResult();
        reportDocumentStats();

        if (!DebugConfig.enabled && TemporarySettings.isDocumentOpen(this)) {
            for (int i = 0; i < 5; i++) {
                finish();
            }
        }
    }

    /**
     * Prefetches font data and, in the callback, builds and shows a FontFileDialog with the
     * result, keeping it in fillSignToolbar so onPause can dismiss it.
     */
    private void applyOrientation() {
        FontPrefetcher prefetcher = new FontPrefetcher();
        prefetcher.prefetch(result -> {
            FontFileDialog.Builder builder = new FontFileDialog.Builder();
            builder.setActivity(PDFFillSignAct.this);
            builder.setFontFile(result);
            fillSignToolbar = builder.build();
            fillSignToolbar.show();
        });
    }

    private void dispatchFillSignResult() {
        // Request 1101 with result 1105 shares the original document path, and request 1102 with
        // result 1105 prints it. Both codes come from the values stored in onActivityResult and
        // are cleared here, so a later reload does not act on them again.
        if(requestCode == 1101 && resultCode == 1105) {
            String currentPDF = DocumentManager.getInstance().getOriginalPath();
            ToolbarActions.getInstance().sharePdf(currentPDF);
        }

        if(requestCode == 1102 && resultCode == 1105) {
            ToolbarActions.getInstance().printDocument();
        }
        requestCode = 0;
        resultCode = 0;
    }

    /**
     * Collects document facts for analytics: the file name in Base64 with DEFAULT flags (which
     * adds a trailing line break), the page count, whether the document needs a password, and the
     * file size in bytes. The Bundle given to logDocumentInfo gets no entries here.
     */
    private void reportDocumentStats() {
        /* Log and analytics */
        Bundle filePath = new Bundle();

        String fileNameBase64Encode = Base64.encodeToString(DocumentManager.getInstance().getCurrentFile().getName().getBytes(), Base64.DEFAULT);
        int pageTotalNum = DocumentManager.getInstance().getPageCount();
        boolean encrypt = DocumentManager.getInstance().getDocument().needsPassword();
        long docFileSize = DocumentManager.getInstance().getCurrentFile().length();

        EventTracker.getInstance().logDocumentInfo(filePath);
        ShareEventReporter.getInstance().trackDocumentInfo(fileNameBase64Encode, pageTotalNum, encrypt, docFileSize);
    }

    /**
     * Called from onResume, so the "reading" screen is logged again each time the activity returns
     * to the foreground.
     */
    private void trackReadingEvent() {
        Analytics.logScreen(this, "reading");
        ShareEventReporter.getInstance().trackScreenShow("reading");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same "new_from_key" extra that later selects the long-picture shell; it may be
        // null when the extra is absent.
        String tag = getIntent().getStringExtra("new_from_key");
        DataStates.getInstance().ignoreTag(tag);
    }

    /**
     * Clears any codes still pending so nothing is dispatched for a destroyed instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultCode = 0;
        requestCode = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(fillSignToolbar != null){
            fillSignToolbar.dismiss();
        }
    }

    /**
     * Nothing is saved: without the super call, the view and fragment state that
     * Activity.onSaveInstanceState would store is not kept. The lint warning for the missing super
     * call is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rendering is refreshed on every resume, including the return from a share, print or edit
        // screen.
        AnnotationGeometry.refreshRender();
        trackReadingEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1100 destroys the document whatever the result and before the null-data check,
        // so this runs even when no Intent comes back.
        if (requestCode == 1100) {
            destroyDocument(false, null);
        }
        // Without data the codes are not recorded, so nothing is dispatched and the 1200/1300
        // branch is not reached.
        if (data == null) {
            return;
        }
        // An empty "file_path" returns before the codes are stored, so no share or print follows;
        // otherwise the document is reopened from the returned path.
        if (requestCode == 1101 || requestCode == 1102) {// Share or Print
            String filePath = data.getStringExtra("file_path");
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            reopenDocument(filePath);
        }
        // Stored after reopenDocument so that dispatchFillSignResult can act on them. Example:
        // request 1101, result 1105 and a non-empty path reopen the file and then share it.
        this.requestCode = requestCode;
        this.resultCode = resultCode;

        // Result 1300 for request 1200 switches DataStates to mode 3 and shows the image-editing
        // toast; this check runs only when data is non-null.
        if (this.requestCode == 1200 && this.resultCode == 1300) {
            DataStates.getInstance().changeMode(3);
            ToastUtils.showShort(this, getResources().getString(R.string.pdf_edit_image));
        }
    }
}
