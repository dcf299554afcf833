package cn.norvavio.pdf.cloud.repository;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import c.c.a.a0.j.w;
import c.e.b.b.d.e_2;
import c.e.b.b.d.h;
import c.i.a.d.i;
import c.i.a.d.n;

import cn.norvavio.pdf.cloud.entity.EntityConverter;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.cloud.ApiCallback;
import cn.norvavio.pdf.share.cloud.model.CloudFile;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import d.b.g_2;
import d.b.q.a_2;
import d.b.q.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads folder listings from several cloud backends and hands them to a FileListCallback. The
 * Rx-style loads are tracked so dispose() can stop them.
 */
public class FileRepository {

    private a_2 disposable;

    @NonNull
    private String buildExpandFields(i item) {

        // These fields are the default. Microsoft accounts also need thumbnails expanded inside
        // each child.
        String fields = "children,thumbnails";

        switch (item.b().b().c()) {
            case MicrosoftAccount:
                fields = "children(expand=thumbnails),thumbnails";
                break;
            default:
                break;
        }

        return fields;
    }

    /**
     * The throwable is dropped, so callers only learn that loading failed, not why.
     */
    private void notifyError(Throwable e, FileListCallback callback) {
        if (callback != null) {
            callback.onLoadFailed();
        }
    }

    private void notifyFiles(List<CloudFile> list, FileListCallback callback) {
        // A null or empty list is reported as a failure, never as an empty folder.
        if (list != null && list.size() > 0) {
            if (callback != null) {
                callback.onFilesLoaded(EntityConverter.toEntityList(list));
            }
        } else if (callback != null) {
            callback.onLoadFailed();
        }
    }

    private void filterPdfFiles(List<w> list, FileListCallback callback) {

        List<w> target = new ArrayList<>();

        for (w metadata : list) {
            // The extension check ignores case, so "A.PDF" passes. Instances of c.c.a.a0.j.j are
            // kept whatever their name.
            if (metadata.a().toLowerCase().endsWith(".pdf") || (metadata instanceof c.c.a.a0.j.j)) {
                target.add(metadata);
            }
        }

        // Unlike notifyFiles, an empty result here is still delivered through onFilesLoaded.
        if (callback != null) {
            callback.onFilesLoaded(EntityConverter.fromDropboxEntries(target));
        }
    }

    /**
     * Does nothing if no load was ever started or if it was already disposed.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void loadGoogleDriveFiles(Drive drive, String folderId, FileListCallback callback) {

        // The listing runs on DriveFileLister's single shared thread.
        h<FileList> rsp = DriveFileLister.listFiles(drive, folderId);
        rsp.a((e_2<FileList>) fileList -> {

            List<File> list = fileList.getFiles();
            List<File> target = new ArrayList<>(list.size());

            for (File f : list) {
                // Keeps PDFs and any mime type containing "folder", so folders stay in the list.
                if (TextUtils.equals("application/pdf", f.getMimeType()) || f.getMimeType().contains("folder"))
                    target.add(f);
            }

            // Moves folders ahead of files. Collections.sort is stable, so the API order is kept
            // within each group.
            Collections.sort(target, new FolderFirstComparator(FileRepository.this));

            if (callback != null) {
                callback.onFilesLoaded(EntityConverter.fromGoogleDriveFiles(target));
            }
        });
        rsp.a((c.e.b.b.d.d_2) e -> {
            if (callback != null)
                callback.onLoadFailed();
        });
    }

    public void loadGroupFiles(String accessToken, long userId, long groupId, FileListCallback callback) {

        b_2 handle = g_2.a(new GroupFileSource(groupId, userId, accessToken))
                .b(d.b.v.a_2.a())
                .a(d.b.p.b.a_2.a())
                .a()
                .a(list -> notifyFiles(list, callback),
                        e -> notifyError(e, callback));

        // Created on the first load and shared by later ones, so dispose() reaches every pending
        // load.
        if (disposable == null)
            disposable = new a_2();

        disposable.b(handle);

    }

    public void loadFolder(c.c.a.a0.a_2 client, String folderPath, FileListCallback callback) {

        b_2 handle = g_2.a(new DropboxFolderSource(client, folderPath))
                .b(d.b.v.a_2.a())
                .a(d.b.p.b.a_2.a())
                .a()
                .a(list -> filterPdfFiles(list, callback),
                        e -> notifyError(e, callback));

        if (disposable == null) disposable = new a_2();
        disposable.b(handle);

    }

    public void loadChildren(i drive,
                             String parentPath,
                             FileListCallback callback) {

        // With no drive it returns without calling the callback at all.
        if (drive == null) return;

        drive.c()
                .a(parentPath)
                .a()
                .a(buildExpandFields(drive))
                .a(new ApiCallback<n>(ShareApplication.getInstance()) {
                    @Override
                    public void onFailure(c.i.a.c.b_2 error) {
                        if (callback != null)
                            callback.onLoadFailed();
                    }

                    @Override
                    public void onSuccess(n folder) {
                        if (callback != null) {
                            callback.onFilesLoaded(EntityConverter.fromDropboxFolder(folder));
                        }
                    }
                });

    }


    public void updateItem(i drive,
                           String fullPath,
                           String destPath, String newName,
                           OperationCallback callback) {

        // With no drive it returns without calling the callback at all.
        if (drive == null) return;

        drive.c()
                .a(fullPath)
                .a()
                .b(new ApiCallback<Void>(ShareApplication.getInstance()) {
                    @Override
                    public void onFailure(c.i.a.c.b_2 error) {
                        if (callback != null)
                            callback.onError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(Void result) {
                        if (callback != null)
                            callback.onDone(destPath, newName);
                    }
                });

    }

    /**
     * Emits the unfiltered listing of one folder path. Filtering happens later in filterPdfFiles.
     */
    public class DropboxFolderSource implements d.b.i<List<w>> {

        private c.c.a.a0.a_2 client;
        private String path;

        public DropboxFolderSource(c.c.a.a0.a_2 client, String folderPath) {
            this.client = client;
            this.path = folderPath;
        }

        @Override
        public void a(d.b.h<List<w>> emitter) throws c.c.a.h {
            List<w> list = client.a()
                    .b(path)
                    .a();
            emitter.onNext(list);
        }
    }
}
