/*
 * Opens a PDF in the reader screen and tells listeners which file was opened. It also checks a
 * file's size against the cloud quota held in CloudPrefs, and shows the dialogs used when an
 * upload's name clashes with an existing cloud file. The clash dialog offers Rename, which leads
 * to a rename dialog, or Overwrite. Both choices end in a FileActionListener call, and the caller
 * decides what to do next.
 */
package cn.norvavio.pdf.cloud.file;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;

import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.ui.dialog.InputClickListener;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.util.FileNameValidator;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.io.File;

public class FileActions {

    public static void openPdfReader(Context context, String path) {
        openPdfAndBroadcast(context, path, false);
    }

    /**
     * Navigates through ARouter to the "/reader/PDFReader" route with the path under FILEPATH.
     * FLAG_ACTIVITY_SINGLE_TOP reuses a reader that is already on top instead of stacking a second
     * one. The method always sends a local broadcast, whatever value the boolean has.
     */
    public static void openPdfAndBroadcast(Context context, String pathName, boolean isBroadcastDownloadEnd) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/reader/PDFReader")
                .withString("FILEPATH", pathName)
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(context);

        // The preference write comes after navigation is requested and before the broadcast. The
        // broadcast carries the same path under FILEPATH, so receivers learn which file was
        // opened.
        PreferenceStore.putInt("page_from_key", 22345);
        Intent intent = new Intent().setAction("local_broadcast_cloud_download_file_key")
                .putExtra("FILEPATH", pathName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * Free space is the cached cloud total minus the cached used size; no server call is made
     * here. The test is strict: with total 100 and used 60, free is 40, so a 40-byte file returns
     * false and a 39-byte file returns true. When free space is zero or negative, every file
     * fails, including an empty one.
     */
    public static boolean hasEnoughSpace(File file) {
        long length = file.length();
        long freeSpace = CloudPrefs.getInstance().getCloudSpaceTotalSize() - CloudPrefs.getInstance().getCloudSpaceUsedSize();
        return freeSpace > length;
    }

    /**
     * Private, so it is reached only from the Rename button of showCoverDialog. The input starts
     * with filePath, can be edited, is capped at 30 characters by the LengthFilter, and the dialog
     * cannot be cancelled by back or by touching outside.
     */
    private void showRenameDialog(final Context context, final String filePath, FileActionListener listener) {
        final Resources resources = context.getResources();
        PDFDialogHelper.create(context, resources.getString(R.string.public_rename), "", -1)
                .getBuilder()
                .setInput(filePath, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(30)})
                .setCancelable(false)
                .setPositiveButton(
                        resources.getString(android.R.string.ok),
                        new InputClickListener() {
                            @Override
                            public void onInputConfirmed(DialogInterface dialog, int which, TextInputLayout inputLayout, CharSequence text) {
                                // Empty input, or input with disallowed characters, only shows a
                                // toast and makes no dismiss call. On the failing paths the
                                // listener is never told anything.
                                if(TextUtils.isEmpty(text)){
                                    ToastUtils.showShort(context,
                                            context.getResources().getString(R.string.public_input_file));
                                }else {
                                    String data = text.toString();
                                    // A name equal to the original, ignoring case, closes the
                                    // dialog without calling onRename. For example, "Report"
                                    // against "report" counts as unchanged.
                                    if (data.equalsIgnoreCase(filePath)) {
                                        dialog.dismiss();
                                    } else if (FileNameValidator.hasInvalidFileNameChars(data)) {
                                        ToastUtils.showShort(context, context.getResources().getString(R.string.public_special_characters_not_allowed));
                                    } else {
                                        // A null listener is allowed; the dialog still closes, but
                                        // the new name goes nowhere.
                                        if (listener != null) {
                                            listener.onRename(data);
                                        }
                                        dialog.dismiss();
                                    }
                                }
                            }
                        },
                        -1)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(null).show();
    }

    /**
     * Shown when a file with the same name already exists in the cloud. Rename opens the rename
     * dialog first and then dismisses this one. Overwrite hands the original path to onOverwrite.
     */
    public void showCoverDialog(final Context context, final String filePath, final FileActionListener listener) {
        PDFDialogHelper.create(context, "", context.getResources().getString(R.string.cloud_upload_cloud_cover_file_dialog), 0)
                .showWithButtons(
                        context.getResources().getString(R.string.public_rename),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showRenameDialog(context, filePath, listener);
                                dialog.dismiss();
                            }
                        },
                        context.getResources().getString(R.string.cloud_upload_cloud_cover_file),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onOverwrite(filePath);
                                }
                            }
                        }
                );
    }


    /**
     * onRename gets the edited name exactly as typed; onOverwrite gets the unchanged path that was
     * passed into the dialog.
     */
    public interface FileActionListener {
        void onRename(String rename);

        void onOverwrite(String filePath);
    }

}
