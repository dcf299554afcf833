/*
 * Binds the rows of the save-location root list and sends each tap to a FillDirDocumentActivity
 * rooted at the matching storage. Rows are told apart by comparing their title with string
 * resources, so a title that matches none of the three labels does nothing on tap. The SD card row
 * first looks for a persisted storage-access grant.
 */
package cn.norvavio.pdf.document.fileBrowse.savePathDocument.adapter;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.GrayPromptItemBinding;
import cn.norvavio.pdf.document.binding.IconItemBinding;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.item.DirectoryItem;
import cn.norvavio.pdf.document.fileBrowse.item.FolderItem;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.fileBrowse.savePathDocument.FillDirDocumentActivity;
import cn.norvavio.pdf.share.external.ExternalStorageHelper;
import cn.norvavio.pdf.share.file.StoragePaths;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import java.util.List;

public class SavePathAdapter extends BaseDocumentAdapter {

    /**
     * The activity must be a BaseActivity; any other Activity fails this cast.
     */
    public SavePathAdapter(@NonNull Activity activity) {
        super((BaseActivity) activity);
    }

    @Override
    protected void bindDirectoryItem(IconItemBinding binding, @Nullable DirectoryItem item, List<Object> payloads) {
        super.bindDirectoryItem(binding, item, payloads);
        if (item != null) {
            binding.titleText.setText(item.title);
        }
        binding.itemLayout.setOnClickListener(v -> {
            if (item.title.equals(activity.getString(R.string.home_file_look_title))) {
                // Phone storage uses the "phone" label as head, so FillDirDocumentActivity creates
                // folders there with mkdirs.
                FillDirDocumentActivity.start(activity, activity.getString(R.string.phone), Environment.getExternalStorageDirectory().getAbsolutePath(),activity.getString(R.string.home_file_look_title));

            } else if (item.title.equals(activity.getString(R.string.home_sdcard))) {
                // Without a persisted grant, API 21 and up go to the permission screen; older
                // versions open the folder browser directly.
                if (ExternalStorageHelper.findPersistedUri((activity)) == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ExternalPermissionActivity.start(activity);
                } else {
                    // The root path is null here, and the head equals the SD card label, which
                    // lets FillDirDocumentActivity create folders through the storage-access
                    // helper.
                    FillDirDocumentActivity.start(activity, activity.getString(R.string.home_sdcard), null, activity.getString(R.string.home_sdcard));
                }
            } else if (item.title.equals(activity.getString(R.string.pdf_save_as_local_file_default))) {
                FillDirDocumentActivity.start(activity, activity.getString(R.string.pdf_save_as_local_file_default), StoragePaths.PDF_FORM_DIR, activity.getString(R.string.pdf_save_as_local_file_default));
            }
        });
    }

    @Override
    protected void bindGrayPromptItem(GrayPromptItemBinding binding, @Nullable FolderItem item, List<Object> payloads) {
        super.bindGrayPromptItem(binding, item, payloads);
        // An empty title leaves whatever text the base binding set.
        if (item != null && !TextUtils.isEmpty(item.title)) {
            binding.promptText.setText(item.title);
        }
    }
}
