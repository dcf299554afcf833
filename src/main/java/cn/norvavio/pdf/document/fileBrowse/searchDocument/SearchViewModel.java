/*
 * Holds the search keyword, the rendered title, a snapshot of local documents and an
 * android.widget.Filter that matches document names. initialize registers a change listener with
 * FileBrowserManager and refreshes it; each refresh callback calls loadDocuments. loadDocuments
 * copies the files into allItems on an io thread, then fires keyword.notifyChange 100 ms later on
 * the main thread so observers search again. search stores the result listener and starts
 * KeywordFilter, whose worker-thread pass does a case-insensitive substring match over allItems.
 * publishResults then hands a copy to the listener. onCleared drops the listener and unregisters.
 */
package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Filter;

import cn.norvavio.pdf.document.core.files.listener.DocumentChangeListener;
import cn.norvavio.pdf.document.browser.FileBrowserManager;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.item.filter.DocumentFilter;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * As the toolbar's text listener, each edit copies the text into keyword, which drives the
 * activity's search callback.
 */
public final class SearchViewModel extends AndroidViewModel implements KSToolbar.OnTextChangedListener {

    //搜索结果监听
    public interface SearchResultListener {
        void onSearchResult(List<DocumentItem> result);
    }

    public ObservableField<Spanned> title = new ObservableField<>();
    public ObservableField<String> keyword = new ObservableField<>();
    private final KeywordFilter keywordFilter = new KeywordFilter();//关键词过滤
    /**
     * Only one listener is kept; each search call replaces it, so only the latest caller receives
     * results.
     */
    private SearchResultListener resultListener;
    /**
     * Guarded by synchronized(allItems): it is written on an io thread and read on the filter's
     * worker thread.
     */
    private final List<DocumentEntity> allItems = new ArrayList<>();//所有-本地文档
    private final List<DocumentEntity> filteredItems = new ArrayList<>();//过滤后-本地文档
    private int position;
    private boolean allDocumentMode;
    /**
     * Must be set before initialize; loadDocuments reads it on every refresh.
     */
    int from;

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    void initialize(int position, boolean isAllDocument) {
        this.allDocumentMode = isAllDocument;

        // 设置策略
        this.position = position;
        // Accepts 0 through 4; for example, 5 throws before any listener is registered or refresh
        // is made.
        if (this.position != 0 && this.position != 1
                && this.position != 2 && this.position != 3
                && this.position != 4) {
            throw new IllegalArgumentException("Error exts");
        }
        // Removed again in onCleared. The refresh below leads to onRefresh and so to
        // loadDocuments.
        FileBrowserManager.getInstance().addListener(documentChangeListener);
        FileBrowserManager.getInstance().refresh();
    }

    /**
     * 根据关键字过滤文档
     *
     * @param keyword  关键字
     * @param listener 过滤结果回调
     */
    public void search(CharSequence keyword, SearchResultListener listener) {
        resultListener = listener;
        // With no FilterListener passed, results arrive only through publishResults. Per Filter's
        // contract, a new request cancels earlier ones that have not yet run.
        keywordFilter.filter(keyword, null);
    }

    @Override
    public void onTextChanged(CharSequence source, int start, int before, int count) {
        keyword.set(source.toString());
    }

    @Override
    protected void onCleared() {
        resultListener = null;
        FileBrowserManager.getInstance().removeListener(documentChangeListener);
    }

    public void loadDocuments() {
        List<DocumentEntity> files;
        if (from == 5) {
            // A from value of 5 loads by the three listed types; every other value loads by
            // position.
            files = FileBrowserManager.getInstance().loadFilesByTypes(1, 3, 2);
        } else {
            files = FileBrowserManager.getInstance().loadFiles(position);
        }

        // A null list becomes empty, so the copy below clears stale items instead of keeping them.
        if (files == null) {
            files = new ArrayList<>();
        }

        // Loading runs on the calling thread; only the copy into allItems moves to the io
        // scheduler.
        Observable.just(files)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(s -> {
                    synchronized (allItems) {
                        allItems.clear();
                        allItems.addAll(s);
                    }
                    // keyword is notified without being changed, so the activity's callback reruns
                    // the search with the same keyword over the new snapshot.
                    MainThreadHandler.getInstance().postDelayed(() -> {
                        keyword.notifyChange();
                    }, 100);
                });
    }

    /**
     * 关键字过滤
     */
    private class KeywordFilter extends Filter {
        private boolean matchesKeyword(String name, CharSequence keyword) {
            // Matching is case-insensitive; for example, "Report.PDF" matches the keyword "pdf".
            return name.toLowerCase().contains(keyword.toString().toLowerCase());
        }

        @Override
        protected FilterResults performFiltering(CharSequence keyword) {
            FilterResults results = new FilterResults();
            // filteredItems is shared between runs, so results.values gets a copy of it.
            filteredItems.clear();

            List<DocumentEntity> tmp = new ArrayList<>();
            // An empty or null keyword yields zero results rather than every document.
            if (!TextUtils.isEmpty(keyword)) {
                synchronized (allItems) {
                    for (int i = 0; i < allItems.size(); i++) {
                        final DocumentEntity file = allItems.get(i);
                        if (!matchesKeyword(file.getName(), keyword)) {
                            continue;
                        }
                        tmp.add(file);
                    }
                }
            }

            // In all-document mode the matches pass through DocumentFilter.filter before being
            // kept.
            if (allDocumentMode) {
                filteredItems.addAll(DocumentFilter.filter(tmp));
            } else {
                filteredItems.addAll(tmp);
            }

            // A copy is handed over so the next run's clear of filteredItems cannot change a list
            // already delivered.
            results.values = new ArrayList<>(filteredItems);
            results.count = filteredItems.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence keyword, FilterResults results) {
            // 更新UI
            if (resultListener != null) {
                // A result is delivered only while its count still equals filteredItems' size; if
                // a later run has already changed the size, this result is dropped.
                if (results != null && results.count == filteredItems.size() && results.values != null) {
                    List<DocumentItem> searchResult = new ArrayList<>();
                    searchResult.addAll((Collection<? extends DocumentItem>) results.values);
                    resultListener.onSearchResult(searchResult);
                }
            }
        }
    }

    private DocumentChangeListener documentChangeListener = new DocumentChangeListener() {
        @Override
        public void onRefresh() {
            loadDocuments();
        }
    };
}
