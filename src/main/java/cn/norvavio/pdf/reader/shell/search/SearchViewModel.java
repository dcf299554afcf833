/*
 * Holds the observable flags and keyword that the search layout binds to, and drives a
 * SearchHelper that does the searching. The constructor builds the helper with panel callbacks
 * that update panelOpen, then starts it. submitSearch locks the input and searches, clearKeyword
 * unlocks it, the find methods step through results once the helper has a keyword, and dismiss
 * stops the helper and forwards a back press to the activity.
 */
package cn.norvavio.pdf.reader.shell.search;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.share.util.ToastUtils;

public class SearchViewModel extends AndroidViewModel {
    public ObservableBoolean visible = new ObservableBoolean(true);
    public ObservableField<String> keyword = new ObservableField<>();
    public ObservableBoolean searchActive = new ObservableBoolean();
    public ObservableBoolean enableClear = new ObservableBoolean(true);
    public ObservableBoolean enableFind = new ObservableBoolean(true);
    public ObservableBoolean panelOpen = new ObservableBoolean();
    public ObservableBoolean inputEnabled = new ObservableBoolean(true);

    private SearchHelper searchHelper;

    public SearchViewModel(
            @NonNull Application application, Activity activity) {
        super(application);

        // Anonymous subclass so the helper's panel open and close events land directly in
        // panelOpen.
        searchHelper = new SearchHelper(activity) {
            @Override
            protected void onPanelClosed() {
                panelOpen.set(false);
            }

            @Override
            public void onPanelOpened() {
                panelOpen.set(true);
            }
        };

        visible.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                visible.removeOnPropertyChangedCallback(this);
            }
        });
        searchHelper.start();
    }

    /**
     * inputEnabled goes false before stopping, so the fragment's callback clears focus and hides
     * the keyboard before the activity handles the back press.
     */
    public void dismiss() {
        visible.set(false);
        inputEnabled.set(false);
        searchHelper.stop();
        searchHelper.activity.onBackPressed();
    }

    public void clearKeyword() {
        searchActive.set(false);
        inputEnabled.set(true);
        // A null keyword counts as empty in submitSearch, so a search right after clearing only
        // shows the empty-keyword toast.
        keyword.set(null);
    }

    public void submitSearch() {
        String key = keyword.get();
        // Null or empty input only shows a toast; searchActive and inputEnabled stay unchanged.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showToast(getApplication(), R.string.public_search_empty_tips);
        } else {
            searchActive.set(true);
            inputEnabled.set(false);
            searchHelper.search(key);
        }
    }

    public void findPrevious() {
        // Checks the helper's keyword rather than the bound keyword field.
        if (!TextUtils.isEmpty(searchHelper.getKeyword())) {
            searchHelper.findPrevious();
        }
    }

    public void findNext() {
        if (!TextUtils.isEmpty(searchHelper.getKeyword())) {
            searchHelper.findNext();
        }
    }
}
