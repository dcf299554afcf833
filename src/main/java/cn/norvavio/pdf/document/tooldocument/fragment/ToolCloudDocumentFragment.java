/*
 * Browses the user's cloud storage one folder at a time and opens a chosen PDF with the reader for
 * this fragment's tool type. folderStack holds folder ids, with root 0 at the bottom and the
 * current folder on top, and pathBar shows one breadcrumb TextView for each entry above root.
 * loadFolder fetches a folder listing on an io thread through RxJava and delivers it on the main
 * thread to showFiles, which keeps only PDFs and folders. Folder taps and breadcrumb taps both run
 * navigateTo and then updatePathBar, while file taps go through CloudFileOpener. onDestroy
 * disposes the loads collected in disposable.
 */
package cn.norvavio.pdf.document.tooldocument.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.CloudDocumentBaseBinding;
import cn.norvavio.pdf.document.browser.FileBrowserManager;
import cn.norvavio.pdf.document.clouddocument.uploadAws.CloudGroup;
import cn.norvavio.pdf.document.opener.CloudFileOpener;
import cn.norvavio.pdf.document.tooldocument.ReaderNavigator;
import cn.norvavio.pdf.document.tooldocument.adapter.CloudDocumentCommonAdapter;
import cn.norvavio.pdf.document.tooldocument.listener.OnFileSelectedListener;
import cn.norvavio.pdf.document.tooldocument.tooldocumentmodel.ToolCloudDocumentModel;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.cloud.CloudConstants;
import cn.norvavio.pdf.share.cloud.CloudRequestBuilder;
import cn.norvavio.pdf.share.cloud.model.CloudFile;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.DisplayUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ToolCloudDocumentFragment extends BaseFragment<CloudDocumentBaseBinding> implements ToolCloudDocumentModel.RefreshListener, CloudDocumentCommonAdapter.OnItemClickListener, View.OnClickListener {
    private CloudDocumentCommonAdapter adapter;
    /**
     * Local cache directory for the current account mode, ending in '/'. onActivityResult appends
     * file names to it.
     */
    private String cloudDir;
    private ToolCloudDocumentModel cloudModel;
    private CompositeDisposable disposable;
    /**
     * Path of folder ids, with root 0 always at the bottom and the shown folder on top. Only
     * resetToRoot and navigateTo push or pop it.
     */
    private Stack<Long> folderStack;
    private String toolDocument;

    /**
     * Last tapped row, kept so that request 1 in onActivityResult can cache and open it.
     */
    CloudFile selectedFile;

    /**
     * Handles breadcrumb taps. The tag is the CloudFile set in createPathView; navigateTo pops the
     * stack back to that folder and updatePathBar drops the crumbs after it.
     */
    private SafeClickListener itemClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            CloudFile cloudFile = (CloudFile) v.getTag();
            navigateTo(cloudFile.id);
            updatePathBar(cloudFile);
        }
    };

    private void resetToRoot() {
        folderStack.clear();
        // The stack is always empty right after clear, so root 0 is pushed every time.
        if (folderStack.isEmpty()) {
            folderStack.push(0l);
        }
        // Root has no breadcrumb, so the bar is emptied entirely.
        binding.pathBar.removeAllViews();
        loadFolder(0l);
    }

    public static ToolCloudDocumentFragment newInstance() {
        return new ToolCloudDocumentFragment();
    }

    private TextView createPathView(CloudFile cloudFile, Context context, SafeClickListener listener) {
        TextView pathItem = new TextView(context);
        pathItem.setText(cloudFile.fname);
        // The tag carries the whole CloudFile so itemClickListener can read its id and pass it on
        // to updatePathBar.
        pathItem.setTag(cloudFile);
        pathItem.setMaxLines(1);
        pathItem.setGravity(Gravity.CENTER_VERTICAL);
        pathItem.setTextColor(Color.BLACK);
        pathItem.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.path_gallery_arrow), null);
        int paddingValue = DisplayUtils.dpToPxInt(context, 6);
        pathItem.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX.
        pathItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.home_open_path_gallery_txt_size));
        // This resource color replaces the black set above.
        pathItem.setTextColor(context.getResources().getColor(R.color.home_open_path_gallery_txt_color));
        pathItem.setBackgroundResource(R.drawable.touch_bg_rectangle);
        pathItem.setIncludeFontPadding(false);
        pathItem.setOnClickListener(listener);
        return pathItem;
    }

    /**
     * Returns null when no group info is stored or on any exception. Returns an empty list when no
     * group is known or the response is empty.
     */
    private List<CloudFile> fetchFiles(long folderId) {
        try {
            List<CloudFile> cloudFileList = new ArrayList<>();
            String accountSid = CloudPrefs.getInstance().getWpsSid();
            String userGroupJSON = CloudPrefs.getInstance().getCloudGroupInfo();
            if (!TextUtils.isEmpty(userGroupJSON)) {
                List<CloudGroup> mUserGroups = CloudGroup.getCloudGroups(userGroupJSON).mUserGroups;
                if (mUserGroups != null && mUserGroups.size() > 0) {
                    // Defaults to the first group's id. The loop replaces it with any group named
                    // "My Cloud", and if several match, the last one wins.
                    String myCloudGroupId = String.valueOf(mUserGroups.get(0).id);
                    for (CloudGroup group : mUserGroups) {
                        if (TextUtils.equals(group.name, "My Cloud")) {
                            myCloudGroupId = String.valueOf(group.id);
                        }
                    }
                    // Blocking network call. fetchFiles runs only inside FolderFilesSubscribe, on
                    // the io scheduler.
                    String cloudFilesJSON = CloudRequestBuilder.listGroupFiles(myCloudGroupId, folderId, accountSid);
                    if (!TextUtils.isEmpty(cloudFilesJSON)) {
                        cloudFileList.addAll(CloudFile.getGroupFilesFromJson(cloudFilesJSON).mFileItems);
                    }
                }
                return cloudFileList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void updatePathBar(CloudFile cloudFile) {
        // toIndex is the stack depth below root, which equals the number of breadcrumbs that
        // should remain, and it must be read after navigateTo has changed the stack. Going back
        // from [0,A,B,C] (3 crumbs) to A leaves [0,A]: toIndex 1 < 3, so crumbs from index 1 on
        // are removed and A stays. Going forward from [0,A] (1 crumb) into B gives toIndex 2 > 1,
        // so B's crumb is added. Tapping the current folder leaves toIndex equal to count, so
        // nothing changes.
        int toIndex = folderStack.size() - 1;
        int count = binding.pathBar.getChildCount();
        if (toIndex < count && toIndex >= 0) {
            binding.pathBar.removeViews(toIndex, count - toIndex);
        } else if (toIndex > count) {
            binding.pathBar.addView(createPathView(cloudFile, getActivity(), itemClickListener));
        }
    }

    private class FolderFilesSubscribe implements ObservableOnSubscribe<List<CloudFile>> {
        private long folderId;

        public FolderFilesSubscribe(long id) {
            folderId = id;
        }

        @Override
        public void subscribe(ObservableEmitter<List<CloudFile>> e) {
            List<CloudFile> cloudFiles = fetchFiles(folderId);
            e.onNext(cloudFiles);
        }
    }

    private void loadFolder(long id) {
        // The refreshing flag set here is cleared by showFiles on success or by onLoadError on
        // failure.
        cloudModel.refreshing.set(true);
        Disposable subscription = Observable.create(new FolderFilesSubscribe(id)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).firstOrError().subscribe(files -> showFiles(files), e -> onLoadError(e));
        // Created lazily and kept for the fragment's lifetime, so onDestroy can cancel loads that
        // are still running.
        if (disposable == null) {
            disposable = new CompositeDisposable();
        }
        disposable.add(subscription);
    }

    private void onLoadError(Throwable throwable){
        cloudModel.refreshing.set(false);
        app.io.AppLog.error("ToolCloudDocumentFragment", throwable.getMessage());
    }

    private void navigateTo(long folderId) {
        // Stack.search counts from the top starting at 1 and returns -1 when the id is absent.
        // With [0,A,B,C], search(A) is 3 and two pops leave A on top. A result of 1 means the
        // folder is already current, so the stack is left alone. A result of -1 pushes the new
        // folder.
        int index = folderStack.search(folderId);
        if (index > 0 && index != 1) {
            for (int i = 1; i < index; i++) {
                folderStack.pop();
            }
        } else if (index != 1) {
            folderStack.push(folderId);
        }
        loadFolder(folderId);
    }

    private void showFiles(List<CloudFile> files) {
        cloudModel.refreshing.set(false);
        // A null list leaves the current rows untouched.
        if (files != null) {
            if (adapter.getItems().size() > 0) {
                adapter.getItems().clear();
            }
            List<CloudFile> filteredFiles = new ArrayList<>();
            for (CloudFile file : files) {
                // The name test is case-insensitive: "Scan.PDF" is kept, "a.docx" is dropped, and
                // folders are always kept.
                if (file.fname.toLowerCase().endsWith(".pdf") || TextUtils.equals(file.fType, "folder")) {
                    filteredFiles.add(file);
                }
            }
            adapter.getItems().addAll(filteredFiles);
            // The adapter's list was changed in place, so a full refresh is needed to redraw it.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud_document_layout;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position comes from the row's view tag, which is set in onBindViewHolder.
        selectedFile = adapter.getItems().get(position);
        if (TextUtils.equals(selectedFile.fType, "folder")) {
            navigateTo(selectedFile.id);
            updatePathBar(selectedFile);
        } else {
            // CloudFileOpener receives cloudDir and calls back with a local file path, which is
            // then opened for this fragment's tool type.
            CloudFileOpener.getInstance().openCloudFile(getActivity(), cloudDir, selectedFile, new OnFileSelectedListener() {
                @Override
                public void onFileSelected(String filePath) {
                    ReaderNavigator.getInstance().openByType(toolDocument, getActivity(), new File(filePath));
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && selectedFile != null) {
                    // The cache path is cloudDir plus the cloud file name. The file's JSON is
                    // stored in CloudPrefs under that path before the file is opened.
                    String cloudCachePath = cloudDir + selectedFile.fname;
                    CloudPrefs.getInstance().putPrefixedString(cloudCachePath, CloudFile.toJsonCloudFile(selectedFile));
                    ReaderNavigator.getInstance().openByType(toolDocument, getActivity(), new File(cloudCachePath));
                    // getBooleanExtra defaults to true here, so the activity finishes when no data
                    // comes back or the closed extra is absent or true. Only an explicit false
                    // keeps it open.
                    if(data==null || data.getBooleanExtra("closed", true)) {
                        getActivity().finish();
                    }
                }
                break;
            case 10003:
                if (resultCode == Activity.RESULT_OK) {
                    // Starts over at root and hides the empty view that onViewCreated shows when
                    // no account sid is stored.
                    resetToRoot();
                    binding.emptyView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        resetToRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the shared FileBrowserManager singleton as well as this fragment's loads.
        FileBrowserManager.getInstance().dispose();
        CompositeDisposable d;
        if (disposable != null && !(d = disposable).isDisposed()) {
            d.dispose();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolDocument = getArguments().getString("tool_document");
        folderStack = new Stack<>();
        cloudModel = new ToolCloudDocumentModel((BaseActivity) getActivity());
        // The account mode becomes a subdirectory, so each mode gets its own cache path.
        cloudDir = String.format("%s%s/", CloudConstants.wpsCloudDir, CloudPrefs.getInstance().getAccountMode());
        binding.setViewModel(cloudModel);
        adapter = new CloudDocumentCommonAdapter();
        binding.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.search_background));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        binding.includeBinding.setViewModel(cloudModel);
        cloudModel.setRefreshListener(this);
        adapter.setOnItemClickListener(this);
        // The empty view is shown when no account sid is stored, but the root load below still
        // runs.
        if (TextUtils.isEmpty(CloudPrefs.getInstance().getWpsSid())) {
            binding.emptyView.setVisibility(View.VISIBLE);
        }
        // folderStack and cloudModel must already exist here, because resetToRoot pushes root and
        // loadFolder sets refreshing.
        resetToRoot();
        binding.homeButton.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        cloudModel.refreshing.set(true);
        if (folderStack != null) {
            // Reloads the folder on top of the stack. folderStack is null until onViewCreated, so
            // a refresh before then only sets the flag.
            loadFolder(folderStack.peek());
        }
    }
}
