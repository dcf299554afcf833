/*
 * Drives a cloud file browser screen. initPage picks the backend by page type: Dropbox for 3, and
 * the WPS group cloud for any value it does not otherwise handle. loadFolder asks FileRepository
 * for a folder's children, and the results come back through this object's FileListCallback
 * methods; they are stored for name-clash checks and forwarded to CloudViewListener. pathStack
 * holds folder ids from the root to the folder on screen, and its top is the target for uploads
 * and save-as results. An upload starts UploadFileService through an Intent and then finishes the
 * activity; when a file with the same name is already loaded, a rename-or-overwrite dialog comes
 * first.
 */
package cn.norvavio.pdf.cloud.viewModel;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.io.FileUtils;

import com.dropbox.core.v2.DbxClientV2;

import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.document.clouddocument.uploadAws.CloudGroup;
import cn.norvavio.pdf.cloud.file.FileActions;
import cn.norvavio.pdf.cloud.repository.FileListCallback;
import cn.norvavio.pdf.cloud.repository.FileRepository;
import cn.norvavio.pdf.cloud.repository.OperationCallback;
import cn.norvavio.pdf.cloud.upload.UploadFileService;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.cloud.CloudConstants;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.cloud.client.DropboxClientHolder;
import cn.norvavio.pdf.share.cloud.client.GoogleDriveHolder;
import cn.norvavio.pdf.share.cloud.client.OneDriveHolder;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CloudViewModel extends AndroidViewModel implements FileListCallback {
    /**
     * loading status
     */
    public ObservableBoolean loading = new ObservableBoolean();
    /** 更新标题  */
    public ObservableField<String> title = new ObservableField<>();
    public ObservableBoolean empty = new ObservableBoolean();


    /**
     * Chosen in initPage: 1 Google Drive, 2 OneDrive, 3 Dropbox, anything else the WPS cloud.
     * getRootFolderName, onItemOpened and loadByType all use this numbering.
     */
    private int pageType;
    private Drive driveService; //google
    private DbxClientV2 dropboxSession; //dropbox
    private com.onedrive.sdk.extensions.IOneDriveClient oneDriveClient; //onedrive
    private FileRepository cloudService;
    private List<CloudFile> cloudFiles;
    /**
     * The WPS group being browsed, taken from the opened item in onItemOpened. While it is 0,
     * loadByType loads nothing for WPS pages.
     */
    private long groupId;
    /**
     * Folder ids from the root to the current folder. Peeking an empty stack throws
     * EmptyStackException, so every upload and save-as path needs at least one entry.
     */
    private Stack<String> pathStack = new Stack<>();

    /**
     * May be null; every use checks first.
     */
    protected CloudViewListener listener;

    public CloudViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Overwrite path for OneDrive: the repository updates the existing item, and its callback
     * supplies the path and name that are handed to the upload service.
     */
    private void updateCloudItem(final Activity activity, CloudFile cloudFile, final String path, final String name) {
        cloudService.updateItem(oneDriveClient, cloudFile.getCloudItemId(), path, name, new OperationCallback() {
            @Override
            public void onDone(String filePath, String fileName) {
                startUploadService(activity, filePath, fileName);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Opens the routed download dialog for the item. The auth folder travels under the FILEPATH
     * key, and the activity receives the outcome with request code 1024.
     */
    private void openDownloadDialog(Activity activity, String authType, CloudFile cloudFile) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/cloud/document/DownloadDialog")
                .withString("FILEPATH", authType)
                .withSerializable("cloudFile", cloudFile)
                .navigation(activity, 1024);
    }

    /**
     * OneDrive upload: the parent folder comes from the top of pathStack under one_drive_id, and
     * the activity is finished right after the service starts.
     */
    private void startUploadService(Activity activity, String filePath, String fileName) {
        Intent intent = new Intent(activity, UploadFileService.class);
        intent.putExtra("pdf_file_name", fileName);
        intent.putExtra("pdf_file_path", filePath);
        intent.putExtra("one_drive_id", pathStack.peek());
        activity.startService(intent);
        activity.finish();
    }

    /**
     * Name-clash check for every type except OneDrive. If a loaded file has the same name, the
     * rename-or-overwrite dialog is shown; otherwise the upload starts at once.
     */
    private void resolveUpload(Activity activity, String path, String name, int type) {
        CloudFile cloudFile = findCloudFileByName(path);
        if (cloudFile != null) {
            showCoverDialogForUpload(activity, path, type);
        } else {
            uploadFileWithType(activity, path, name, type);
        }
    }

    /**
     * Maps the item's own drive type, which is numbered differently from pageType: 1 Dropbox, 2
     * Google Drive, 3 OneDrive, any other value WPS.
     */
    private String getAuthType(CloudFile item) {
        String authType;
        switch (item.getAuthDriveType()) {
            case 1:
                authType = CloudConstants.dropboxDir;
                break;
            case 2:
                authType = CloudConstants.googleDriveDir;
                break;
            case 3:
                authType = CloudConstants.oneDriveDir;
                break;
            default:
                authType = CloudConstants.wpsCloudDir;
                break;
        }
        return authType;
    }

    /**
     * Results arrive later through onFilesLoaded or onLoadFailed on this object.
     */
    private void loadByType(int type, String parentId) {
        switch (type) {
            case 1:
                if (driveService != null) {
                    cloudService.loadGoogleDriveFiles(driveService, parentId, this);
                }
                break;
            case 2:
                if (oneDriveClient == null) {
                    OneDriveHolder.getInstance().getClient();
                    throw null;
                }
                cloudService.loadChildren(oneDriveClient, parentId, this);
                break;
            case 3:
                cloudService.loadFolder(dropboxSession, parentId, this);
                break;
            default:
                String wpsSid = CloudPrefs.getInstance().getWpsSid();
                if (groupId != 0) {
                    // WPS folder ids are numeric. Long.valueOf turns "-1" for the root, or "0" for
                    // a group's top folder, into a long; a non-numeric id throws
                    // NumberFormatException.
                    cloudService.loadGroupFiles(wpsSid,
                            groupId, Long.valueOf(parentId), this);
                }
                break;
        }
    }

    /**
     * Rename uploads a new file under the chosen name. Overwrite updates the clashing item and
     * keeps the local file's own name, ignoring the name passed to the callback.
     */
    private void showCoverDialogForCloudFile(final Activity activity, final String path, final CloudFile item) {
        final String tempName = FileUtils.getFileName(path);
        FileActions actions = new FileActions();
        actions.showCoverDialog(activity, tempName, new FileActions.FileActionListener() {
            @Override
            public void onRename(String fileName) {
                startUploadService(activity, path, fileName);
            }

            @Override
            public void onOverwrite(String fileName) {
                updateCloudItem(activity, item, path, tempName);
            }
        });
    }

    /**
     * OneDrive counterpart of resolveUpload; its overwrite choice updates the existing item.
     */
    private void checkCoverAndUpload(Activity activity, String path, String fileName) {
        CloudFile cloudFile = findCloudFileByName(path);
        if (cloudFile != null) {
            showCoverDialogForCloudFile(activity, path, cloudFile);
        } else {
            startUploadService(activity, path, fileName);
        }
    }

    /**
     * Types follow the upload numbering: 0 WPS, 1 Google Drive, 3 Dropbox. Any other type,
     * OneDrive included, sends no parent extra. The stack must not be empty, because each handled
     * case peeks it.
     */
    private void uploadFileWithType(Activity activity, String path, String fileName, int type) {
        if (pathStack == null) {
            pathStack = new Stack<>();
        }

        Intent intent = new Intent(activity, UploadFileService.class);
        intent.putExtra("pdf_file_name", fileName);
        intent.putExtra("pdf_file_path", path);
        switch (type) {
            case 0: //wps
                intent.putExtra("wps_parent_id", pathStack.peek());
                intent.putExtra("wps_group_id", groupId);
                break;
            case 1: //google
                intent.putExtra("google_drive_id", pathStack.peek());
                break;
            case 3: //drop
                // Dropbox's root id is the empty string, so an empty top is sent as "0"; any other
                // path is sent unchanged.
                String parentId = TextUtils.isEmpty(pathStack.peek()) ? "0" : pathStack.peek();
                intent.putExtra("dropbox_upload", parentId);
                break;
        }
        activity.startService(intent);
        activity.finish();
    }

    /**
     * Both choices go through uploadFileWithType: rename uses the chosen name, and overwrite uses
     * the local file's own name.
     */
    private void showCoverDialogForUpload(final Activity activity, final String path, final int type) {
        final String tempName = FileUtils.getFileName(path);
        FileActions actions = new FileActions();
        actions.showCoverDialog(activity, tempName, new FileActions.FileActionListener() {
            @Override
            public void onRename(String fileName) {
                uploadFileWithType(activity, path, fileName, type);
            }

            @Override
            public void onOverwrite(String fileName) {
                uploadFileWithType(activity, path, tempName, type);
            }
        });
    }

    /**
     * Compares only the last path segment, exactly and case-sensitively, against the loaded
     * folder, so /sdcard/docs/a.pdf matches an entry named a.pdf. It returns the first match, or
     * null when there is no loaded list or no match.
     */
    private CloudFile findCloudFileByName(String filePath) {
        String fileName = FileUtils.getFileName(filePath);
        if (cloudFiles != null && cloudFiles.size() > 0) {
            for (CloudFile file : cloudFiles) {
                if (TextUtils.equals(file.getFileName(), fileName)) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Stack.search counts from the top starting at 1 and returns -1 when the id is absent. With
     * bottom-to-top [root, A, B, C], opening A gives 3, so two pops leave A on top. Opening C
     * gives 1, so the stack stays as it is. An unknown id is pushed. The folder is reloaded in
     * every case.
     */
    private void openPath(String tag) {
        int pos = pathStack.search(tag);
        if (pos > 0 && pos != 1) {
            for (int index = 0; index < pos - 1; index++) {
                pathStack.pop();
            }
        } else if (pos == 1) {
            //dont handle it
        } else {
            pathStack.push(tag);
        }
        loadFolder(tag);
    }

    /**
     * 滑动刷新监听
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The check's return value is not used, so the reload below runs either way.
            NetworkUtils.checkNetworkAvailable(getApplication(), true);

            // An empty stack means no folder has been loaded yet, so there is nothing to refresh.
            if (pathStack == null || pathStack.isEmpty()) {
                return;
            }

            loadFolder(pathStack.peek());
        }
    };

    /**
     * Root ids per pageType. The WPS value "-1" matches the root that getUserGroupFiles pushes,
     * and Dropbox's root is the empty path.
     */
    public String getRootFolderName() {
        switch (pageType) {
            case 1:
                return "ROOT";
            case 2:
                return "root";
            case 3:
                return "";
            default:
                return "-1";
        }
    }

    /**
     * Builds one breadcrumb entry whose tag holds the folder, so the click handler can tell which
     * folder was tapped.
     */
    public TextView createPathTextView(Context context, CloudFile cloudFile, String
            name, SafeClickListener safeClickListener) {
        TextView pathTxt = new TextView(context);
        pathTxt.setText(name);
        pathTxt.setTag(cloudFile);
        pathTxt.setGravity(Gravity.CENTER_VERTICAL);
        pathTxt.setTextColor(Color.BLACK);
        pathTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
                context.getResources().getDrawable(R.drawable.path_gallery_arrow), null);
        int padding = DisplayUtils.dpToPxInt(context, 6);
        pathTxt.setPadding(padding, padding, padding, padding);
        pathTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.cloud_document_open_path_gallery_txt_size));
        // This overrides the black set above, so the resource color is the one shown.
        pathTxt.setTextColor(context.getResources()
                .getColor(R.color.home_open_path_gallery_txt_color));
        pathTxt.setIncludeFontPadding(false);
        pathTxt.setBackgroundResource(R.drawable.touch_bg_rectangle);
        pathTxt.setOnClickListener(safeClickListener);
        return pathTxt;
    }

    /**
     * Returns the folder on top of pathStack to the calling activity with RESULT_OK. The folder
     * goes under a key per type (0 WPS, 1 Google Drive, 2 OneDrive, 3 Dropbox), and the name goes
     * under save_as_dir_name. Unlike uploads, the Dropbox path is passed unchanged, with no "0"
     * substitution.
     */
    public void setSaveAsResult(Activity activity, String fileName, int type) {
        if (pathStack == null) {
            pathStack = new Stack<>();
        }
        Intent intent = new Intent();
        switch (type) {
            case 0: //wps
                intent.putExtra("wps_group_id", groupId);
                intent.putExtra("wps_file_id", pathStack.peek());
                break;
            case 1: //google
                intent.putExtra("google_drive_id", pathStack.peek());
                break;
            case 2: //onedrive
                intent.putExtra("one_drive_id", pathStack.peek());
                break;
            case 3: //dropbox
                intent.putExtra("dropbox_file_path", pathStack.peek());
                break;
        }
        intent.putExtra("save_as_dir_name", fileName);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * The view's context must be an Activity for the cast to succeed. The auth folder comes from
     * the item's own drive type, not from pageType.
     */
    public void onItemClicked(View view, CloudFile item) {
        Activity activity = ((Activity) view.getContext());
        openDownloadDialog(activity, getAuthType(item), item);
    }

    /**
     * Picks the id that names a folder on each service: the item id for Google Drive and OneDrive,
     * and the path for Dropbox. For WPS it also switches groupId; a group entry from
     * getUserGroupFiles has id "0", so opening it loads folder 0 of that group.
     */
    public void onItemOpened(CloudFile item) {
        String path = "";
        switch (pageType) {
            case 1:
            case 2:
                path = item.getCloudItemId();
                break;
            case 3:
                path = item.getFilePath();
                break;
            default:
                groupId = item.getGroupId();
                path = item.getCloudItemId();
                break;
        }

        openPath(path);
    }

    public void setListener(CloudViewListener listener) {
        this.listener = listener;
    }

    public void onUploadFile(Activity activity, String path, int type) {
        File file = new File(path);
        // File.length returns 0 for both an empty file and a missing one, so either case shows the
        // failure toast and uploads nothing.
        if (file.length() <= 0) {
            ToastUtils.showShort(getApplication(), getApplication().getResources().getString(R.string.public_auth_upload_wps_cloud_file_fail));
            return;
        }

        String fileName = FileUtils.getFileName(path);
        switch (type) {
            // OneDrive overwrites by updating the existing item; all other types go through
            // resolveUpload.
            case 2: //onedrive
                checkCoverAndUpload(activity, path, fileName);
                break;
            default:
                resolveUpload(activity, path, fileName, type);
                break;
        }
    }

    @Override
    public void onFilesLoaded(List<CloudFile> items) {
        loading.set(false);
        // Kept so that later uploads check name clashes against the most recently loaded folder.
        this.cloudFiles = items;
        if (listener != null) {
            listener.onFilesLoaded(items);
        }
    }

    @Override
    public void onLoadFailed() {
        // The previous list stays in cloudFiles.
        loading.set(false);
    }

    public void onUploadClick(View view) {
        if (listener != null) {
            listener.uploadFile(view);
        }
    }

    /**
     * Must run before any load, because it creates the repository that loadByType calls.
     */
    public void initPage(int type) {
        if (pathStack == null) {
            pathStack = new Stack<>();
        }

        cloudService = new FileRepository();
        pageType = type;
        switch (pageType) {
            case 1:
                GoogleDriveHolder.getInstance().getDrive();
                throw null;
            case 2:
                OneDriveHolder.getInstance().getClient();
                throw null;
            case 3:
                // The Dropbox client holder is initialised with the saved token before its client
                // is taken.
                DropboxClientHolder.init(CloudPrefs.getInstance().getDropBoxToken());
                dropboxSession = DropboxClientHolder.getClient();
                title.set(getApplication().getString(R.string.public_documents_drop_box_title));
                break;
            default://wps
                title.set(getApplication().getString(R.string.public_wps_cloud_title));
                break;
        }
    }

    /**
     * After the clear, loadFolder pushes the root id as the only entry, and the listener is then
     * told the path was reset.
     */
    public void onBackToRoot(View view) {
        pathStack.clear();
        loadFolder(getRootFolderName());
        if (listener != null) {
            listener.onPathReset();
        }
    }

    /**
     * Pushes only when the stack is empty, which seeds the root; deeper entries are pushed by
     * openPath before it calls here.
     */
    public synchronized void loadFolder(String parentId) {
        loading.set(true);
        if (pathStack == null) {
            pathStack = new Stack<>();
        }
        if (pathStack.isEmpty()) {
            pathStack.push(parentId);
        }
        loadByType(pageType, parentId);
    }

    /**
     * Returns the live stack, not a copy, so changes made by the caller change navigation.
     */
    public Stack<String> getPathStack() {
        return pathStack;
    }

    /**
     * Builds one folder entry per WPS group from the group info stored in CloudPrefs. Returns null
     * when no group info is stored.
     */
    public List<CloudFile> getUserGroupFiles() {
        if (pathStack == null) {
            pathStack = new Stack<>();
        }

        String groupInfo = CloudPrefs.getInstance().getCloudGroupInfo();
        if (TextUtils.isEmpty(groupInfo)) {
            return null;
        }

        CloudGroup.CloudGroupList cloudGroup = CloudGroup.getCloudGroups(groupInfo);
        List<CloudGroup> cloudGroups = cloudGroup.mUserGroups;

        List<CloudFile> folders = new ArrayList<>();
        for (CloudGroup cg : cloudGroups) {
            CloudFile folder = new CloudFile();
            folder.setFileName(cg.name);
            // mTime is in seconds; multiplying by 1000L gives milliseconds and makes the
            // multiplication long.
            folder.setModifiedDate(DateUtils.formatTimestamp(cg.mTime * 1000L));
            // Each group opens at folder id "0" within its own group, with parent -1, the WPS
            // root.
            folder.setCloudItemId("0");
            folder.setGroupId(cg.id);
            folder.setParentId(-1L);
            folder.setFolder(true);
            folders.add(folder);
        }

        // Seeds the WPS root, so later navigation has a bottom entry to return to.
        if (pathStack.isEmpty()) {
            pathStack.push("-1");
        }

        return folders;
    }

    public interface CloudViewListener {
        void onFilesLoaded(List<CloudFile> fileset);

        void onPathReset();

        void uploadFile(View view);
    }

    /**
     * After this, initPage must run again before loading, because loadByType calls cloudService
     * without a null check.
     */
    public void releaseService() {
        if (cloudService != null) {
            cloudService.dispose();
            cloudService = null;
        }
    }
}
