/*
 * Shows recent documents taken from the recent-file records. onViewCreated wires a
 * RecentFillAdapter to a DocumentViewModel and registers this fragment as its callback. loadData
 * turns the records into sorted entities, and showResults either fills the adapter or shows the
 * empty view. onResume sets the view model's refreshing flag each time the page comes back.
 */
package cn.norvavio.pdf.fillsign.main.homefill;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.norvavio.pdf.document.common.settings.AppSettings;
import cn.norvavio.pdf.document.common.util.DocumentUtil;
import cn.norvavio.pdf.document.common.db.dao.RecentFileDao;
import cn.norvavio.pdf.document.common.db.entity.recent.FileInfo;
import cn.norvavio.pdf.document.common.db.entity.recent.RecentFileItem;
import cn.norvavio.pdf.document.common.db.entity.recent.RecentFileRecord;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.viewModel.DocumentViewModel;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.databinding.RecentFillFragmentBinding;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the recent documents for filling.
 */
public class RecentFillFragment extends BaseFragment<RecentFillFragmentBinding> implements DocumentViewModel.Callback<DocumentEntity> {

    private DocumentViewModel<RecentFillAdapter> viewModel;

    public static RecentFillFragment newInstance() {
        return new RecentFillFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecentFillAdapter adapter = new RecentFillAdapter(requireActivity());
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        getBinding().recyclerView.setAdapter(adapter);
        // With no item animator, rows are replaced without change animations.
        getBinding().recyclerView.setItemAnimator(null);
        getBinding().refreshLayout.setColorSchemeColors(requireContext().getResources().getColor(R.color.search_background));

        viewModel = new DocumentViewModel<>(requireActivity().getApplication(), adapter);
        getBinding().setViewModel(viewModel);
        viewModel.setCallback(this);
    }

    private List<DocumentEntity> loadRecentFiles() {
        // Records are converted first and then sorted with DocumentUtil.sortDocuments, so the list
        // order comes from that sort, not from the DAO.
        List<DocumentEntity> files = toFillEntities(RecentFileDao.getAll());
        DocumentUtil.sortDocuments(files);
        return files;
    }

    private List<DocumentEntity> toFillEntities(List<RecentFileRecord> records) {
        List<DocumentEntity> entities = new ArrayList<>();

        for (RecentFileRecord record : records) {
            // Records whose path is null, empty or only whitespace, such as "  ", are skipped, so
            // no entity is built for them.
            if (record.mPath == null || record.mPath.trim().isEmpty()) {
                continue;
            }
            FileInfo fileInfo = DocumentUtil.getFileInfo(record.mPath);
            RecentFileItem item = new RecentFileItem(fileInfo);
            // The record's modifyDate becomes the item's last read date.
            item.setLastReadDate(record.modifyDate);
            entities.add(item);
        }

        return entities;
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewModel is assigned in onViewCreated; this check skips setting the flag when that has
        // not happened.
        if (viewModel != null) {
            viewModel.refreshing.set(true);
        }
    }

    @Override
    public List<DocumentEntity> loadData() {
        List<DocumentEntity> fillEntity = loadRecentFiles();

        // After sorting, the first entry's modify time is stored under newest_file_time in
        // AppSettings; when there are no files, the stored value is left unchanged.
        if (fillEntity.size() > 0) {
            AppSettings.getInstance().putLong("newest_file_time", fillEntity.get(0).getModifyDate().getTime());
        }

        return fillEntity;
    }

    @Override
    public void showResults(List<DocumentEntity> data) {
        if (data.size() == 0) {
            getBinding().recyclerView.setVisibility(View.GONE);
            getBinding().emptyView.setVisibility(View.VISIBLE);
        } else {
            getBinding().recyclerView.setVisibility(View.VISIBLE);
            getBinding().emptyView.setVisibility(View.GONE);
            // The data is copied into a new raw list before it is handed to the adapter together
            // with the fixed value 99.
            ArrayList recentFiles = new ArrayList<>(data);
            viewModel.getAdapter().setItems(99, recentFiles);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_fill;
    }
}
