/*
 * Supplies the recent-forms screen with two document sources. fetchRecentDocuments synchronously
 * turns the recent reading history into sorted DocumentEntity items and caches them in recentDocs.
 * refreshLatestDocument scans the radar paths on an IO thread and publishes the first result
 * through the latestDocument observable on the main thread. RecentFormsVM calls both on each
 * refresh and listens to latestDocument for the title it shows.
 */
package cn.norvavio.pdf.fillsign.main.recentforms;

import android.databinding.ObservableField;

import cn.norvavio.pdf.document.data.local.db.entity.FileInfo;
import cn.norvavio.pdf.document.data.local.db.entity.RecentDocumentEntity;
import cn.norvavio.pdf.document.data.local.db.entity.RecentFileRecord;
import cn.norvavio.pdf.document.browser.RadarFileScanner;
import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.document.fileradar.FileItemUtil;
import cn.norvavio.pdf.document.fileradar.RadarPathConfig;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.share.ShareApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecentFormsDataSource {

    /**
     * Observed by RecentFormsVM; it is set only when a scan returns at least one document, so
     * otherwise the previous value stays.
     */
    private ObservableField<DocumentEntity> latestDocument = new ObservableField<>();
    private List<DocumentEntity> recentDocs;

    RecentFormsDataSource() {
    }

    public ObservableField<DocumentEntity> getLatestDocument() {
        return latestDocument;
    }

    void refreshLatestDocument() {
        subscribeLatestDocument();
    }

    /**
     * Records whose path is null or blank, such as "  ", are skipped; each remaining record
     * becomes a RecentDocumentEntity whose last-read date is the record's modifyDate.
     */
    private List<DocumentEntity> toEntities(List<RecentFileRecord> fileRecords) {
        List<DocumentEntity> recentDocuments = new ArrayList<>();
        for (RecentFileRecord record : fileRecords) {
            if (record.mPath == null || record.mPath.trim().isEmpty()) {
                continue;
            }
            FileInfo fileInfo = FileItemUtil.createItemForPath(record.mPath);
            RecentDocumentEntity documentEntity = new RecentDocumentEntity(fileInfo);
            documentEntity.setLastReadDate(record.modifyDate);
            recentDocuments.add(documentEntity);
        }
        return recentDocuments;
    }

    private List<DocumentEntity> loadRecentDocuments() {
        final List<RecentFileRecord> fileRecords = RecentReadingHistory.getRecentList();
        List<DocumentEntity> recentDocs = toEntities(fileRecords);
        // Sorts in place after conversion, so the order the screen shows is the one
        // FileItemUtil.sortItems applies.
        FileItemUtil.sortItems(recentDocs);
        return recentDocs;
    }

    /**
     * Reads and sorts on the calling thread and returns the same list it caches in recentDocs.
     */
    List<DocumentEntity> fetchRecentDocuments() {
        recentDocs = loadRecentDocuments();
        return recentDocs;
    }



    private void subscribeLatestDocument() {
        // The scan runs on the IO scheduler and the result is delivered on the main thread. The
        // emitter never completes, so firstOrError is what ends the stream after the single
        // emitted list.
        Observable.create(new RecentDocsOnSubscribe())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe(new Consumer<List<DocumentEntity>>() {
                    @Override
                    public void accept(List<DocumentEntity> entities) throws Exception {

                        // An empty scan leaves latestDocument untouched rather than clearing it.
                        if (entities.size() > 0) {
                            latestDocument.set(entities.get(0));
                        }
                    }
                });
    }

    /**
     * Emits exactly one list; when no radar config exists it emits an empty list so the chain
     * still delivers a result.
     */
    private class RecentDocsOnSubscribe
            implements ObservableOnSubscribe<List<DocumentEntity>> {

        @Override
        public void subscribe(ObservableEmitter<List<DocumentEntity>> emitter) {
            RadarPathConfig.RadarConfig radarConfig = RadarPathConfig.getRadarConfig();
            List<DocumentEntity> recentDocuments = new ArrayList<>();
            if (radarConfig != null) {
                recentDocuments = RadarFileScanner.getRadarFilesNoLocal(radarConfig.paths, ShareApplication.getInstance());
            }
            emitter.onNext(recentDocuments);
        }
    }
}
