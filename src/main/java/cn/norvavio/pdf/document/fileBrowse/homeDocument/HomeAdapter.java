package cn.norvavio.pdf.document.fileBrowse.homeDocument;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.GrayPromptItemBinding;
import cn.norvavio.pdf.document.binding.IconItemBinding;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.fileBrowse.item.DirectoryItem;
import cn.norvavio.pdf.document.fileBrowse.item.FolderItem;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.label.labelFilter.LabelFilterActivity;
import cn.norvavio.pdf.document.label.labelMainView.LabelListFragment;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.external.ExternalStorageHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the documents home: folder shortcuts that open the phone, SD card, favorites and
 * cloud screens, the all-documents header with its label filter, and the document list.
 */
public class HomeAdapter extends BaseDocumentAdapter {
    private final boolean chooseMode;
    private View.OnClickListener onFilterClickListener;

    public HomeAdapter(@NonNull FragmentActivity activity, boolean chooseMode) {
        super(activity, chooseMode);
        this.chooseMode = chooseMode;
    }

    /**
     * Called when the label filter is switched off from the header, after the filter is cleared.
     */
    public void setOnFilterClickListener(View.OnClickListener listener) {
        this.onFilterClickListener = listener;
    }

    /**
     * Drops the header listener and the label filter when the screen goes away.
     */
    public void release() {
        onFilterClickListener = null;
        options.setSelectedPaths(null);
    }

    @Override
    protected void bindDirectoryItem(IconItemBinding binding, @Nullable DirectoryItem item, List<Object> payloads) {
        super.bindDirectoryItem(binding, item, payloads);
        if (item == null) {
            return;
        }
        binding.titleText.setText(item.title);
        binding.itemLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                openFolder(item.title);
            }
        });
    }

    /**
     * Opens the screen a folder shortcut stands for, picked by its title. The converter method of
     * the host screen is passed on, and choose mode opens the choosing variants.
     */
    private void openFolder(String title) {
        String method = activity.getIntent().getStringExtra("_converter_method");
        if (TextUtils.equals(title, activity.getString(R.string.home_mobile_directory_title))) {
            if (chooseMode) {
                PhoneDocumentActivity.startChoose(activity, method);
            } else {
                PhoneDocumentActivity.start(activity, method);
            }
        } else if (TextUtils.equals(title, activity.getString(R.string.home_sdcard))) {
            // The SD card needs a persisted folder grant first on Lollipop and later.
            if (ExternalStorageHelper.findPersistedUri(activity) == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ExternalPermissionActivity.start(activity);
            } else if (chooseMode) {
                ExternalDocumentActivity.startChoose(activity, method);
            } else {
                ExternalDocumentActivity.start(activity, method);
            }
        } else if (TextUtils.equals(title, activity.getString(R.string.favorite_label_document_title_text))) {
            LabelListFragment.launch(activity);
        } else if (TextUtils.equals(title, activity.getString(R.string.public_wps_cloud_title))) {
            openCloud(0);
        } else if (TextUtils.equals(title, activity.getString(R.string.public_documents_google_drive_title))) {
            openCloud(1);
        } else if (TextUtils.equals(title, activity.getString(R.string.public_documents_one_drive_title))) {
            openCloud(2);
        } else if (TextUtils.equals(title, activity.getString(R.string.public_documents_drop_box_title))) {
            openCloud(3);
        }
    }

    private void openCloud(int cloudType) {
        ARouter.getInstance().build("/cloud/document/CloudDriveActivity")
                .withInt("cloud_type", cloudType)
                .navigation(activity);
    }

    /**
     * The all-documents header: its title and, when visible, the label filter control. Tapping
     * the control picks labels (request 1) or, while a filter is in force, clears it.
     */
    @Override
    protected void bindGrayPromptItem(GrayPromptItemBinding binding, @Nullable FolderItem item, List<Object> payloads) {
        super.bindGrayPromptItem(binding, item, payloads);
        if (item == null) {
            return;
        }
        binding.promptText.setText(item.title);
        if (!item.labelVisible || TextUtils.isEmpty(item.labelText)) {
            binding.labelText.setVisibility(View.GONE);
            binding.labelText.setOnClickListener(null);
            return;
        }
        binding.labelText.setVisibility(View.VISIBLE);
        binding.labelText.setText(item.labelText);
        binding.labelText.setSelected(item.labelSelected);
        binding.labelText.setCompoundDrawablesWithIntrinsicBounds(item.labelIcon, 0, 0, 0);
        binding.labelText.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (item.labelActive) {
                    options.setSelectedPaths(null);
                    if (onFilterClickListener != null) {
                        onFilterClickListener.onClick(v);
                    }
                } else {
                    LabelFilterActivity.start(activity, new ArrayList<>(options.getSelectedPaths()), 1);
                }
            }
        });
    }
}
