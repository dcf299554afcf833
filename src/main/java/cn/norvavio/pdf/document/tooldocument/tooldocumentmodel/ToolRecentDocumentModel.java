/*
 * Loads a document list using three observable flags. Setting loading to true starts a fetch: the
 * first time as a load, later times as a refresh. A swipe gesture also starts one through
 * onRefresh. Each fetch calls the registered DocumentLoader's getDocuments on a background task.
 * It then hands the list back through setDocuments on the main thread and clears the flags, so
 * loading returning to false marks the end of the fetch.
 */
package cn.norvavio.pdf.document.tooldocument.tooldocumentmodel;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.support.v4.widget.SwipeRefreshLayout;

import app.io.task.TaskExecutor;

import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.util.List;

public class ToolRecentDocumentModel extends BaseViewModel<BaseActivity> implements SwipeRefreshLayout.OnRefreshListener {
    
    public ObservableBoolean loading = new ObservableBoolean(false);
    public ObservableBoolean loadRequested = new ObservableBoolean(false);
    public ObservableBoolean refreshRequested = new ObservableBoolean(false);
    
    private DocumentLoader loader;

    private boolean firstLoad = true;

    public ToolRecentDocumentModel(BaseActivity activity) {
        super(activity);
        loadRequested.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                if (loadRequested.get()) {
                    onRefresh();
                }
            }
        });
        refreshRequested.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                if (refreshRequested.get()) {
                    refresh();
                }
            }
        });
        loading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                if (loading.get()) {
                    // firstLoad is read and cleared only here: the first true goes to
                    // loadRequested, later ones to refreshRequested. ObservableBoolean.set
                    // notifies only when the value changes, so a second true while a fetch is
                    // still pending starts nothing.
                    if (firstLoad) {
                        loadRequested.set(true);
                        firstLoad = false;
                    } else {
                        refreshRequested.set(true);
                    }
                }
            }
        });
    }

    private void loadDocuments(boolean refresh) {
        // Without a loader nothing is fetched and no flag is reset, so loading stays true.
        if (loader != null) {
            TaskExecutor.execute(() -> {
                List itemsNewer = this.loader.getDocuments();
                // The result is applied and the flags are cleared on the main thread. Clearing to
                // false fires the callbacks above, which act only on true.
                MainThreadHandler.getInstance().post(() -> {
                    loader.setDocuments(itemsNewer);
                    if (refresh) {
                        refreshRequested.set(false);
                    } else {
                        loadRequested.set(false);
                    }
                    loading.set(false);
                });
            });
        }
    }

    private void refresh(){
        loadDocuments(true);
    }

    public <D extends DocumentItem> void setLoader(DocumentLoader<D> loader) {
        this.loader = loader;
    }

    @Override
    public void onRefresh() {
        // Example: a swipe with loadRequested false sets it true, its callback calls onRefresh
        // again, which now sees true and fetches. A swipe while a load is pending fetches again
        // directly.
        if (!loadRequested.get()) {
            loadRequested.set(true);
        } else {
            loadDocuments(false);
        }
    }

    public interface DocumentLoader<D extends DocumentItem> {
        void setDocuments(List<D> itemsNewer);

        List<D> getDocuments();
    }
}
