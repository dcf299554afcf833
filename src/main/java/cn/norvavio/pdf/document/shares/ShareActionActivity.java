/*
 * Builds the bottom action sheet shown for one shared document, adding label, long-picture,
 * rename, delete and Wi-Fi share items according to the app flavour, and carries out the rename
 * and delete work those items start. Callers launch it through open or navigateToShareAction,
 * whose intent extras onBindingReady reads back into fromHome and documentUri for the item
 * handlers. Renaming tries java.io.File first and falls back to DocumentsContract through
 * documentUri, while deleting uses the provider whenever documentUri is set and the path is
 * writable that way, and otherwise File.delete. When a file operation fails for a file in the
 * external root, ExternalPermissionActivity is started. Most handlers close the sheet with
 * finishShare(false) or scheduleShareReset() and send analytics events keyed by the page the sheet
 * was opened from.
 */
package cn.norvavio.pdf.document.shares;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.support.design.widget.TextInputLayout;
import android.support.v4.provider.DocumentFile;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.io.AppLog;
import app.io.FileUtils;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.document.editor.EditorFileInterceptor;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.label.labelManagement.LabelManagementActivity;
import cn.norvavio.pdf.document.prefs.FileStateCache;
import cn.norvavio.pdf.document.tooldocument.ReaderNavigator;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.FeedbackEventReporter;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.binding.FileInfoBindingBase;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.database.settings.TemporarySettings;
import cn.norvavio.pdf.share.database.settings.UserSettings;
import cn.norvavio.pdf.share.external.ExternalStorageHelper;
import cn.norvavio.pdf.share.ui.activity.BaseShareActionActivity;
import cn.norvavio.pdf.share.ui.dialog.InputClickListener;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.FileNameValidator;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Locale;

@Route(path = "/document/share/action/activity")
public class ShareActionActivity extends BaseShareActionActivity {

    private final String tag = ShareActionActivity.class.getSimpleName();
    /**
     * Set to the new file after a rename whose result name differs from the original; left
     * unchanged when the rename fails.
     */
    protected File renamedFile;
    /**
     * Mirrors the delete-file checkbox of the clear-record dialog and decides whether onConfirm
     * also deletes the file.
     */
    private boolean deleteFile;
    /**
     * Provider URI for the document, read from the file_full_document_path extra; when null,
     * rename and delete use plain File operations only.
     */
    private Uri documentUri;
    /**
     * True when launched with from_home; switches the delete item to the clear-record dialog
     * instead of the plain delete confirmation.
     */
    private boolean fromHome;

    @Override
    protected int getDividerColor() {
        return getResources().getColor(R.color.public_share_activity_line_color);
    }

    /**
     * Holder for the file a rename ends up pointing to: the new file on success, the original
     * otherwise.
     */
    class RenameResult {
        File file;
    }

    /**
     * Renames original to targetName in the same folder, keeping only the last extension. Example:
     * notes.v2.pdf with target Report splits to [notes, v2, pdf], so the target is
     * parent/Report.pdf. A directory is first tried as parent/targetName with no extension. A name
     * without a dot, such as README, splits to one part and is returned unchanged.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private RenameResult renameFile(File original, String targetName) {
        String[] split = original.getName().split("\\." );
        RenameResult renameResult = new RenameResult();
        renameResult.file = original;
        if (original.isDirectory()) {
            File target = new File(original.getParent() + File.separator + targetName);
            if (original.renameTo(target)) {
                AppLog.debug(tag, "rename success ");
                renameResult.file = target;
                return renameResult;
            }
        }

        if (split == null || split.length < 2) {
            AppLog.debug(tag, "error, reason: rename fail, " +
                    "original = " + original.getPath() + " , targetName = " + targetName);
            renameResult.file = original;
            return renameResult;
        }
        String suffix = split[split.length - 1];
        String path = original.getParentFile().getAbsolutePath();
        File target = new File(path + "/" + targetName + "." + suffix);
        if (original.renameTo(target)) {
            AppLog.debug(tag, "rename success ");
            renameResult.file = target;
            return renameResult;
        } else {
            // Fall back to the document provider when the file cannot be renamed directly
            if (documentUri != null && ExternalStorageHelper.canWritePath(getApplicationContext(), target.getAbsolutePath())) {
                try {
                    Uri uri = DocumentsContract.renameDocument(getContentResolver(), documentUri, target.getName());
                    // A null URI from renameDocument counts as failure and keeps the original; the
                    // caught exceptions fall through to the permission request below.
                    renameResult.file = uri != null ? target : original;
                    return renameResult;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // Reached when File.renameTo failed and the provider route was not possible or failed;
            // the original stays in the result so callers can detect failure by comparing names.
            requestDeletePermission(original);
            AppLog.debug(tag, "rename fail ");
            return renameResult;
        }
    }

    /**
     * Convenience entry that routes to this activity's own path.
     */
    public static void open(Context context, String filePath, long fileSize, Uri uri, boolean fromHome) {
        navigateToShareAction("/document/share/action/activity", context, filePath, fileSize, uri, fromHome);
    }

    /**
     * fromHome picks both the label and which dialog opens; the label uses fromHome as it is when
     * the item is built.
     */
    private void addDeleteItem(ViewGroup container, boolean addDivider) {
        container.addView(createActionItem(fromHome ? R.string.home_delete_reading_record : R.string.public_delete,
                new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (fromHome) {
                    showClearRecentDialog(v.getContext(), sharedFile);
                } else {
                    showDeleteConfirm(v.getContext(), sharedFile);
                }

                // The sheet is closed right after the dialog is shown; the dialog's own buttons
                // and dismiss listener schedule the reset.
                finishShare(false);
            }
        }));
        if (addDivider) {
            container.addView(updatePeekHeight());
        }
    }

    /**
     * Packs the path, size, from_home flag, provider URI and the caller's class name under the
     * keys that onBindingReady and labelManagementClick read back, then navigates with a
     * bottom-enter animation.
     */
    public static void navigateToShareAction(String route, Context context, String filePath, long fileSize, Uri uri, boolean fromHome) {
        ARouter.getInstance()
                .build(route)
                .withTransition(R.anim.activity_bottom_enter, -1)
                .withString("file_full_path", filePath)
                .withLong("file_size", fileSize)
                .withBoolean("from_home", fromHome)
                .withParcelable("file_full_document_path", uri)
                .withString("_from", context.getClass().getSimpleName())
                .navigation(context);
    }

    /**
     * Case-insensitive check for a name clash, ignoring extensions. If dirPath is itself a file,
     * only that file's base name is compared; otherwise each regular file directly inside is
     * checked and subdirectories are skipped. Example: a folder holding Report.pdf matches report,
     * while a folder whose listFiles() returns null yields false.
     */
    static public boolean hasMatchingFile(String dirPath, String fileName) {
        File f = new File(dirPath);
        if (f.isFile()) return fileName.equalsIgnoreCase(FileUtils.getFileNameWithoutExtension(f));
        File[] files = f.listFiles();
        if (files == null) return false;

        for (File file : files) {
            if (file.isFile()) {
                if (fileName.equalsIgnoreCase(FileUtils.getFileNameWithoutExtension(file))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addLongPicItem(ViewGroup container, boolean addDivider) {
        container.addView(createActionItem(R.string.public_title_bar_long_pic, new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                scheduleShareReset();
                // Opens the reader in convert mode for the current file, then reports a long-share
                // event with isPic true.
                ReaderNavigator.getInstance().openReaderForConvert(v.getContext(), new File(sharedFile.getPath()), false);
                reportLongShare(true);
                onLongPicDone();
            }
        }));
        if (addDivider) {
            container.addView(updatePeekHeight());
        }
    }

    private void onLongPicDone() {

    }

    private void addRenameItem(ViewGroup container, boolean addDivider) {
        container.addView(createActionItem(R.string.public_rename, new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Unlike the other items, no reset is scheduled here; the rename dialog closes the
                // sheet and schedules resets itself.
                showRenameDialog(v.getContext(), sharedFile);
            }
        }));

        if (addDivider) {
            container.addView(updatePeekHeight());
        }
    }

    private void addWifiShareItem(ViewGroup container, boolean addDivider) {
        container.addView(createActionItem(R.string.public_wifi_share_file, new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                reportShareEvent();
                String path = sharedFile.getPath();
                // Wi-Fi sending takes a list of paths; here it holds just the one shared file.
                ArrayList<String> list = new ArrayList<>();
                list.add(path);
                ARouter.getInstance()
                        .build("/wifi/wifiShare/WifiSendActivity")
                        .withStringArrayList("EXTRA_FILE_PATHS", list)
                        .navigation();
                scheduleShareReset();
                ShareEventReporter.getInstance().trackQuickShare("path|share");
            }
        }));

        if (addDivider) {
            container.addView(updatePeekHeight());
        }
    }

    /**
     * Depth-first delete: the path's cache entry is dropped first, then each child is deleted
     * before the parent, with a null listFiles() treated as no children. Handling children first
     * leaves a directory empty by the time File.delete is called on it.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void deleteRecursively(File file) {
        FileStateCache.getInstance().remove(file.getPath());
        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            for (File subFile : subFiles != null ? subFiles : new File[0]) {
                deleteRecursively(subFile);
            }
        }
        // With a provider URI and a path writable through it, the document behind documentUri is
        // deleted through the provider after DocumentFile confirms it still exists; otherwise
        // File.delete is used.
        if (documentUri != null
                && ExternalStorageHelper.canWritePath(getApplicationContext(), file.getAbsolutePath())) {
            try {
                DocumentFile document = DocumentFile.fromSingleUri(getApplicationContext(), documentUri);
                if (document != null && document.exists()) {
                    DocumentsContract.deleteDocument(getContentResolver(), documentUri);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            // Permission is requested only when delete fails and the file is still there, so a
            // file that has already vanished does not trigger it.
            if (!file.delete() && file.exists()) {
                requestDeletePermission(file);
            }
        }
    }

    private void requestDeletePermission(File file) {
        // Only files under the external storage root lead to ExternalPermissionActivity; other
        // failures get no further action.
        if (ExternalStorageHelper.isInExternalRoot(file)) {
            ExternalPermissionActivity.start(getApplicationContext());
        }
    }

    /**
     * Each source check writes the same key, so when several hold, the last one wins, for example
     * recent-document over all-documents. Event 13 is sent for a rename and 14 for a delete.
     */
    private void reportDocumentAction(boolean isRename) {
        Bundle bundle = new Bundle();
        if (isFromMain()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_rename_recent));
        }
        if (isFromAllDocuments()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_delete_all_doc));
        }
        if (isFromPhoneDocument()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_rename_phone));
        }
        if (isFromRecentlyDocument()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_delete_recent_rec));
        }
        if (isFromLabelResult()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_rename_label));
        }
        if (isRename) {
            ShareEventReporter.getInstance().trackLongPressAction(13, bundle);
        } else {
            ShareEventReporter.getInstance().trackLongPressAction(14, bundle);
        }
    }

    /**
     * Same source mapping as reportDocumentAction plus the search page, which is checked last and
     * so takes precedence; the chosen value is logged and sent as event 39.
     */
    private void reportShareEvent() {
        Bundle bundle = new Bundle();
        if (isFromMain()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_rename_recent));
        }
        if (isFromAllDocuments()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_delete_all_doc));
        }
        if (isFromPhoneDocument()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_rename_phone));
        }
        if (isFromRecentlyDocument()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_delete_recent_rec));
        }
        if (isFromLabelResult()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_rename_label));
        }
        if (isFromSearchDocument()){
            bundle.putString("data_bundle_dw_path_source_key","searchResult");
        }
        Log.d("click","String:"+bundle.getString("data_bundle_dw_path_source_key"));
        ShareEventReporter.getInstance().trackLongPressAction(39, bundle);
    }

    /**
     * Fills both the dw and fb source keys; for fb, isPic selects the long-share string, otherwise
     * the add-label string for that source. Event 16 marks the long-picture action and 15 the
     * label action.
     */
    private void reportLongShare(boolean isPic) {
        Bundle bundle = new Bundle();
        if (isFromMain()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_long_share_recent));
            bundle.putString("data_bundle_fb_path_source_key",
                    isPic ? getString(R.string.als_long_share_recent) : getString(R.string.als_label_add_label_recent));
        }
        if (isFromAllDocuments()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_long_share_all_doc));
            bundle.putString("data_bundle_fb_path_source_key",
                    isPic ? getString(R.string.als_long_share_all_doc) : getString(R.string.als_label_add_label_recent));
        }
        if (isFromPhoneDocument()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_long_share_phone));
            bundle.putString("data_bundle_fb_path_source_key",
                    isPic ? getString(R.string.als_long_share_phone) : getString(R.string.als_label_add_label_phone));
        }
        if (isFromLabelResult()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_long_share_label));
            bundle.putString("data_bundle_fb_path_source_key",
                    isPic ? getString(R.string.als_long_share_label) : getString(R.string.als_label_add_label_label));
        }
        if (isFromRecentlyDocumentPage()) {
            bundle.putString("data_bundle_dw_path_source_key", getString(R.string.als_long_share_recent_rec));
            bundle.putString("data_bundle_fb_path_source_key",
                    isPic ? getString(R.string.als_long_share_recent_rec) : getString(R.string.als_label_add_label_recent));
        }
        if (isPic) {
            ShareEventReporter.getInstance().trackLongPressAction(16, bundle);
        } else {
            ShareEventReporter.getInstance().trackLongPressAction(15, bundle);
        }
    }

    /**
     * Confirming deletes the file tree, removes it from recent history and records the action;
     * cancel and dismissal also schedule a share reset, so every way out of the dialog schedules
     * one.
     */
    protected void showDeleteConfirm(Context context, File file) {
        reportDocumentAction(false);
        Resources resources = context.getResources();
        PDFDialogHelper.create(context,
                resources.getString(R.string.public_delete),
                resources.getString(R.string.public_delete_if),
                -1).getBuilder()
                .setPositiveButton(android.R.string.ok, (dialog,which)-> {
                    deleteRecursively(file);
                    RecentReadingHistory.removeRecent(file);
                    FeedbackEventReporter.getInstance().trackShareOperate(68);
                    dialog.dismiss();
                    scheduleShareReset();

                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> scheduleShareReset())
                .setOnDismissListener(dialog -> scheduleShareReset())
                .show();
    }

    private void showClearRecentDialog(Context context, File file) {
        Analytics.logEventWithStringRes("app_frame", "recentDoc", R.string.als_recent_clear);
        // The listener is attached after show(); the dialog reads it only when a click arrives.
        DeleteRecordDialog dialog = new DeleteRecordDialog(context, file.getName());
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> scheduleShareReset());
        dialog.setListener(new DeleteRecordDialog.DeleteRecordListener() {
            @Override
            public void onDeleteFileChecked(boolean value) {
                deleteFile = value;
            }

            @Override
            public void onConfirm() {
                Analytics.logEventWithStringRes("app_frame", "clearList", R.string.als_recent_doc_clear);
                // The reading record is removed on every confirm; the file itself is deleted only
                // if the checkbox was ticked.
                RecentReadingHistory.removeRecent(file);
                dialog.dismiss();
                if (deleteFile) {
                    deleteRecursively(file);
                    if (isFromMain()) {
                        Analytics.logEventWithStringRes("app_frame", "deleteDoc",
                                cn.norvavio.pdf.share.R.string.als_delete_recent);
                    }
                }
                scheduleShareReset();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                scheduleShareReset();
            }
        });
    }


    /**
     * Shows an input dialog prefilled with the base name and limited to 80 characters. Checks run
     * in order: empty input keeps the dialog open with a prompt; the unchanged name, ignoring
     * case, closes it with a file-exists toast; invalid characters or a clash with another file in
     * the same folder keep it open. Only input that passes every check reaches renameFile.
     */
    protected void showRenameDialog(final Context activityContext, File file) {
        if (isFromMain()) {
            Analytics.logEventWithStringRes("app_frame", "recentDoc", R.string.als_recent_doc_rename);
        }
        reportDocumentAction(true);
        Resources resources = activityContext.getResources();
        PDFDialogHelper.create(activityContext, resources.getString(R.string.public_rename), "", -1)
                .getBuilder()
                .setInputText(FileUtils.getFileNameWithoutExtension(file), true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(80)})
                .setOnDismissListener(dialog -> scheduleShareReset())
                .setAutoShowKeyboard(true)
                .setPositiveButton(resources.getString(R.string.public_ok), new InputClickListener() {
                    @Override
                    public void onInputConfirmed(DialogInterface dialog, int which, TextInputLayout layout, CharSequence input) {
                        if (TextUtils.isEmpty(input)) {
                            ToastUtils.showShort(activityContext, activityContext.getResources().getString(R.string.public_input_file));
                            return;
                        } else if (input.toString().equalsIgnoreCase(FileUtils.getFileNameWithoutExtension(file))) {
                            ToastUtils.showShort(activityContext, activityContext.getResources().getString(R.string.public_file_exist));
                            dialog.dismiss();
                            scheduleShareReset();
                            return;
                        } else if (FileNameValidator.hasInvalidFileNameChars(input.toString())) {
                            ToastUtils.showShort(activityContext, activityContext.getResources().getString(R.string.public_special_characters_not_allowed));
                            return;
                        } else if (ShareActionActivity.hasMatchingFile(new File(file.getParent()).getAbsolutePath(), input.toString())) {
                            ToastUtils.showShort(activityContext, activityContext.getResources().getString(R.string.public_file_exist));
                            return;
                        }
                        FeedbackEventReporter.getInstance().trackShareOperate(69);
                        RenameResult result = renameFile(file, input.toString());
                        // History is updated with whatever file the rename produced, so on failure
                        // the entry is replaced by the same file.
                        RecentReadingHistory.replaceRecent(file, result.file);

                        dialog.dismiss();
                        scheduleShareReset();

                        // Equal names mean the rename did not happen, for example a dot-less name
                        // or a failed provider call, so permission is requested; otherwise the new
                        // file is kept in renamedFile.
                        if (result.file.getName().equals(file.getName())) {
                            requestDeletePermission(file);
                        } else {
                            renamedFile = result.file;
                        }
                    }
                }, -1)
                .setNegativeButton(R.string.public_cancel, (dialog, which) -> scheduleShareReset()).show();
        // The sheet closes as soon as the dialog is shown; the dialog stays up and schedules the
        // share reset itself.
        finishShare(false);
    }

    @Override
    protected void onBottomAreaCreated(ViewGroup container) {
        super.onBottomAreaCreated(container);

        // The label item needs both the user setting and the PDF flavour.
        if (UserSettings.isLabelEnabled(this) && AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
            container.addView(createActionItem(R.string.home_pdf_label_add, new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    labelManagementClick(v);
                }
            }));
            container.addView(updatePeekHeight());
        }

        // PDF gets long picture, rename, delete and Wi-Fi share; FILL_SIGN the same without Wi-Fi;
        // EDITOR only rename and delete. The last item gets no divider except under FILL_SIGN,
        // where delete keeps one.
        switch (AppFlavorUtil.getAppType(getApplicationContext())) {
            case PDF: {
                addLongPicItem(container, true);
                addRenameItem(container, true);
                addDeleteItem(container, true);
                addWifiShareItem(container, false);
                break;
            }
            case EDITOR:
                // If the editor interceptor takes over the file, the method returns before adding
                // any item, including the trailing peek-height view.
                if (EditorFileInterceptor.intercept(this, sharedFile)) {
                    return;
                }
                addRenameItem(container, true);
                addDeleteItem(container, false);
                break;
            case FILL_SIGN:
                addLongPicItem(container, true);
                addRenameItem(container, true);
                addDeleteItem(container, true);

                break;
        }
        // Appended after the items of every case except the intercepted editor one.
        container.addView(getPeekHeight());
    }

    @Override
    public void onBindingReady(FileInfoBindingBase fileInfoBinding) {
        // Fills the fields later read by the delete and rename handlers; a missing file_size extra
        // shows as 0.
        documentUri = getIntent().getParcelableExtra("file_full_document_path");
        fromHome = getIntent().getBooleanExtra("from_home", false);
        fileInfoBinding.fileInfoLayout.setVisibility(View.VISIBLE);
        String path = getIntent().getStringExtra("file_full_path");
        long fileSize = getIntent().getLongExtra("file_size", 0);
        fileInfoBinding.fileNameView.setText(FileUtils.getFileName(path));
        fileInfoBinding.fileSizeView.setText(FileUtils.formatFileSize(fileSize));
    }

    @Override
    public void onPrepareShareIntent(Intent shareIntent) {
        // Nothing is added without a shared file; only the editor flavour attaches share text and
        // a subject built from the file name.
        if (sharedFile == null) {
            return;
        }
        if (AppFlavorUtil.isEditor(this)) {
            String content = String.format(Locale.getDefault(), getString(R.string.pdf_document_share_conent),
                    "https://play.google.com/store/apps/details?id=com.kmo.pdf.editor");
            String title = String.format(Locale.getDefault(), getString(R.string.pdf_document_share_title), sharedFile.getName());
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
    }

    /**
     * Fixed request code passed to trackHomePageEntry on every resume.
     */
    protected int getRequestCode() {
        return 22346;
    }

    /**
     * Closes the sheet first, then after 200 ms, if the activity is not finishing, opens label
     * management. On first use a prompt dialog is shown instead and the first-use flag is cleared,
     * so it appears once; its OK button opens label management and its dismissal schedules the
     * reset. The analytics call at the end runs at once, before the delayed block.
     */
    public void labelManagementClick(View view) {
        finishShare(false);
        MainThreadHandler.getInstance().postDelayed(() -> {
            if (!isFinishing()) {
                if (TemporarySettings.isFirstLabelManagement(view.getContext())){
                    TemporarySettings.resetFirstLabelManagement(view.getContext());
                    new PDFDialogBuilder(view.getContext())
                            .setTitle(view.getContext().getResources().getString(R.string.home_pdf_label_prompt))
                            .setMessage(view.getContext().getResources().getString(R.string.home_pdf_label_prompt_message))
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                LabelManagementActivity.start(view.getContext(), sharedFile.getAbsolutePath(), getIntent().getStringExtra("_from"));
                            })
                            .setOnDismissListener(dialog -> {
                                scheduleShareReset();
                            }).show();

                } else {

                    LabelManagementActivity.start(view.getContext(), sharedFile.getAbsolutePath(), getIntent().getStringExtra("_from"));
                    scheduleShareReset();
                }
            }
        }, 200L);
        reportLongShare(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareEventReporter.getInstance().trackHomePageEntry(this, getRequestCode());
    }
}
