/*
 * Shows the all-documents screen: a category list, a header and the document list, driven by a
 * DocumentViewModel that receives this activity as its data callback. needRefresh is set on
 * creation, on resume and on adapter clicks. loadItems starts an asynchronous database load and
 * blocks on loadLock until the database change listener or onDestroy sets loadSignaled, then
 * returns the session's documents. onItemsLoaded filters them by any selected labels, updates the
 * header flags and rebuilds the categories.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.observer.DbObservable;
import cn.norvavio.pdf.document.common.db.session.DatabaseSession;
import cn.norvavio.pdf.document.common.utils.LabelFilter;
import cn.norvavio.pdf.document.databinding.AllDocumentActivityBinding;
import cn.norvavio.pdf.document.entites.DocumentInfo;
import cn.norvavio.pdf.document.fileBrowse.DocumentItemType;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.bean.CategoryBean;
import cn.norvavio.pdf.document.fileBrowse.bean.HeaderBean;
import cn.norvavio.pdf.document.fileBrowse.homeDocument.HomeAdapter;
import cn.norvavio.pdf.document.fileBrowse.viewModel.DocumentViewModel;
import cn.norvavio.pdf.share.common.BaseClickListener;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.database.helper.DatabaseInitializer;
import cn.norvavio.pdf.share.statistics.StatisticsTracker;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/document/all/activity")
public final class AllDocumentActivity extends BaseActivity implements DocumentViewModel.DataCallback<DocumentInfo> {

    private DocumentViewModel viewModel;
    /**
     * 加载db数据文件的锁，请勿随意使用，影响db数据更新问题
     */
    private final Object loadLock = new Object();
    /**
     * Set under loadLock when the listener or onDestroy releases the loader.
     */
    private boolean loadSignaled;

    /**
     * db数据库更新监听
     */
    private DbObservable.Listener dbChangeListener = new DbObservable.Listener() {
        @Override
        public void onChanged() {
            // Wakes a loader waiting in loadItems after a database change.
            synchronized (loadLock) {
                loadSignaled = true;
                loadLock.notifyAll();
            }
        }
    };


    /**
     * Opens this screen through the router path declared on the class, then records the event.
     */
    public static void start(Context activity) {
        ARouter.getInstance().build("/document/all/activity").navigation(activity);
        StatisticsTracker.sendEvent("form_document", "form_document");
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void initView() {
        AllDocumentActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_all_document_layout);
        binding.titleBar.setLeftButtonClickEnabled(true);
        binding.titleBar.setOnLeftButtonClickListener(view -> finish());
        binding.titleBar.setOnRightButtonOneClickListener(view -> {
            StatisticsTracker.sendEvent("form_document", "search");
            ARouter.getInstance().build("/document/search/activity").navigation();
        });

        AllAdapter adapter = new AllAdapter(this);
        // Adapter item groups: 1 holds categories, 3 the header and 99 the documents.
        adapter.setItems(1, createCategories());
        HeaderBean bean = new HeaderBean(this);
        bean.title = getResources().getString(R.string.home_all_documents);
        // Without write permission the header hides its more and label controls; onItemsLoaded
        // applies the same rule again after each load.
        if (!DatabaseInitializer.hasWritePermissions(this)) {
            bean.showMore = false;
            bean.showLabel = false;
        }

        adapter.setItems(3, Collections.singletonList(bean));
        adapter.setItemTypes(new int[]{99});
        viewModel = BaseDocumentAdapter.bindViewModel(getApplication(), binding.documentList, adapter);
        // loadItems and onItemsLoaded below are the callbacks reached through this registration.
        viewModel.setDataCallback(this);
        adapter.setOnClickListener(new BaseClickListener() {
            @Override
            protected void onViewClick(View v) {
                // A click passed to onViewClick requests a reload of the document list.
                viewModel.needRefresh.set(true);
            }
        });

        // Registered before needRefresh is first set, so the listener is in place before any load
        // waits for it.
        DatabaseSession.getInstance().addListener(dbChangeListener);
        viewModel.needRefresh.set(true);
    }

    @Override
    public List<DocumentInfo> loadItems() {
        try {
            synchronized (loadLock) {
                // Cleared before starting the load, so a signal left by an earlier load or change
                // does not end this wait at once.
                loadSignaled = false;
            }
            DatabaseSession.getInstance().loadAsync();
            synchronized (loadLock) {
                // Looping on the flag, rather than waiting once, keeps a spurious wake-up from
                // returning early.
                while (!loadSignaled) {
                    loadLock.wait();
                }
            }
        } catch (InterruptedException e) {
            // On interruption the session's current document list is still returned.
            e.printStackTrace();
        }
        return DatabaseSession.getInstance().getDocuments();
    }

    @Override
    public void onItemsLoaded(List<DocumentInfo> data) {
        // viewModel is nulled in onDestroy, so a late callback does nothing.
        if (viewModel == null) return;
        boolean hasWritePermissions = DatabaseInitializer.hasWritePermissions(this);
        if (!hasWritePermissions) {
            // Clearing labels without write permission means the full list is shown unfiltered.
            viewModel.getAdapter().getLabels().clear();
        }

        // True when labels are selected, not when documents exist: one selected label routes the
        // data through LabelFilter, while none shows every document.
        boolean hasLocalData = !viewModel.getAdapter().getLabels().isEmpty();
        if (hasLocalData) {
            LabelFilter.filterByLabels(this, data, viewModel.getAdapter().getLabels(), mergeData -> {
                ArrayList<DocumentInfo> allData = new ArrayList<>(mergeData);
                viewModel.getAdapter().setItems(99, allData);
            });
        } else {
            ArrayList<DocumentInfo> allData = new ArrayList<>(data);
            viewModel.getAdapter().setItems(99, allData);
        }

        List<DocumentItemType.Item> headerDatas = viewModel.getAdapter().getItems(3);
        if (headerDatas != null && !headerDatas.isEmpty()) {
            HeaderBean bean = (HeaderBean) headerDatas.get(0);
            if (!hasWritePermissions) {
                bean.showMore = false;
                bean.showLabel = false;
            } else {
                bean.showLabel = true;
                bean.hasDocuments = hasLocalData;
                bean.showMore = hasLocalData;
            }
            // Rebinds header position 0 so the changed flags show.
            viewModel.getAdapter().updateItem(3, 0, null);
        }
        // Rebuilt each time because write permission and external storage can change between
        // loads.
        viewModel.getAdapter().setItems(1, createCategories());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            viewModel.needRefresh.set(true);
        }
    }

    /**
     * for handle label change listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<String> allResults = data.getStringArrayListExtra("select_labels");
            // Replaces the selected labels with the list returned under select_labels for request
            // code 1.
            viewModel.getAdapter().setLabels(allResults);
        }
    }

    /**
     * categories list.
     */
    private List<DocumentItemType.Item> createCategories() {
        boolean hasWritePermissions = DatabaseInitializer.hasWritePermissions(this);
        // Capacity 3 matches the most entries added below.
        ArrayList<DocumentItemType.Item> categories = new ArrayList<>(3);

        categories.add(new CategoryBean(getResources().getString(R.string.home_mobile_directory_title)));
        List<String> storages = AppEnvironment.getInstance().getExternalStoragePaths();
        // With no external storage but with write permission, the list is phone directory then PDF
        // label.
        if (storages != null && !storages.isEmpty()) {
            categories.add(new CategoryBean(getResources().getString(R.string.home_sdcard)));
        }


        if (hasWritePermissions) {
            categories.add(new CategoryBean(getResources().getString(R.string.home_pdf_label)));
        }

        return categories;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a loader still blocked in loadItems so it can finish before the activity's
        // state is torn down.
        synchronized (loadLock) {
            loadSignaled = true;
            loadLock.notifyAll();
        }
        ((HomeAdapter) viewModel.getAdapter()).release();
        DatabaseSession.getInstance().removeListener(dbChangeListener);
        dbChangeListener = null;
        viewModel = null;
    }

}
