/*
 * Keeps a persisted list of CrashRecords in crash_history.data inside the app's private
 * CrashHistory directory; each record links a source document to a backup copy and an opening
 * copy. A single instance is built lazily from ShareApplication. getList drops records whose
 * source file no longer exists and persists the list if anything was dropped. takeRecord finds the
 * record for a path, reconciles its files through resolveRecord, moves it to the end of the list
 * and makes it the selected record. Removing a record deletes its backup and, when it is separate
 * from the source, its opening copy; removeRecord also clears the selected field.
 */
package cn.norvavio.pdf.share.crash;

import android.content.Context;

import app.io.FileUtils;

import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.PersistentList;

import java.util.List;

public class CrashHistoryManager extends PersistentList<CrashRecord> {

    private static CrashHistoryManager INSTANCE;
    private CrashRecord selected;

    private CrashHistoryManager(Context context) {
        super(context.getDir("CrashHistory", Context.MODE_PRIVATE).getAbsolutePath() + "/crash_history.data", 5);
    }

    /**
     * If backup and source both exist, a separate opening copy is deleted and the record is kept
     * as is. Otherwise the backup file is deleted. Then, when the source is missing or is not the
     * opening path, the opening path becomes the source and the old opening path becomes the
     * backup. When the source exists and is the opening path, null is returned so the caller drops
     * the record.
     */
    private CrashRecord resolveRecord(CrashRecord record) {
        String origin = record.getSourceFile();
        String target = record.getBackupFile();
        String cache = record.getOpeningFile();
        boolean originExists = FileUtils.pathExists(origin);
        if (FileUtils.fileExists(target) && originExists) {
            if (!origin.equals(cache)) {
                FileUtils.deleteFileAtPath(cache);
            }
            return record;
        } else {
            FileUtils.deleteFileAtPath(target);

            if (!originExists || !origin.equals(cache)) {
                record.markVerified(true);
                record.setOpeningFile(origin);
                record.setBackupFile(cache);
                return record;
            } else {
                return null;
            }
        }
    }


    /**
     * Created once, on the first call, with the application as context.
     */
    public static CrashHistoryManager getInstance() {

        if (INSTANCE == null) {
            synchronized (CrashHistoryManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CrashHistoryManager(ShareApplication.getInstance());
                }
            }
        }
        return INSTANCE;
    }

    public CrashRecord takeRecord(String path) {
        List<CrashRecord> list = getList();
        if (null != list && list.size() > 0) {
            for (CrashRecord record : list) {
                // sourceFile must be non-null here, since equals is called on it.
                if (record.getSourceFile().equals(path)) {
                    CrashRecord solved = resolveRecord(record);
                    if (null != solved) {
                        // Removing and re-adding puts the updated record at the end before the
                        // list is persisted.
                        list.remove(record);
                        list.add(solved);
                        persist(list);
                        selected = solved;
                        return solved;
                    } else {
                        // A record with nothing left to restore is removed, and the loop stops at
                        // once so the list is not iterated after it changed.
                        removeRecord(record);
                        break;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onEntryRemoved(CrashRecord element) {
        FileUtils.deleteFileAtPath(element.getBackupFile());
        String orig = element.getSourceFile();
        String origTemp = element.getOpeningFile();
        if (!orig.equals(origTemp)) {
            FileUtils.deleteFileAtPath(element.getOpeningFile());
        }
    }

    @Override
    public synchronized List<CrashRecord> getList() {
        List<CrashRecord> list = super.getList();
        if (null != list && list.size() > 0) {
            boolean diff = false;
            // Walks backwards so removing index i never shifts an entry that is still to be
            // checked.
            for (int i = list.size() - 1; i >= 0; i--) {
                CrashRecord record = list.get(i);
                if (!FileUtils.fileExists(record.getSourceFile())) {
                    list.remove(i);
                    diff = true;
                }
            }
            // Persisted only when at least one record was dropped.
            if (diff) {
                persist(list);
            }

        }
        return list;
    }

    public synchronized void removeRecord(CrashRecord element) {
        super.remove(element);
        selected = null;
    }

    public void clearSelected() {
        if (null != selected) {
            removeRecord(selected);
            selected = null;
        }
    }

    /**
     * Makes the record the selected one and stores it through set at position 0.
     */
    public void saveRecord(CrashRecord record) {
        selected = record;
        set(0, record);
    }

    public CrashRecord getSelected() {
        // Falls back to the first entry of the pruned list; stays null when that list is empty or
        // null.
        if (null == selected) {
            List<CrashRecord> list = getList();
            if (null != list && list.size() > 0) {
                selected = list.get(0);
            }
        }
        return selected;
    }
}
