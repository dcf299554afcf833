/*
 * Lets the user browse a cloud drive's folders, keeps a row of breadcrumb views in step with the
 * view model's path stack, and either uploads a local file or returns a chosen folder as a save-as
 * target. onPermissionsReady reads the intent extras, builds the binding, view model and adapter,
 * then sets up the drive chosen by cloudType. Folder taps, breadcrumb taps and Back all call
 * viewModel.onItemOpened and then syncBreadcrumbs, so the path stack and the breadcrumb layout
 * move together. Lists loaded by the view model reach the adapter through onFilesLoaded, and
 * releaseService is called on the view model in onDestroy.
 */
package cn.norvavio.pdf.cloud;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.cloud.adapter.CloudDocumentAdapter;
import cn.norvavio.pdf.cloud.binding.CloudFragmentBinding;
import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.cloud.viewModel.CloudViewModel;
import cn.norvavio.pdf.share.cloud.client.GoogleDriveHolder;
import cn.norvavio.pdf.share.cloud.client.OneDriveHolder;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.ReaderLauncher;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import java.io.File;
import java.util.List;

@Route(path = "/cloud/document/CloudDriveActivity")
public class CloudDriveActivity extends BaseActivity implements CloudViewModel.CloudViewListener,
        CloudDocumentAdapter.ItemClickListener {
    private CloudFragmentBinding binding;

    private CloudDocumentAdapter documentAdapter;

    private CloudViewModel viewModel;

    /**
     * Selects the drive, read from the "cloud_type" extra; at the root, type 0 keeps the bottom
     * button disabled.
     */
    private int cloudType;

    /**
     * Local file to upload; while it is non-empty, file taps are ignored and onPermissionGranted
     * sets viewModel.empty to true.
     */
    private String filePath;

    /**
     * When true, the bottom button reads OK and uploadFile returns a save-as folder path instead
     * of uploading.
     */
    private boolean dirOnly;

    /**
     * Each breadcrumb view carries its CloudFile as its tag, so tapping one reopens that folder
     * and syncBreadcrumbs trims the breadcrumbs after it.
     */
    private SafeClickListener itemClickAction = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            CloudFile tag = (CloudFile) v.getTag();
            viewModel.onItemOpened(tag);
            syncBreadcrumbs(binding.directoryNameLayout, tag);
        }
    };

    private void switchCloudType(int cloudType) {
        switch (cloudType) {
            case 0: {
                viewModel.initPage(0);
                binding.toolbar.setTitle(getString(R.string.public_wps_cloud_title));
                List<CloudFile> files = viewModel.getUserGroupFiles();
                // A non-empty group list replaces the adapter contents; an empty one leaves the
                // current items in place.
                if (files.size() > 0) {
                    documentAdapter.getItems().clear();
                    documentAdapter.getItems().addAll(files);
                }
                break;
            }
            case 1: {
                binding.toolbar.setTitle(getString(R.string.public_documents_google_drive_title));
                GoogleDriveHolder.getInstance().isSignedIn();
                throw null;
            }
            case 2: {
                viewModel.initPage(2);
                binding.toolbar.setTitle(getString(R.string.public_documents_one_drive_title));
                startOneDriveSignIn();
                throw null;
            }
            case 3: {
                viewModel.initPage(3);
                binding.toolbar.setTitle(getString(R.string.public_documents_drop_box_title));
                viewModel.loadFolder("");
                break;
            }
            default:
                break;
        }
    }

    private void startOneDriveSignIn() {
        OneDriveHolder.getInstance().getClient();
        throw null;
    }

    /**
     * The directory button serves both as the upload button and as the save-as confirm button, so
     * this gates both actions.
     */
    private void setUploadEnabled(boolean enabled) {
        binding.directoryButton.setEnabled(enabled);
    }

    @Override
    protected void onPermissionGranted() {
        // The flag is true when a file path was passed in and false when none was.
        viewModel.empty.set(!TextUtils.isEmpty(filePath));
    }

    @Override
    protected void onPermissionsReady() {
        // A missing extra falls back to drive type 1.
        cloudType = getIntent().getIntExtra("cloud_type", 1);
        filePath = getIntent().getStringExtra("file_full_path");
        dirOnly = getIntent().getBooleanExtra("file_only_dir", false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cloud_drive_document_layout);
        viewModel = ViewModelProviders.of(this).get(CloudViewModel.class);
        binding.setViewModel(viewModel);
        // The adapter is created once and reused, so a repeated call keeps its existing items.
        if (documentAdapter == null) {
            documentAdapter = new CloudDocumentAdapter(this);
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(documentAdapter);
        binding.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.search_background));

        viewModel.setListener(this);
        documentAdapter.setListChangedCallback(this);
        binding.toolbar.setOnLeftButtonClickListener(v -> onBackButtonClicked());
        // At the root, every drive type except 0 allows upload; onFolderClick enables it for all
        // types once a folder is opened.
        setUploadEnabled(cloudType != 0);
        binding.directoryButton.setText(dirOnly ? R.string.public_ok : R.string.cloud_upload_document_to_cloud);
        // This runs last because switchCloudType uses the binding, the view model and the adapter
        // set up above.
        switchCloudType(cloudType);
    }

    public void onBackButtonClicked() {
        removeLastFolder(binding.directoryNameLayout);
    }

    /**
     * With breadcrumbs A, B, C the count becomes 2, B (child index 1) is reopened, and
     * syncBreadcrumbs removes C. With one breadcrumb, the path stack is cleared, the root folder
     * is reloaded and all breadcrumbs are removed. With none, the activity finishes.
     */
    public void removeLastFolder(LinearLayout directoryLayout) {
        int count = directoryLayout.getChildCount();
        if (count > 1) {
            count--;
            CloudFile tag = (CloudFile) directoryLayout.getChildAt(count - 1).getTag();
            viewModel.onItemOpened(tag);
            syncBreadcrumbs(directoryLayout, tag);
        } else if (count == 1) {
            viewModel.getPathStack().clear();
            viewModel.loadFolder(viewModel.getRootFolderName());
            setUploadEnabled(cloudType != 0);
            directoryLayout.removeAllViews();
        } else {
            finish();
        }
    }

    /**
     * The target breadcrumb count is the path stack size minus one. If the stack size is 2 and
     * there are 3 views, removeViews(1, 2) leaves one view. If the stack size is 4 and there are 2
     * views, one view is appended for item. Only one view is added per call. An empty stack gives
     * -1 and changes nothing.
     */
    public void syncBreadcrumbs(LinearLayout layout, CloudFile item) {
        if (viewModel == null || viewModel.getPathStack() == null) {
            return;
        }

        int stackSize = viewModel.getPathStack().size() - 1;
        int layoutSize = layout.getChildCount();
        if (stackSize < layoutSize && stackSize >= 0) {
            layout.removeViews(stackSize, layoutSize - stackSize);
        } else if (stackSize > layoutSize && item != null) {
            View breadView = viewModel.createPathTextView(this, item, item.getFileName(), itemClickAction);
            layout.addView(breadView);
        }
    }

    /**
     * Each TextView child adds a separator plus its text, so "Docs" and "Reports" give
     * "/Docs/Reports". Views of other types are skipped, and any empty text makes the whole result
     * "".
     */
    protected String buildPathString(LinearLayout layout) {
        if (layout == null) return "";
        int childCount = layout.getChildCount();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < childCount; i++) {
            View childAt = layout.getChildAt(i);
            if (childAt instanceof TextView) {
                CharSequence text = ((TextView) childAt).getText();
                String textString = text.toString();
                if (TextUtils.isEmpty(textString)) {
                    return "";
                }
                stringBuilder.append(File.separator);
                stringBuilder.append(textString);
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onFileClick(CloudFile item, View view) {
        // File taps need a network connection and do nothing while an upload path was supplied.
        if (!NetworkUtils.checkNetworkAvailable(this, true)) return;
        if (!TextUtils.isEmpty(filePath)) return;
        viewModel.onItemClicked(view, item);
    }

    @Override
    public void onFolderClick(CloudFile item, View view) {
        if (!NetworkUtils.checkNetworkAvailable(this, true)) return;
        // Opening any folder enables the button, including on drive type 0.
        setUploadEnabled(true);
        viewModel.onItemOpened(item);
        syncBreadcrumbs(binding.directoryNameLayout, item);
    }

    @Override
    public void onFilesLoaded(List<CloudFile> files) {
        // The adapter's list is replaced, not appended to.
        if (documentAdapter.getItems().size() > 0) {
            documentAdapter.getItems().clear();
        }
        documentAdapter.getItems().addAll(files);
    }

    @Override
    public void onPathReset() {
        // Every breadcrumb is dropped and the button goes back to its root state for this drive
        // type.
        binding.directoryNameLayout.removeAllViews();
        setUploadEnabled(cloudType != 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1001 carries a Google sign-in result; any result code other than RESULT_OK
            // closes the activity.
            case 1001:
                if (resultCode == RESULT_OK) {
                    GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                    if (signInResult.isSuccess() && signInResult.getSignInAccount() != null) {
                        GoogleSignInAccount signInAccount = signInResult.getSignInAccount();
                        GoogleDriveHolder.getInstance().signIn(signInAccount);
                        throw null;
                    }
                } else {
                    finish();
                }
                break;
            case 1024:
                // Result code 100 with a "_converter_path" extra matches what
                // DownloadDialog.returnDownloadedPath sets in the converter flavor; that path is
                // handed to the converter.
                if (resultCode == 100) {
                    ReaderLauncher.openCloudConverter(this, data.getStringExtra("_converter_path"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view model is null if onPermissionsReady never ran.
        if (viewModel != null) {
            viewModel.releaseService();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a null item, syncBreadcrumbs can only trim and never add. removeLastFolder then
        // steps up one level or finishes, and returning true stops the default Back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            syncBreadcrumbs(binding.directoryNameLayout, null);
            onBackButtonClicked();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void uploadFile(View view) {
        // In save-as mode the result is the "save_as_dir_name" extra followed by the breadcrumb
        // path, e.g. "Cloud" + "/Docs" gives "Cloud/Docs".
        if (dirOnly) {
            String dirName = getIntent().getStringExtra("save_as_dir_name")
                    + buildPathString((LinearLayout) findViewById(R.id.directory_name));
            viewModel.setSaveAsResult(this, dirName, cloudType);
        } else {
            // Uploading is checked for a network connection first, and the view model gets the
            // file path and drive type.
            if (!NetworkUtils.checkNetworkAvailable(getApplication(), true)) return;
            viewModel.onUploadFile(this, filePath, cloudType);
        }
    }
}
