/*
 * Keeps a persisted list of recently opened PDF files and opens PDFs through the router. The list
 * is stored as one serialized model. Every update reads the current list, rebuilds it without the
 * matching entries, optionally appends a new record at the end and writes it back, so the newest
 * entry is last. Reads take the read lock and updates take the write lock. Updates call
 * getRecentList while holding the write lock, which the reentrant lock allows.
 */
package cn.norvavio.pdf.document.browser;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import app.io.FileUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.data.local.db.entity.RecentFileRecord;
import cn.norvavio.pdf.document.prefs.SharedPreferencesStore;
import cn.norvavio.pdf.document.entites.DocumentEntity;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 文件浏览器跳转阅读
 */
public class RecentReadingHistory {
    private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private static ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
    private static ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();

    public static ArrayList<RecentFileRecord> getRecentList() {
        ArrayList<RecentFileRecord> newRecentList;
        readLock.lock();
        try {
            // The TypeToken keeps the generic element type, so the stored model is read back as a
            // list of RecentFileRecord.
            Type type = new TypeToken<ArrayList<RecentFileRecord>>() {
            }.getType();
            ArrayList<RecentFileRecord> recentList = (ArrayList) SharedPreferencesStore.getInstance().getModelByType("RecentReading", "content", type);
            if (recentList == null) {
                return new ArrayList<>();
            }
            newRecentList = new ArrayList<>(recentList.size());
            Iterator<RecentFileRecord> it = recentList.iterator();
            while (it.hasNext()) {
                RecentFileRecord recentFileRecord = it.next();
                // Entries whose file no longer exists are left out of the result. They stay in
                // storage until the next update writes back the pruned list.
                if (new File(recentFileRecord.mPath).exists()) {
                    newRecentList.add(recentFileRecord);
                }
            }
            return newRecentList;
        } finally {
            readLock.unlock();
        }
    }

    public static void addRecent(long bookId, String bookName, String path) {
        // Only paths ending in .pdf, in any letter case, are recorded.
        if (!path.toLowerCase().endsWith(".pdf")) {
            return;
        }
        writeLock.lock();
        try {
            ArrayList<RecentFileRecord> recent = getRecentList();
            ArrayList<RecentFileRecord> newRecent = new ArrayList<>();
            RecentFileRecord recentFileRecord = new RecentFileRecord(bookId, bookName, path, System.currentTimeMillis());
            for (int i = 0; i < recent.size(); i++) {
                RecentFileRecord record = recent.get(i);
                // A record is dropped when its separator-normalized path matches
                // case-insensitively and its name matches exactly. For example, reopening A from
                // [A, B] yields [B, A] with a fresh timestamp.
                if (!FileUtils.normalizeSeparators(record.mPath).toLowerCase().equals(path.toLowerCase()) || !record.bookName.equals(bookName)) {
                    newRecent.add(record);
                }
            }
            newRecent.add(recentFileRecord);
            SharedPreferencesStore.getInstance().putModel("RecentReading", "content", newRecent);
        } finally {
            writeLock.unlock();
        }
    }

    public static void removeRecent(File file) {
        writeLock.lock();
        try {
            // The id is the path string's hashCode, the same id openPdf stores, so only the exact
            // same path string matches. Null records are dropped as well.
            long id = file.getPath().hashCode();
            ArrayList<RecentFileRecord> recent = getRecentList();
            ArrayList<RecentFileRecord> newRecent = new ArrayList<>();
            for (int i = 0; i < recent.size(); i++) {
                RecentFileRecord record = recent.get(i);
                if (!(record == null || record.bookId == id)) {
                    newRecent.add(record);
                }
            }
            SharedPreferencesStore.getInstance().putModel("RecentReading", "content", newRecent);
        } finally {
            writeLock.unlock();
        }
    }

    public static void replaceRecent(File oldFile, File newFile) {
        writeLock.lock();
        try {
            long id = oldFile.getPath().hashCode();
            ArrayList<RecentFileRecord> recent = getRecentList();
            ArrayList<RecentFileRecord> newRecent = new ArrayList<>();
            // The new record's id, name and path all come from newFile. Unlike addRecent, no .pdf
            // check is made here.
            RecentFileRecord recentFileRecord = new RecentFileRecord(newFile.getPath().hashCode(), newFile.getName(), newFile.getPath(), System.currentTimeMillis());
            for (int i = 0; i < recent.size(); i++) {
                RecentFileRecord record = recent.get(i);
                if (!(record == null || record.bookId == id)) {
                    newRecent.add(record);
                }
            }
            newRecent.add(recentFileRecord);
            SharedPreferencesStore.getInstance().putModel("RecentReading", "content", newRecent);
        } finally {
            writeLock.unlock();
        }
    }

    public static void openPdf(String path, Activity host) {
        // Navigation happens before the entry is recorded. It uses a slide-in transition and the
        // single-top flag, so a reader already on top of the stack is reused.
        ARouter.getInstance().build("/reader/PDFReader").withTransition(R.anim.push_left_in, R.anim.push_left_out).withString("FILEPATH", path).withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(host);
        addRecent(path.hashCode(), new File(path).getName(), path);
    }

    private static void removeRecentByPath(String path, String bookName) {
        writeLock.lock();
        try {
            ArrayList<RecentFileRecord> recent = getRecentList();
            ArrayList<RecentFileRecord> newRecent = new ArrayList<>();
            for (int i = 0; i < recent.size(); i++) {
                RecentFileRecord record = recent.get(i);
                // Here path and name are compared exactly, with no case folding or separator
                // normalization. Null records are kept.
                if (record == null || !record.bookName.equals(bookName) || !record.mPath.equals(path)) {
                    newRecent.add(record);
                }
            }
            SharedPreferencesStore.getInstance().putModel("RecentReading", "content", newRecent);
        } finally {
            writeLock.unlock();
        }
    }

    public static void openBook(boolean isOpenPdf, @NonNull DocumentEntity entity, Activity host) {
        openBookByPath(isOpenPdf, entity.getPath(), host);
    }

    public static void openBookByPath(boolean isOpenPdf, String path, Activity host) {
        String bookName = new File(path).getName();
        // When isOpenPdf is false, the path is only removed from the history and nothing is
        // opened.
        if (!isOpenPdf) {
            removeRecentByPath(path, bookName);
        } else {
            openPdf(path, host);
        }
    }

    public static void clearRecent() {
        // Stores an empty list, erasing every entry.
        SharedPreferencesStore.getInstance().putModel("RecentReading", "content", new ArrayList());
    }
}
