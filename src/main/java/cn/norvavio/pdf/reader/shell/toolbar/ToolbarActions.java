/*
 * Carries out toolbar actions for the fill-and-sign reader: choosing the exit prompt, launching
 * another app with the document path, sharing and printing. handleToolbarClick chooses the prompt
 * by whether the original path lies in the fill default directory, and the prompt answers through
 * the ToolbarCallback's onOpen, onClose or cancel. The singleton shares a static share timestamp
 * and a lazily created FillSignHelper that onRelease frees.
 */
package cn.norvavio.pdf.reader.shell.toolbar;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.reader.PDFFillSignAct;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.annot.util.AnnotationGeometry;
import cn.norvavio.pdf.reader.picture.stamp.PictureLayer;
import cn.norvavio.pdf.reader.context.ReaderLayoutManager;
import cn.norvavio.pdf.reader.fillsign.FillSignHelper;
import cn.norvavio.pdf.reader.shell.toolbar.callback.ToolbarCallback;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.ui.widgets.sharing.ShareManager;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.save.SaveController;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;

import java.io.File;

public class ToolbarActions extends BaseComponent {

    private static ToolbarActions instance;
    private static long lastShareTime = -1L;
    private FillSignHelper fillSignHelper;

    public static synchronized ToolbarActions getInstance() {
        if (instance == null) {
            instance = new ToolbarActions();
        }
        return instance;

    }

    /**
     * An empty source path returns without calling the callback, so the caller gets no answer.
     */
    public void handleToolbarClick(ToolbarCallback callback) {

        String sourcePath = DocumentManager.getInstance().getOriginalPath();

        if (TextUtils.isEmpty(sourcePath)) {
            return;
        }

        if (isInDefaultDir(sourcePath)) {
            promptSaveFill(callback);
        } else {
            promptSaveChanges(callback);
        }
    }

    /**
     * If the package has no launch intent, downloadActivity is opened as a VIEW URI instead;
     * otherwise the source path is passed under two extras along with a source tag and this app's
     * package name.
     */
    public void launchApp(String pkg, String downloadActivity) {
        String sourcePath = DocumentManager.getInstance().getOriginalPath();
        String sourceApp = "toolactive";
        PackageManager manager = reader.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(pkg);

        if (intent == null) {
            Intent download = new Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(downloadActivity));
            reader.startActivity(download);
            return;
        }
        // setFlags replaces every flag the launch intent already had with FLAG_ACTIVITY_NEW_TASK.
        intent = intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("source", sourceApp)
                .putExtra("launch_from", reader.getApplication().getPackageName())
                .putExtra("cn.norvavio.pdf", sourcePath)
                .putExtra("fill_path", sourcePath);

        reader.startActivity(intent);
    }

    public boolean isInDefaultDir(String path) {
        String FILL_DEFAULT_DIR = AppEnvironment.getInstance().getConfig().getFillDefaultDir();

        // This is a substring test, so files in subfolders of the default directory also match.
        return path.contains(FILL_DEFAULT_DIR);
    }

    @Override
    protected void onRelease() {

        if (fillSignHelper != null) {
            fillSignHelper.release();
        }
    }

    private void promptSaveChanges(ToolbarCallback callback) {
        PDFDocument document = DocumentManager.getInstance().getDocument();
        if (null == document) {
            return;
        }

        // A pending annotation selection is committed and cleared before the unsaved-changes check
        // below.
        if (document.isDirty()) {
            AnnotationEditManager.getInstance().getEditorController().commitSelected();
            AnnotationEditManager.getInstance().getEditorController().clearSelection();
            AnnotationEditManager.getInstance().getEditorLogic().setCurrentObject(null);
        }

        if (document.hasUnsavedChanges()) {
            // Confirming discards the changes rather than saving them, clears any signature layer,
            // redraws the current page and then calls onOpen; with no unsaved changes, cancel is
            // called without a dialog.
            PDFDialogHelper.create(reader, reader.getString(R.string.public_save), reader.getString(R.string.pdf_fill_save), -1)
                .getBuilder()
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    SaveController.getInstance().discardChanges();
                    PictureLayer signature = (PictureLayer) ReaderLayoutManager.getInstance().getLayout().getRenderView().getRender().findDecor(DecorKey.SIGNATURE_CONTROL);
                    if (signature != null) {
                        signature.clear();
                        AnnotationGeometry.setCurrentPage(ReaderLayoutManager.getInstance().getLayout().getRenderView().getReadMgr().getCurrentPage());
                        AnnotationGeometry.refreshRender();
                    }

                    callback.onOpen();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.cancel())
                .show();
        } else {
            callback.cancel();
        }
        // The "save" event is logged whichever branch ran, but not when there is no document.
        EventTracker.getInstance().logShareClick("save");
    }

    private void promptSaveFill(ToolbarCallback callback) {
        PDFDocument document = DocumentManager.getInstance().getDocument();

        if (null == document) {
            return;
        }

        // A clean template file needs no prompt; a dirty one asks, and confirming calls onClose.
        if (!document.isDirty()) {
            callback.cancel();
        } else {
            PDFDialogHelper.create(reader, reader.getString(R.string.public_save), reader.getString(R.string.pdf_save_fom_templates), -1)
                .getBuilder()
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onClose())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.cancel())
                .show();
        }
    }

    public void sharePdf(final String path) {

        long curr = System.currentTimeMillis();
        // Taps within 500 ms of the last accepted one are dropped; taps at 1000 and 1300 ms give
        // 300 ms, so the second is ignored, while a tap at 1600 ms passes. The starting -1 lets
        // the first tap through, and abs also covers a clock that moved backwards.
        if (Math.abs(curr - lastShareTime) < 500) {
            return;
        }
        lastShareTime = curr;

        // Sharing waits until the save completes, and it shares the given path rather than the
        // document's own path.
        SaveController.getInstance().saveDocument(()-> {
            DocumentManager.getInstance().getDocument().markSaved();

            ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder(reader);
            builder.setMimeType("application/pdf");
            builder.setFile(new File(path));
            builder.setUseChooser(false);
            builder.build().showDefault();
        });
    }
    public void printDocument() {
        PDFDocument document = DocumentManager.getInstance().getDocument();
        if(document == null || reader == null) {
            return;
        }
        // Protected documents only get an explanatory message and are not printed.
        if(document.isProtected()) {
            PDFDialogHelper.create(reader, reader.getString(R.string.pdf_title_bar_print))
                .getBuilder()
                .setMessage(reader.getResources().getString(R.string.pdf_print_protected))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        } else {
            // requireCopy asks for permission code 4, the print right.
            DocumentManager.getInstance().getPermissionChecker().requireCopy(reader, password -> {
                // The password from the permission check is not used; the current page is recorded
                // before printing, and the helper is created on first use.
                AnnotationGeometry.setCurrentPage(ReaderLayoutManager.getInstance().getLayout().getRenderView().getReadMgr().getCurrentPage());
                if(fillSignHelper == null) {
                    fillSignHelper = new FillSignHelper();
                }
                // reader must be a PDFFillSignAct here, or the cast fails.
                fillSignHelper.print((PDFFillSignAct) reader);
            });
        }
    }
}
