/*
 * Shows every document as a sectioned list. Section 1 holds storage and cloud folder rows, section
 * 5 holds an optional More toggle, and section 6 or section 3 holds either a choose hint or a
 * labelled all-documents row; section 99 holds the documents themselves. As DocumentViewModel's
 * data source, getItems triggers a FileBrowserManager refresh and waits until
 * documentChangeListener clears the shared loading flag, and setItems places the rows into the
 * adapter. RecentlyViewModel.foldersCollapsed is shared with DocumentFragmentAdapter, whose More
 * row flips it, and each flip rebuilds the folder section. In choose mode, taken from the activity
 * intent, an add button shows the selected count and hands FileSelectionManager's files to
 * conversion or Wi-Fi sending.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.FragmentDocumentBinding;
import cn.norvavio.pdf.document.fileradar.FileItemUtil;
import cn.norvavio.pdf.document.browser.FileBrowserManager;
import cn.norvavio.pdf.document.core.files.listener.DocumentChangeListener;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.adapters.AdapterHolder;
import cn.norvavio.pdf.document.fileBrowse.homeDocument.HomeAdapter;
import cn.norvavio.pdf.document.fileBrowse.item.ChooseHintItem;
import cn.norvavio.pdf.document.fileBrowse.item.DirectoryItem;
import cn.norvavio.pdf.document.fileBrowse.item.FolderItem;
import cn.norvavio.pdf.document.fileBrowse.item.MoreItem;
import cn.norvavio.pdf.document.fileBrowse.item.filter.DocumentFilter;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentlyViewModel;
import cn.norvavio.pdf.document.fileBrowse.viewModel.DocumentViewModel;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.common.SafeClickListener;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.database.settings.UserSettings;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.AppFlavorUtil;
import cn.norvavio.pdf.share.util.WpsCloudUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@Route(path = "/document/AllDocumentFragment")
public class AllDocumentFragment extends BaseFragment<FragmentDocumentBinding> implements
        DocumentViewModel.DataSource<DocumentEntity>, AdapterHolder<BaseDocumentAdapter> {


    /**
     * Protected so subclasses can reach it; onContentLoaded assigns it, and setItems and the
     * collapse callback rebuild its folder section.
     */
    protected DocumentFragmentAdapter adapter;

    private RecentlyViewModel recentlyViewModel;
    private DocumentViewModel documentViewModel;
    /**
     * Set by getItems before a refresh and cleared by documentChangeListener.onRefresh or by
     * onDestroy. getItems polls it, so the loading thread waits until one of those two runs.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Bound only in choose mode and null otherwise, which is why updateAddButton returns early.
     */
    private TextView addButton;

    /**
     * Uses requireActivity, so it throws IllegalStateException when the fragment is not attached,
     * unlike the getActivity calls elsewhere.
     */
    private boolean isChooseMode() {
        return requireActivity().getIntent().getBooleanExtra("all_document_choose_mode", false);
    }

    /**
     * Always starts with the mobile directory and adds the SD card row when AppEnvironment reports
     * at least one path. Favourite and cloud rows come only outside choose mode and outside the
     * fill-sign and converter flavours. Example: PDF flavour, not choosing, one SD card, Google
     * Drive and Dropbox enabled gives five rows: mobile, SD card, favourites, Google Drive,
     * Dropbox.
     */
    private List<DocumentItem> buildFolderItems() {
        boolean chooseMode = getActivity().getIntent().getBooleanExtra("all_document_choose_mode", false);
        ArrayList<DocumentItem> folderItems = new ArrayList<>(2);
        folderItems.add(new DirectoryItem(getResources().getString(R.string.home_mobile_directory_title)));
        List<String> sdcardPaths = AppEnvironment.getInstance(ShareApplication.getInstance()).getSdcardPaths();
        if (sdcardPaths != null && !sdcardPaths.isEmpty()) {
            folderItems.add(new DirectoryItem(getResources().getString(R.string.home_sdcard)));
        }
        // The fill-sign and converter flavours only ever get the storage rows.
        if (!AppFlavorUtil.isFillSign(getContext()) && !AppFlavorUtil.isConverter(getContext())) {
            if (!chooseMode && AppFlavorUtil.isPdf(getContext())) {
                folderItems.add(new DirectoryItem(getResources()
                        .getString(R.string.favorite_label_document_title_text)));
            }
            if (!chooseMode && CloudPrefs.getInstance().isGoogleDriveEnabled()) {
                folderItems.add(new DirectoryItem(getResources()
                        .getString(R.string.public_documents_google_drive_title)));
            }
            if (!chooseMode && CloudPrefs.getInstance().isDropboxEnabled()) {
                folderItems.add(new DirectoryItem(getResources()
                        .getString(R.string.public_documents_drop_box_title)));
            }
            if (!chooseMode && CloudPrefs.getInstance().isOneDriveEnabled()) {
                folderItems.add(new DirectoryItem(getResources()
                        .getString(R.string.public_documents_one_drive_title)));
            }
            if (!chooseMode && WpsCloudUtil.isAvailable() && AppFlavorUtil.isPdf(getContext())) {
                folderItems.add(new DirectoryItem(getResources()
                        .getString(R.string.public_wps_cloud_title)));
            }
        }
        return folderItems;
    }

    /**
     * When collapsed, only the first three folder rows are kept, and the More row appears only
     * when there are more than three. With five rows, collapsed shows three rows plus a collapsed
     * More, and expanded shows all five plus an expanded More. With three rows, all three show and
     * section 5 is emptied.
     */
    private void updateFolderSection(DocumentFragmentAdapter adapter, boolean collapsed) {
        List<DocumentItem> folderItems = buildFolderItems();

        boolean appendMore = false;
        int folderCount = folderItems.size();
        List<DocumentItem> items = new ArrayList<>();
        if (folderCount > 3) {
            appendMore = true;
        }

        for (DocumentItem item : folderItems) {
            if (!collapsed || items.size() < 3) {
                items.add(item);
            } else {
                break;
            }
        }

        // Section 1 is emptied before re-adding, so rows that buildFolderItems no longer returns,
        // such as a disabled cloud drive, are not kept.
        adapter.clearSection(1);

        //add folder section item
        for (DocumentItem item : items) {
            adapter.updateSectionItem(1, item, null, null);
        }

        if (appendMore) {
            // Section 5 is replaced with a single new More row whenever it does not already hold
            // exactly one item.
            List<DocumentItem> moreSection = adapter.getSectionItems(5);
            if (moreSection.size() != 1) {
                moreSection.clear();
                MoreItem moreItem = new MoreItem(getResources().getString(R.string.public_more));
                adapter.setSectionItems(5, Collections.singletonList(moreItem));
            }
            // An existing More row only gets its collapsed flag updated, and just that position is
            // rebound so its arrow and text follow.
            if (moreSection.size() == 1 && moreSection.get(0) instanceof MoreItem) {
                MoreItem info = (MoreItem) moreSection.get(0);
                info.setCollapsed(collapsed);
                adapter.notifySectionItemChanged(5, 0, null);
            }
        } else {
            //clear more item
            List<DocumentItem> moreSection = adapter.getSectionItems(5);
            moreSection.clear();
        }
    }

    /**
     * Any range change in the adapter, such as a row's selection changing, refreshes the add
     * button count. Outside choose mode it does nothing.
     */
    private RecyclerView.AdapterDataObserver itemChangeObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            if (isChooseMode()) {
                updateAddButton(documentViewModel.getAdapter().getSelectedCount());
            }
        }
    };

    /**
     * A count of zero or less shows the plain add text and disables the button. A count of 3 shows
     * the add-count text formatted with 3 and enables it.
     */
    private void updateAddButton(int count) {
        if (addButton == null) {
            return;
        }
        addButton.setVisibility(View.VISIBLE);
        Resources resources = getResources();
        addButton.setText(count <= 0 ? resources.getString(R.string.pdf_converter_add) : resources.getString(R.string.pdf_converter_add_count, count));
        addButton.setEnabled(count > 0);
    }

    /**
     * The converter flavour opens the convert screen with the activity's converter method and a
     * copy of the selected paths. Other flavours send the selection to Wi-Fi sharing, which also
     * clears it.
     */
    private SafeClickListener addClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View view) {
            if (AppFlavorUtil.isConverter(view.getContext())) {
                ARouter.getInstance().build("/converter/convert/ConvertActivity")
                        .withString("_converter_method", requireActivity().getIntent().getStringExtra("_converter_method"))
                        .withStringArrayList("_convert_select_files", FileSelectionManager.getInstance().getSelectedFiles())
                        .navigation();
            } else {
                FileSelectionManager.getInstance().sendFilesToWifi(getContext());
            }
        }
    };

    /**
     * Requests a reload each time the page becomes visible, once the view model exists.
     */
    @Override
    protected void onUserVisible() {
        if (documentViewModel != null) {
            documentViewModel.loading.set(true);
        }
        PreferenceStore.putInt("page_from_key", 22343);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_document_layout;
    }

    /**
     * Skips the reload request while the view model reports a refresh in progress, so a resume
     * during a refresh does not also set loading.
     */
    protected void refreshDocuments() {
        if (documentViewModel != null && !documentViewModel.refreshing.get()) {
            documentViewModel.loading.set(true);
        }
    }



    @Override
    protected void onContentLoaded(View view, Bundle savedInstanceState, Object o) {
        boolean chooseMode = getActivity().getIntent().getBooleanExtra("all_document_choose_mode", false);

        recentlyViewModel = new RecentlyViewModel(getActivity().getApplication());
        if (adapter == null) {
            adapter = new DocumentFragmentAdapter(getActivity(), chooseMode, recentlyViewModel);
        }
        adapter.setRecentlyViewModel(recentlyViewModel);
        adapter = new DocumentFragmentAdapter(getActivity(), chooseMode, recentlyViewModel);
        // Hook that lets subclasses adjust the adapter before any section is filled.
        setupAdapter(adapter);

        adapter.setSectionItems(1, buildFolderItems());
        recentlyViewModel.foldersCollapsed.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Rebuilds with the new state and scrolls to the top, so the list starts at the
                // folder rows after expanding or collapsing.
                updateFolderSection(adapter, recentlyViewModel.foldersCollapsed.get());
                binding.documentList.recyclerView.scrollToPosition(0);
            }
        });
        // Section 5 is registered so the More row has a place that updateFolderSection can fill or
        // empty.
        adapter.registerSections(new int[]{5});

        // Choose mode puts a hint header in section 6 and wires the add button. Otherwise section
        // 3 gets the all-documents row with its label control.
        if (chooseMode) {
            ChooseHintItem item = new ChooseHintItem();
            final List<DocumentItem> header = Collections.singletonList(item);
            adapter.setSectionItems(6, header);
            addButton = binding.addButton;
            addButton.setOnClickListener(addClickListener);
            updateAddButton(adapter.getSelectedCount());
        } else {
            FolderItem allDocumentsSection = new FolderItem(getActivity());
            // Only the PDF flavour shows the label-filter text and icon on this row.
            if (AppFlavorUtil.isPdf(ShareApplication.getInstance())) {
                allDocumentsSection.labelText = getResources().getString(R.string.home_pdf_label_filter);
                allDocumentsSection.labelIcon = R.drawable.pdf_home_filter_icon;
            }
            allDocumentsSection.title = getResources().getString(R.string.home_all_documents);
            // With labels turned off in user settings, the label control is hidden and unselected;
            // setItems applies the same rule again on each load.
            if (!UserSettings.isLabelEnabled(getActivity())) {
                allDocumentsSection.labelSelected = false;
                allDocumentsSection.labelVisible = false;
            }
            adapter.setSectionItems(3, Collections.singletonList(allDocumentsSection));
        }

        // Section 99 holds the document rows that setItems fills.
        adapter.registerSections(new int[]{99});

        // The view model receives this adapter, and later code reaches the sections through
        // documentViewModel.getAdapter().
        documentViewModel = BaseDocumentAdapter.createViewModel(getActivity().getApplication(), getBinding().documentList, adapter);
        documentViewModel.setDataSource(this);
        adapter.registerAdapterDataObserver(itemChangeObserver);
        // Tapping the filter sets refreshing rather than loading, and while it is set
        // refreshDocuments does nothing.
        adapter.setOnFilterClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                documentViewModel.refreshing.set(true);
            }
        });

        // Must be registered before the first load, because getItems waits for this listener's
        // onRefresh; onDestroy removes it.
        FileBrowserManager.getInstance().addListener(documentChangeListener);

        documentViewModel.loading.set(true);
        // When this changes the value, the callback above runs, rebuilding the folder section
        // collapsed and scrolling to the top.
        recentlyViewModel.foldersCollapsed.set(true);
        refreshDocuments();
    }

    protected void setupAdapter(DocumentFragmentAdapter adapter) {

    }

    /**
     * Runs when FileBrowserManager reports a finished refresh; clearing the flag lets the polling
     * loop in getItems go on to load the files.
     */
    private DocumentChangeListener documentChangeListener = new DocumentChangeListener() {
        @Override
        public void onRefresh() {
            loading.set(false);
        }
    };

    /**
     * Returns early once onDestroy has nulled the view model. Otherwise it rebuilds the folder
     * section, fills section 99 and then updates the label row in section 3.
     */
    @Override
    public void setItems(List<DocumentEntity> entities) {
        if (documentViewModel == null) {
            return;
        }

        updateFolderSection(adapter, recentlyViewModel.foldersCollapsed.get());

        boolean labelEnable = UserSettings.isLabelEnabled(getActivity());
        if (!labelEnable) {
            // Drops any label choice while labels are disabled, so no earlier filter stays in
            // force.
            documentViewModel.getAdapter().getOptions().setSelectedPaths(null);
        }
        boolean showLabel = !documentViewModel.getAdapter().getOptions().getSelectedPaths().isEmpty();
        // With labels selected, section 99 is filled inside FileItemUtil's callback with the
        // entities matching those labels; otherwise every entity goes in directly. onItemsPrepared
        // sees the list first in both cases.
        if (showLabel) {
            FileItemUtil.filterByLabels(getActivity(), entities, documentViewModel.getAdapter().getOptions().getSelectedPaths(), nameSuffixList -> {
                final ArrayList<DocumentItem> items = new ArrayList<>(nameSuffixList);
                onItemsPrepared(items);
                documentViewModel.getAdapter().setSectionItems(99, items);
            });
        } else {
            final ArrayList<DocumentItem> items = new ArrayList<>(entities);
            onItemsPrepared(items);
            documentViewModel.getAdapter().setSectionItems(99, items);
        }

        List<DocumentItem> labelInfoItem = documentViewModel.getAdapter().getSectionItems(3);
        // Section 3 is only filled outside choose mode, so in choose mode the method stops here.
        if (labelInfoItem == null || labelInfoItem.isEmpty()) {
            return;
        }
        FolderItem item = (FolderItem) labelInfoItem.get(0);
        if (!labelEnable) {
            item.labelSelected = false;
            item.labelVisible = false;
        } else {
            // With labels enabled, the row is visible and is marked selected and active exactly
            // when a label filter is in force.
            item.labelVisible = true;
            item.labelSelected = showLabel;
            item.labelActive = showLabel;
        }
        documentViewModel.getAdapter().notifySectionItemChanged(3, 0, null);
    }

    /**
     * Empty hook that receives the mutable list just before it becomes section 99, so a subclass
     * can add, remove or reorder rows.
     */
    public void onItemsPrepared(List<DocumentItem> list) {

    }

    @Override
    public List<DocumentEntity> getItems() {
        // Blocks the calling thread. It starts a refresh and polls every 100 ms until
        // onRefresh clears the flag. An interrupt is printed and the wait goes on.
        loading.set(true);
        FileBrowserManager.getInstance().refresh();
        // Wait until the file browser reports that the refresh has finished
        while (loading.get()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        List<DocumentEntity> result = new ArrayList<>();
        // If the activity went away during the wait, an empty list is returned and no files are
        // loaded.
        if (getActivity() == null || getActivity().isFinishing()) {
            return result;
        }
        // The suffix defaults to 4 when there are no arguments or no _converter_file_suffix key.
        // SendAllDocumentActivity passes its own value through the route.
        int suffix = 4;
        if (getArguments() != null) {
            suffix = getArguments().getInt("_converter_file_suffix", 4);
        }
        List<DocumentEntity> items = FileBrowserManager.getInstance().loadFiles(suffix);
        if (items != null) {
            result.addAll(items);
        }

        // The whole list is sorted first; in choose mode DocumentFilter then narrows it.
        FileItemUtil.sortItems(result);

        Intent intent = getActivity() == null ? null : getActivity().getIntent();
        if (intent != null && isChooseMode()) {
            result = DocumentFilter.filter(result);
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 applies the labels returned under select_labels and sets refreshing. Request
        // 99, in choose mode and with an OK result, passes the data up to the activity and
        // finishes it. Request 10003 with an OK result opens the cloud drive screen with
        // cloud_type 0.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (documentViewModel != null) {
                    List<String> labels = data.getStringArrayListExtra("select_labels");
                    documentViewModel.getAdapter().getOptions().setSelectedPaths(labels);
                    documentViewModel.refreshing.set(true);
                }
            }
        } else if (requestCode == 99) {
            if (isChooseMode()) {
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            }
        } else if (requestCode == 10003) {
            if (resultCode == Activity.RESULT_OK) {
                ARouter.getInstance()
                        .build("/cloud/document/CloudDriveActivity")
                        .withInt("cloud_type", 0)
                        .navigation(getActivity());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing loading after removing the listener lets a getItems call that is still polling
        // leave its loop.
        FileBrowserManager.getInstance().removeListener(documentChangeListener);
        loading.set(false);
        // Nulling the view model makes later setItems calls return early.
        if (documentViewModel != null) {
            ((HomeAdapter) documentViewModel.getAdapter()).release();
            documentViewModel.getAdapter().unregisterAdapterDataObserver(itemChangeObserver);
            documentViewModel = null;
        }

        // This also drops the singleton, so the next getInstance starts with an empty selection.
        FileSelectionManager.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests a reload on every resume, for example after returning from another screen,
        // unless a refresh is already running.
        refreshDocuments();
    }

}
