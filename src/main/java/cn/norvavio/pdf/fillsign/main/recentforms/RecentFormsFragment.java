/*
 * Shows the recent forms in a RecyclerView whose GridLayoutManager switches between one and three
 * columns, set up lazily by lazyLoad when the fragment is first loaded. lazyLoad creates the view
 * model and adapter, wires the listeners and registers a local broadcast receiver. Each time the
 * fragment becomes visible, onVisible reads the entry page from the activity intent, reloads the
 * adapter from RecentFormsVM and asks the view model to request forms. Adapter click events open
 * documents, long clicks open the share screen, and the receiver adds broadcast file paths to the
 * reading history.
 */
package cn.norvavio.pdf.fillsign.main.recentforms;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import app.io.FileUtils;

import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.shares.ShareActionActivity;
import cn.norvavio.pdf.fillsign.R;
import cn.norvavio.pdf.fillsign.databinding.AbstractRecentFormsListBinding;
import cn.norvavio.pdf.fillsign.common.view.GridItemDecoration;
import cn.norvavio.pdf.fillsign.common.view.LazyFragment;
import cn.norvavio.pdf.fillsign.main.recentforms.adapter.RecentFormsAdapter;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.external.ExternalStorageHelper;
import cn.norvavio.pdf.share.preference.PreferenceStore;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.io.File;
import java.util.Objects;

public class RecentFormsFragment extends LazyFragment<AbstractRecentFormsListBinding>
        implements SwipeRefreshLayout.OnRefreshListener {

    private RecentFormsVM viewModel;
    private RecentFormsAdapter adapter;
    private GridLayoutManager layoutManager;
    private GridItemDecoration itemDecoration;
    /**
     * Taken from the activity intent extra "current_page_form" (default 1) and passed unchanged to
     * requestRecentForms.
     */
    private int currentPageFrom;

    /**
     * Has to run after the adapter is created, because it subscribes to the adapter's event
     * LiveData; lazyLoad calls it right after building the adapter.
     */
    private void resetLoadState() {
        viewModel.getVisible().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                boolean visible = ((ObservableBoolean) sender).get();
                // Each toggle of the view model's visible flag relays out the list and reloads its
                // data.
                applyLayoutMode(visible);
            }
        });
        adapter.getClickEvents().observe(this, documentEntity -> {
            // Writes 3 into the activity intent before opening, so the next readCurrentPageFrom
            // call, when the fragment becomes visible again, sees 3.
            Objects.requireNonNull(getActivity()).getIntent().putExtra("current_page_form", 3);
            if (FileUtils.pathExists(documentEntity.getPath())) {
                // For an existing file under the external storage root on Lollipop or later with
                // no persisted URI, the user is sent to the permission screen and the file is not
                // opened.
                if (!TextUtils.isEmpty(documentEntity.getPath()) && ExternalStorageHelper.isInExternalRoot(new File(documentEntity.getPath()))) {
                    Uri uri = ExternalStorageHelper.findPersistedUri(ShareApplication.getInstance());
                    if (uri == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ExternalPermissionActivity.start(getActivity());
                        return;
                    }
                }
                RecentReadingHistory.openBookByPath(true, documentEntity.getPath(), getActivity());
            } else {
                // For a missing file the user gets a toast, and the history entry is passed to
                // openBook with false, the same handling as in the long-click path.
                ToastUtils.show(getActivity(), R.string.no_find_file_message);
                RecentReadingHistory.openBook(false, documentEntity, getActivity());
            }

        });
        adapter.getLongClickEvents().observe(this, documentEntity -> {
            String uri = ExternalStorageHelper.toDocumentPath(getContext(), documentEntity.getPath());
            if (FileUtils.pathExists(documentEntity.getPath())) {
                ShareActionActivity.open(getContext(), documentEntity.getPath(), documentEntity.getSize(), uri.isEmpty() ? null : Uri.parse(uri), true);
            } else {
                ToastUtils.show(getContext(), R.string.no_find_file_message);
                RecentReadingHistory.openBook(false, documentEntity, getActivity());
            }
        });
        // The load type tells callers apart: 1 when the fragment becomes visible, 2 on an adapter
        // empty event, and 3 on pull-to-refresh.
        adapter.getEmptyEvents().observe(this, aBoolean -> loadRecentForms(2));
    }

    public static RecentFormsFragment newInstance() {
        return new RecentFormsFragment();
    }

    private void readCurrentPageFrom() {
        Intent intent = Objects.requireNonNull(getActivity()).getIntent();
        currentPageFrom = intent.getIntExtra("current_page_form", 1);
    }

    /**
     * Resets the empty state and selection, then has the view model reload synchronously before
     * copying its list into the adapter, so the copy always sees the fresh list.
     */
    private void refreshData() {
        adapter.getEmptyState().set(false);
        adapter.getSelected().clear();
        viewModel.refresh();
        adapter.getItems().clear();
        adapter.getItems().addAll(viewModel.getRecentForms());
        adapter.notifyDataSetChanged();
    }

    private void applyLayoutMode(Boolean visible) {
        // visible true gives a one-column list with no decoration and list mode; false gives three
        // columns with spacing. Because toggles alternate and the flag starts true, each add
        // follows a removal, so the decoration is never stacked.
        int spanCount = visible ? 1 : 3;
        layoutManager.setSpanCount(spanCount);

        if (visible) {
            getBinding().recentFormsList.removeItemDecoration(itemDecoration);
        } else {
            getBinding().recentFormsList.addItemDecoration(itemDecoration);
        }

        adapter.setListMode(visible);

        refreshData();
    }

    private void loadRecentForms(int loadType) {
        // Passes the adapter's empty state and current selection along with the load type and
        // entry page.
        viewModel.requestRecentForms(loadType, adapter.getEmptyState().get(), adapter.getSelected(), currentPageFrom);
        Analytics.trackPage(getActivity(), "home");
        ShareEventReporter.getInstance().trackScreenShow("home");
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void onVisible() {
        readCurrentPageFrom();
        refreshData();
        loadRecentForms(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_forms;
    }

    @Override
    protected void dispatchVisibility(boolean visible) {
        super.dispatchVisibility(visible);
        // Writes the fixed value 22342 under "page_from_key" on every visibility dispatch, after
        // the base class has handled it.
        PreferenceStore.put("page_from_key", 22342);
    }

    @Override
    public void onRefresh() {
        refreshData();
        loadRecentForms(3);
        // The reload above is synchronous, so the refresh spinner can be stopped right away.
        getBinding().refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of lazyLoad.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(fileReceiver);
    }

    @Override
    protected void lazyLoad() {
        viewModel = ViewModelProviders.of(this).get(RecentFormsVM.class);
        getBinding().setViewModel(viewModel);
        // Starts with one column, matching the view model's initial visible value of true.
        layoutManager = new GridLayoutManager(getContext(), 1);
        itemDecoration = new GridItemDecoration(100);
        getBinding().recentFormsList.setLayoutManager(layoutManager);
        getBinding().recentFormsList.setAdapter(adapter);
        adapter = new RecentFormsAdapter();
        // Stable IDs let the RecyclerView keep item identity across the notifyDataSetChanged calls
        // in refreshData.
        adapter.setHasStableIds(true);
        getBinding().recentFormsList.setAdapter(adapter);
        getBinding().refreshLayout.setOnRefreshListener(this);
        resetLoadState();
        IntentFilter broadcastReceiver = new IntentFilter();
        broadcastReceiver.addAction("action_dw_data_send");
        broadcastReceiver.addAction("join_reading_history");
        // Listens for both actions, but only "join_reading_history" has an effect.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(fileReceiver, broadcastReceiver);
    }

    /**
     * For "join_reading_history" it adds an existing file to the reading history, using the File's
     * hashCode as its id; a path that does not exist is ignored.
     */
    private BroadcastReceiver fileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_dw_data_send")) {
            } else if (intent.getAction().equals("join_reading_history")) {
                String filePath = intent.getStringExtra("file_path");
                File file = new File(filePath);
                if (!file.exists()) {
                    return;
                }
                RecentReadingHistory.addRecent(file.hashCode(),file.getName(), filePath);
            }
        }
    };
}
