/*
 * Builds FileInfo records from java.io.File objects, filters DocumentEntity lists by label tags
 * stored in SettingsStore, and sorts them by modification date. buildItem does all the record
 * building, and the two create methods differ only in the path kept when the file does not exist.
 * Label filtering runs as an AsyncQueryTask, and its result is delivered to the caller's callback
 * rather than returned. Sorting happens in place.
 */
package cn.norvavio.pdf.document.fileradar;

import android.content.Context;
import android.text.TextUtils;

import com.wps.pdf.database.LabelFileItemDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cn.norvavio.pdf.document.data.local.db.entity.FileInfo;
import cn.norvavio.pdf.document.sort.ModifyDateComparator;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.share.database.AsyncQueryTask;
import cn.norvavio.pdf.share.database.SettingsStore;
import cn.norvavio.pdf.share.database.label.LabelFileItem;
import cn.norvavio.pdf.share.database.label.LabelTagItem;

public class FileItemUtil {

    /**
     * Passing an empty path means a file that does not exist ends up with an empty path.
     */
    public static FileInfo createItem(File file) {
        return buildItem("", file, false);
    }

    public static FileInfo createItemForPath(String path) {
        return buildItem(path, new File(path), false);
    }

    /**
     * Worked case: an existing "/sdcard/Download/a.pdf" gives the name "a.pdf", its absolute path
     * and fromWhere "Download". A missing file reports length 0, lastModified 0 (the epoch date)
     * and not a directory, and it keeps the given path string. The root "/" has an empty name, so
     * it is named "/"; it has no parent, so fromWhere is left unset.
     */
    public static FileInfo buildItem(String path, File file, boolean isForce) {
        FileInfo item = new FileInfo();//获取文件信息
        // File.hashCode is derived from the path, so two File objects for the same path share an
        // id, but different paths are not guaranteed distinct ids.
        item.setId(file.hashCode());
        item.setFileSize(file.length());
        item.setFolder(file.isDirectory());
        item.setModifyTime(new Date(file.lastModified()));
        item.setName("".equals(file.getName()) ? "/" : file.getName());
        item.setPath(file.exists() ? file.getAbsolutePath() : path);
        item.setForceDirectoryHidden(isForce);
        File parent = file.getParentFile();
        if (parent != null) {
            item.setFromWhere(parent.getName());
        }
        return item;
    }


    // Keeps the entities whose stored labels contain every one of the given labels.
    public static void filterByLabels(Context context, List<DocumentEntity> entities, final List<String> labels, AsyncQueryTask.ResultCallback<List<DocumentEntity>> callback) {
        SettingsStore.getInstance(context).requestCallback(new AsyncQueryTask<List<DocumentEntity>>(callback) {
            @Override
            public List<DocumentEntity> query(SettingsStore store) {
                List<DocumentEntity> results = new ArrayList<>();
                for (DocumentEntity documentEntity : entities) {
                    // One database lookup runs per entity, keyed by full path. greenDAO's unique()
                    // returns null when no row matches and throws when more than one does.
                    LabelFileItem fileItem = store.getLabelFileItemDao()
                            .queryBuilder()
                            .where(LabelFileItemDao.Properties.FullPath.eq(documentEntity.getPath()))
                            .unique();
                    boolean matched;
                    // An entity with no label row is dropped. When labels is empty, every entity
                    // that has a row matches, because the outer loop never runs.
                    if (fileItem != null) {
                        List<LabelTagItem> tags = fileItem.getTags();
                        matched = true;
                        // Example: with labels [A, B], tags [A, B, C] match, while tags [A] fail
                        // at B and stop scanning early. TextUtils.equals is case-sensitive and
                        // treats two nulls as equal.
                        for (String label : labels) {
                            boolean labelMatched = false;
                            for (LabelTagItem labelTagItem : tags) {
                                if (TextUtils.equals(label, labelTagItem.getName())) {
                                    labelMatched = true;
                                    break;
                                }
                            }
                            if (!labelMatched) {
                                matched = false;
                                break;
                            }
                        }
                        if (matched) {
                            results.add(documentEntity);
                        }
                    }
                }
                return results;
            }
        });
    }

    /**
     * The list is reordered in place; if the shared comparator is null, the list is left as it
     * was.
     */
    public static void sortItems(List<DocumentEntity> entities) {
        if (ModifyDateComparator.byModifyDate != null) {
            Collections.sort(entities, ModifyDateComparator.byModifyDate);
        }
    }


}
