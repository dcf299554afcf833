/*
 * Loads the favorite documents for the favorites list. LabelManager first removes entries for
 * files that are gone. A SettingsStore query then reads every label-file row, keeps those whose
 * favorite flag is true, wraps each stored name in a LocalFileItem and sorts the result with
 * FileItemUtil. onResult hands the finished list to section 99 of the adapter.
 */
package cn.norvavio.pdf.document.label.favorite;

import android.app.Activity;

import cn.norvavio.pdf.document.fileradar.FileItemUtil;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.document.label.file.LocalFileItem;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.SettingsStore;
import cn.norvavio.pdf.share.database.label.LabelFileItem;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDocumentLoader {

    public static void loadFavoriteDocuments(Activity activity, BaseDocumentAdapter adapter) {
        LabelManager.removeMissingFiles(activity);
        SettingsStore.getInstance(activity).requestCallback(new AsyncQueryTask<List<DocumentItem>>() {
            @Override
            public List<DocumentItem> query(SettingsStore store) {
                // Reads every row with no filter; the favorite test is done in memory below.
                List<LabelFileItem> labelFileItems = store.getLabelFileItemDao().queryBuilder().list();
                List documentItems = new ArrayList<>();
                List<DocumentEntity> items = new ArrayList<>();

                // A null or empty query result skips the loop, so the adapter still receives an
                // empty, non-null list.
                if (labelFileItems != null && labelFileItems.size() > 0) {
                    for (LabelFileItem labelFileItem : labelFileItems) {
                        // keep only the documents marked as favorite
                        if (labelFileItem.getFavorite() != null && labelFileItem.getFavorite()) {
                            // A null favorite flag fails the check above before it is unboxed, so
                            // such rows are skipped rather than throwing.
                            items.add(new LocalFileItem(labelFileItem.getName()));
                        }
                    }
                }

                // Sorting happens before the copy into documentItems, so the adapter receives the
                // items in FileItemUtil's order.
                FileItemUtil.sortItems(items);
                documentItems.addAll(items);
                return documentItems;
            }

            @Override
            public void onResult(SettingsStore store, List<DocumentItem> result) {
                // A null result or adapter leaves the current list unchanged; key 99 matches the
                // section the fragment registered.
                if (result != null && adapter != null) {
                    adapter.setSectionItems(99, result);
                }
            }
        });
    }
}
