/*
 * Lists local documents for a tool. getDocuments asks FileBrowserManager to refresh and blocks the
 * calling thread until the manager reports back through fileChangeListener, or until the fragment
 * is destroyed. It then returns the manager's loaded documents. lock and refreshed form the
 * handshake between that waiting thread and the listener callback.
 */
package cn.norvavio.pdf.document.tooldocument.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.browser.FileBrowserManager;
import cn.norvavio.pdf.document.core.files.listener.DocumentChangeListener;
import cn.norvavio.pdf.document.entites.DocumentEntity;

import java.util.List;

public class ToolLocalDocumentFragment extends BaseToolFragment {
    private final Object lock = new Object();
    /**
     * Guarded by lock. onRefresh and onDestroy set it, and getDocuments clears it before each
     * refresh request.
     */
    private boolean refreshed;

    private DocumentChangeListener fileChangeListener = new DocumentChangeListener() {
        @Override
        public void onRefresh() {
            synchronized (lock) {
                refreshed = true;
                lock.notifyAll();
            }
        }
    };

    public static ToolLocalDocumentFragment newInstance() {
        return new ToolLocalDocumentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_document_layout;
    }

    @Override
    public void setDocuments(List<DocumentEntity> documents) {
        // Replaces the adapter's contents with the given list; an empty list leaves it empty.
        if (documentAdapter.getItems().size() > 0){
            documentAdapter.getItems().clear();
        }
        documentAdapter.getItems().addAll(documents);
    }

    @Override
    public List<DocumentEntity> getDocuments() {
        try {
            synchronized (lock) {
                // Clearing the flag before refresh() means a notification left over from an
                // earlier refresh cannot end this wait.
                refreshed = false;
            }
            FileBrowserManager.getInstance().refresh();
            synchronized (lock) {
                // This wait has no timeout. It ends once onRefresh or onDestroy has set refreshed.
                while (!refreshed) {
                    // The loop rechecks the flag after each wakeup, so a spurious wakeup goes back
                    // to waiting.
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            // On interrupt the wait is abandoned and whatever the manager currently holds is
            // loaded.
            e.printStackTrace();
        }
        return FileBrowserManager.getInstance().loadDocuments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (lock) {
            // Releases any thread still blocked in getDocuments, since no refresh callback can
            // arrive once the listener is removed below.
            refreshed = true;
            lock.notifyAll();
        }
        FileBrowserManager.getInstance().removeListener(fileChangeListener);
        fileChangeListener = null;
        recentModel = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FileBrowserManager.getInstance().addListener(fileChangeListener);
    }
}
