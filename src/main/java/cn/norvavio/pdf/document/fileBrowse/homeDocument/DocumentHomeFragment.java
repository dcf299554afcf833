/*
 * Builds the home list from fixed rows and the recent documents, then keeps the radar row and the
 * recent row up to date. The adapter keys are 1 for the section header, 2 for the radar row, 3 for
 * the recent row and 99 for the documents. As the view model's callback, getDocuments returns the
 * recent-file records as documents, and onDocumentsLoaded filters them by any selected labels and
 * puts them under key 99. Radar loads run an RxJava observable on the io scheduler and deliver on
 * the main thread. onCreate opens the database session and starts its lifecycle, and onDestroy
 * closes and stops both and disposes pending loads.
 */
package cn.norvavio.pdf.document.fileBrowse.homeDocument;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.DocumentHomeFragmentBinding;
import cn.norvavio.pdf.document.common.preference.Preferences;
import cn.norvavio.pdf.document.common.util.DocumentManager;
import cn.norvavio.pdf.document.common.util.DocumentUtils;
import cn.norvavio.pdf.document.common.db.dao.DatabaseLifecycle;
import cn.norvavio.pdf.document.common.db.dao.DatabaseSession;
import cn.norvavio.pdf.document.common.db.dao.DocumentQuery;
import cn.norvavio.pdf.document.common.db.dao.RecentFileDao;
import cn.norvavio.pdf.document.common.db.data.model.FileInfo;
import cn.norvavio.pdf.document.common.db.data.model.RecentDocument;
import cn.norvavio.pdf.document.common.db.data.model.RecentFileEntity;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.DocumentItemType;
import cn.norvavio.pdf.document.fileBrowse.item.RadarItem;
import cn.norvavio.pdf.document.fileBrowse.item.RecentItem;
import cn.norvavio.pdf.document.fileBrowse.item.SectionItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.viewModel.DocumentViewModel;
import cn.norvavio.pdf.share.common.OnItemClickListener;
import cn.norvavio.pdf.share.database.helper.DatabaseInitializer;
import cn.norvavio.pdf.fillsign.common.view.LazyFragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PDF home ui
 */
public final class DocumentHomeFragment extends LazyFragment<DocumentHomeFragmentBinding> implements DocumentViewModel.Callback<DocumentEntity> {

    /**
     * Log tag for the warnings and errors this fragment writes through Logger.
     */
    private final String tag = this.getClass().getSimpleName();

    private DocumentViewModel viewModel;
    /**
     * Created lazily by the first radar load and disposed in onDestroy, so late results cannot
     * update a destroyed fragment.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session opened here and the lifecycle started here are closed and stopped in
        // onDestroy; init runs before start.
        DatabaseSession.getInstance().open();
        DatabaseLifecycle.getInstance().init();
        DatabaseLifecycle.getInstance().start();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final HomeAdapter adapter = new HomeAdapter(getActivity());
        adapter.init();
        adapter.setItems(1, Collections.singletonList(new SectionItem("", getResources().getString(R.string.home_all_documents))));
        adapter.setItems(2, Collections.singletonList(new RadarItem(R.string.home_radar_file_item_name)));

        RecentItem recentItem = new RecentItem(getActivity());
        recentItem.title = getResources().getString(R.string.home_recent);
        // Until the database is initialized, the recent row starts hidden and disabled;
        // onDocumentsLoaded applies the same rule again on every load.
        if (!DatabaseInitializer.isInitialized(getContext())) {
            recentItem.visible = false;
            recentItem.enabled = false;
        }

        adapter.setItems(3, Collections.singletonList(recentItem));

        // Only key 99 is passed as a data type, the same key that onDocumentsLoaded fills with
        // documents.
        adapter.setDataTypes(new int[]{99});

        viewModel = BaseDocumentAdapter.createViewModel(getActivity().getApplication(), getBinding(), adapter);
        // The listener reads the viewModel field when a click happens, after it was assigned on
        // the line above; any item click only raises the loading flag.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            protected void onClick(View v) {
                viewModel.loading.set(true);
            }
        });
        viewModel.setCallback(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onViewCreated, while viewModel is still null; the check
        // skips loading in that case.
        if (getUserVisibleHint() && viewModel != null) {
            viewModel.loading.set(true);
            loadRadarFile();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_document_home;
    }

    @Override
    public List<DocumentEntity> getDocuments() {
        // Starts the radar load asynchronously and then returns the recent list synchronously, so
        // the radar row updates later on the main thread.
        loadRadarFile();
        return loadDocumentList();
    }

    @Override
    public void onDocumentsLoaded(List<DocumentEntity> documents) {
        // Without an initialized database, any selected labels are cleared, so the full list is
        // shown and the recent row is hidden below.
        boolean initialized = DatabaseInitializer.isInitialized(getContext());
        if (!initialized) {
            viewModel.getAdapter().getSelectedLabels().clear();
        }
        // hasDocument is true only when labels are selected, whatever the size of the documents
        // list.
        boolean hasDocument = !viewModel.getAdapter().getSelectedLabels().isEmpty();
        if (hasDocument) {
            // With labels, the filtered list arrives through the callback and is copied before it
            // replaces key 99.
            DocumentUtils.filterByLabels(getContext(), documents, viewModel.getAdapter().getSelectedLabels(), list -> {
                List<DocumentEntity> original = new ArrayList<>(list);
                viewModel.getAdapter().setItems(99, original);
            });
        } else {
            List<DocumentEntity> original = new ArrayList<>(documents);
            viewModel.getAdapter().setItems(99, original);
        }
        // The recent row at key 3 position 0 is hidden and disabled when uninitialized; otherwise
        // it is enabled and shown only when labels are selected. It is then refreshed.
        List<DocumentItemType.Item> recentItems = viewModel.getAdapter().getItems(3);
        if (recentItems != null && !recentItems.isEmpty()) {
            RecentItem recentItem = (RecentItem) recentItems.get(0);
            if (!initialized) {
                recentItem.visible = false;
                recentItem.enabled = false;
            } else {
                recentItem.enabled = true;
                recentItem.hasDocuments = hasDocument;
                recentItem.visible = hasDocument;
            }
            viewModel.getAdapter().refreshItem(3, 0, null);
        }
    }

    private List<DocumentEntity> loadDocumentList() {
        // Converts every recent-file record to a document, then filters that same list in place.
        List<DocumentEntity> docs = toDocumentItems(RecentFileDao.queryAll());
        DocumentUtils.filterDocuments(docs);
        return docs;
    }

    private List<DocumentEntity> toDocumentItems(List<RecentFileEntity> recentEntities) {
        List<DocumentEntity> docs = new ArrayList<>();
        // Records with a null or blank path are logged and skipped, so three records with one
        // blank path give two documents.
        for (RecentFileEntity each : recentEntities) {
            String path = each.mPath;
            if (path == null || path.trim().isEmpty()) {
                Logger.warn(tag, " error , reason : bean.mPath = " + path);
                continue;
            }
            FileInfo fileInfo = DocumentUtils.getFileInfo(path);
            RecentDocument doc = new RecentDocument(fileInfo);
            // The record's modifyDate becomes the document's last read date.
            doc.setLastReadDate(each.modifyDate);
            docs.add(doc);
        }
        return docs;
    }

    private void loadRadarFile() {
        // firstOrError turns a loader that completes without emitting (no current record) into an
        // error, which the error handler logs; otherwise element 0 of the first list is treated as
        // the newest file.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.create(new DocumentListLoader())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe(documentEntities -> {
                    DocumentEntity documentEntity = documentEntities.get(0);
                    updateRadarItem(documentEntity);
                }, throwable -> Logger.error(tag, throwable.getMessage()));
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    private void updateRadarItem(DocumentEntity newestFile) {
        List<DocumentItemType.Item> radarItems = viewModel.getAdapter().getItems(2);
        if (radarItems != null && newestFile != null) {
            // hasNewFile compares against the stored "newest_file_time", which defaults to 0. For
            // example, a stored 1000 and a modify time of 1500 give true.
            long newestTimeShowedInRadar = Preferences.getInstance().getLong("newest_file_time", 0L);
            if (radarItems.size() > 0) {
                RadarItem item = (RadarItem) radarItems.get(0);
                item.hasNewFile = newestFile.getModifyDate().getTime() > newestTimeShowedInRadar;
                item.title = getResources().getString(R.string.home_file_radar_from,
                        newestFile.getName(), newestFile.getFromWhere());
            }
            // The refresh runs whenever the radar list and the file are non-null, even if the list
            // is empty.
            viewModel.getAdapter().refreshItem(2, 0, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume after the view exists raises the loading flag and starts a new radar load.
        if (viewModel != null) {
            viewModel.loading.set(true);
            loadRadarFile();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; the labels from the "select_labels" extra
        // replace the adapter's selection.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && viewModel != null) {
            ArrayList<String> labels = data.getStringArrayListExtra("select_labels");
            viewModel.getAdapter().setSelectedLabels(labels);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((HomeAdapter) viewModel.getAdapter()).release();
        DatabaseSession.getInstance().close();
        DatabaseLifecycle.getInstance().stop();

        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Emits the documents queried for the current record, and completes without emitting when
     * there is no current record.
     */
    private class DocumentListLoader implements ObservableOnSubscribe<List<DocumentEntity>> {
        @Override
        public void subscribe(ObservableEmitter<List<DocumentEntity>> emitter) {
            // Runs on the io scheduler and queries with the current record's data, using the
            // fragment's activity.
            DocumentManager.DocumentRecord record = DocumentManager.getCurrentRecord();
            if (record != null) {
                List<DocumentEntity> resentItems = DocumentQuery.query(record.data, getActivity());
                emitter.onNext(resentItems);
            }
            emitter.onComplete();
        }
    }
}
