/*
 * Lists recently read documents for a tool. getDocuments turns each RecentReadingHistory record
 * into a RecentDocumentEntity built from the record's path and carrying its last read date, then
 * sorts the list with FileItemUtil. setDocuments swaps the result into the adapter and redraws.
 * The model's loading flag is raised again on every resume, on top of the initial one set in
 * BaseToolFragment.
 */
package cn.norvavio.pdf.document.tooldocument.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.browser.FileBrowserManager;
import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.document.data.local.db.entity.FileInfo;
import cn.norvavio.pdf.document.data.local.db.entity.RecentDocumentEntity;
import cn.norvavio.pdf.document.data.local.db.entity.RecentFileRecord;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileradar.FileItemUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class ToolRecentDocumentFragment extends BaseToolFragment {
    private CompositeDisposable disposable;

    private List<DocumentEntity> loadRecentDocuments() {
        List<DocumentEntity> items = toDocumentItems(RecentReadingHistory.getRecentList());
        // Sorting runs after conversion, so the history's own order does not decide the final
        // order.
        FileItemUtil.sortItems(items);
        return items;
    }

    public static ToolRecentDocumentFragment newInstance() {
        return new ToolRecentDocumentFragment();
    }

    private List<DocumentEntity> toDocumentItems(List<RecentFileRecord> recentList){
        List<DocumentEntity> documentEntities = new ArrayList<>();
        // Produces one entity per record; an empty history gives an empty list.
        for (RecentFileRecord record : recentList){
            FileInfo fileInfo = FileItemUtil.createItemForPath(record.mPath);
            RecentDocumentEntity recentDocument = new RecentDocumentEntity(fileInfo);
            // The record's modify date becomes the entity's last read date.
            recentDocument.setLastReadDate(record.modifyDate);
            documentEntities.add(recentDocument);
        }
        return documentEntities;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_document_layout;
    }

    @Override
    public void setDocuments(List<DocumentEntity> documents) {
        if (documentAdapter.getItems().size() > 0) {
            documentAdapter.getItems().clear();
        }
        documentAdapter.getItems().addAll(documents);
        // Needed because the list was changed in place.
        documentAdapter.notifyDataSetChanged();
    }

    @Override
    public List<DocumentEntity> getDocuments() {
        return loadRecentDocuments();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the shared FileBrowserManager singleton when this fragment is destroyed.
        FileBrowserManager.getInstance().dispose();
        if (disposable != null && disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // recentModel is created in onViewCreated; the check skips raising the flag while it is
        // absent.
        if(recentModel!=null) {
            recentModel.loading.set(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
