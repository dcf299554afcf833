/*
 * Ties three ObservableBoolean flags to an adapter and a pluggable DataSource. Setting loading to
 * true becomes a refresh the first time and a load-more afterwards. The callbacks on those two
 * flags call onRefresh or loadMore, and both end in loadData. loadData fetches items on
 * TaskExecutor, then posts them to the main thread and clears all three flags. With no DataSource
 * set, loadData does nothing and the flags stay true.
 */
package cn.norvavio.pdf.document.fileBrowse.viewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;

import app.io.task.TaskExecutor;

import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.util.List;

public class DocumentViewModel<T extends BaseDocumentAdapter> extends AndroidViewModel implements SwipeRefreshLayout.OnRefreshListener {

    public ObservableBoolean loading = new ObservableBoolean(false);
    public ObservableBoolean refreshing = new ObservableBoolean(false);
    public ObservableBoolean loadingMore = new ObservableBoolean(false);

    private final T adapter;

    private DataSource dataSource;
    private boolean firstLoad = true;

    private void loadData(final boolean more) {
        if (dataSource != null) {
            // The adapter stays in select mode from the start of the load until the items are
            // applied.
            adapter.setSelectMode(true);
            TaskExecutor.execute(() -> {
                // getItems runs on the worker thread, while setItems runs on the main thread.
                final List items = dataSource.getItems();
                MainThreadHandler.getInstance().post(() -> {
                    dataSource.setItems(items);
                    adapter.setSelectMode(false);
                    // Clearing the flags fires their callbacks again, but those callbacks act only
                    // on true.
                    loadingMore.set(false);
                    refreshing.set(false);
                    loading.set(false);
                });
            });
        }
    }

    private void loadMore() {
        loadData(true);
    }


    public interface DataSource<D extends DocumentItem> {
        void setItems(List<D> items);

        List<D> getItems();
    }

    /**
     * Must be set before loading starts, or loadData skips the load.
     */
    public <D extends DocumentItem> void setDataSource(DataSource<D> dataSource) {
        this.dataSource = dataSource;
    }

    public DocumentViewModel(@NonNull Application application, @NonNull T adapter) {
        super(application);
        this.adapter = adapter;

        // For example, loading.set(true) on first use sets refreshing to true; this callback then
        // calls onRefresh, which sees the flag set and calls loadData(false).
        refreshing.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (refreshing.get()) {
                    onRefresh();
                }
            }
        });

        loadingMore.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (loadingMore.get()) {
                    loadMore();
                }
            }
        });

        loading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (loading.get()) {
                    // firstLoad flips after the first loading, so every later loading becomes a
                    // load-more.
                    if (firstLoad) {
                        loadingMore.set(false);
                        refreshing.set(true);
                        firstLoad = false;
                    } else {
                        refreshing.set(false);
                        loadingMore.set(true);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // When called with the flag false, as by SwipeRefreshLayout, it only sets the flag. The
        // flag's callback re-enters this method, which then loads, and the return prevents a
        // second load.
        if (!refreshing.get()) {
            refreshing.set(true);
            return;
        }

        loadData(false);
    }

    public T getAdapter() {
        return adapter;
    }
}
