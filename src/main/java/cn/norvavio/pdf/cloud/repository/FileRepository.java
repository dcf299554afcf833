/*
 * Loads folder listings from Google Drive, a group file service, Dropbox and OneDrive, converts
 * them to app entities and delivers them through FileListCallback. The group and Dropbox loads are
 * RxJava observables that run on the io scheduler, are observed on the main thread and are held in
 * a shared CompositeDisposable that dispose() cancels. Drive uses a Play Services Task and
 * OneDrive uses SDK callbacks, and dispose() affects neither of them.
 */
package cn.norvavio.pdf.cloud.repository;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.Item;

import cn.norvavio.pdf.cloud.entity.EntityConverter;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.cloud.ApiCallback;
import cn.norvavio.pdf.share.cloud.model.CloudFile;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileRepository {

    /**
     * Created lazily by the Rx loaders. dispose() leaves it in place, and RxJava disposes anything
     * added to a disposed CompositeDisposable at once, so Rx loads started after dispose() are
     * cancelled immediately.
     */
    private CompositeDisposable disposable;

    /**
     * A MicrosoftAccount client gets children(expand=thumbnails),thumbnails, which asks for
     * thumbnails of each child as well. Every other account type gets children,thumbnails.
     */
    @NonNull
    private String buildExpandFields(IOneDriveClient item) {

        String fields = "children,thumbnails";

        switch (item.getAuthenticator().getAccountInfo().getAccountType()) {
            case MicrosoftAccount:
                fields = "children(expand=thumbnails),thumbnails";
                break;
            default:
                break;
        }

        return fields;
    }

    /**
     * The throwable is not inspected; any error simply becomes onLoadFailed.
     */
    private void notifyError(Throwable e, FileListCallback callback) {
        if (callback != null) {
            callback.onLoadFailed();
        }
    }

    private void notifyFiles(List<CloudFile> list, FileListCallback callback) {
        // A null or empty list is reported as a failure, so an empty group looks the same as a
        // failed request.
        if (list != null && list.size() > 0) {
            if (callback != null) {
                callback.onFilesLoaded(EntityConverter.toEntityList(list));
            }
        } else if (callback != null) {
            callback.onLoadFailed();
        }
    }

    /**
     * Unlike notifyFiles, this passes an empty result after filtering to onFilesLoaded as an empty
     * list.
     */
    private void filterPdfFiles(List<Metadata> list, FileListCallback callback) {

        List<Metadata> target = new ArrayList<>();

        for (Metadata metadata : list) {
            // The extension check ignores case, so "A.PDF" passes. Instances of FolderMetadata are
            // kept whatever their name.
            if (metadata.getName().toLowerCase().endsWith(".pdf") || (metadata instanceof FolderMetadata)) {
                target.add(metadata);
            }
        }

        if (callback != null) {
            callback.onFilesLoaded(EntityConverter.fromDropboxEntries(target));
        }
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void loadGoogleDriveFiles(Drive drive, String folderId, FileListCallback callback) {

        Task<FileList> rsp = DriveFileLister.listFiles(drive, folderId);
        rsp.addOnSuccessListener((OnSuccessListener<FileList>) fileList -> {

            // getFiles is not null here, because DriveFileLister always sets the merged list.
            List<File> list = fileList.getFiles();
            List<File> target = new ArrayList<>(list.size());

            for (File f : list) {
                if (TextUtils.equals("application/pdf", f.getMimeType()) || f.getMimeType().contains("folder"))
                    target.add(f);
            }

            // Collections.sort is stable, so folders move ahead of files while each group keeps
            // Drive's order.
            Collections.sort(target, new FolderFirstComparator());

            if (callback != null) {
                callback.onFilesLoaded(EntityConverter.fromGoogleDriveFiles(target));
            }
        });
        rsp.addOnFailureListener((OnFailureListener) e -> {
            if (callback != null)
                callback.onLoadFailed();
        });
    }

    public void loadGroupFiles(String accessToken, long userId, long groupId, FileListCallback callback) {

        // firstOrError takes the single list the source emits and ends the subscription. An
        // exception thrown in the source reaches notifyError.
        Disposable handle = Observable.create(new GroupFileSource(groupId, userId, accessToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe(list -> notifyFiles(list, callback),
                        e -> notifyError(e, callback));

        if (disposable == null)
            disposable = new CompositeDisposable();

        disposable.add(handle);

    }

    public void loadFolder(DbxClientV2 client, String folderPath, FileListCallback callback) {

        // Observable.create sends a DbxException thrown by the source's subscribe down the error
        // path, which ends in onLoadFailed.
        Disposable handle = Observable.create(new DropboxFolderSource(client, folderPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe(list -> filterPdfFiles(list, callback),
                        e -> notifyError(e, callback));

        if (disposable == null) disposable = new CompositeDisposable();
        disposable.add(handle);

    }

    public void loadChildren(IOneDriveClient drive,
                             String parentPath,
                             FileListCallback callback) {

        // With no client, nothing is requested and the callback is never called.
        if (drive == null) return;

        // Fetches the item at parentPath with its children expanded, and the converter turns that
        // folder into the list.
        drive.getDrive()
                .getItems(parentPath)
                .buildRequest()
                .expand(buildExpandFields(drive))
                .get(new ApiCallback<Item>(ShareApplication.getInstance()) {
                    @Override
                    public void onFailure(ClientException error) {
                        if (callback != null)
                            callback.onLoadFailed();
                    }

                    @Override
                    public void onSuccess(Item folder) {
                        if (callback != null) {
                            callback.onFilesLoaded(EntityConverter.fromOneDriveFolder(folder));
                        }
                    }
                });

    }


    /**
     * Sends a delete request for the item at fullPath. destPath and newName take no part in the
     * request and are handed to onDone on success; a null client means no request and no callback.
     */
    public void updateItem(IOneDriveClient drive,
                           String fullPath,
                           String destPath, String newName,
                           OperationCallback callback) {

        if (drive == null) return;

        drive.getDrive()
                .getItems(fullPath)
                .buildRequest()
                .delete(new ApiCallback<Void>(ShareApplication.getInstance()) {
                    @Override
                    public void onFailure(ClientException error) {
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
     * Emits the full Dropbox folder listing once, following the cursor while hasMore is true. It
     * does not complete after emitting; the loader's firstOrError ends the stream.
     */
    public class DropboxFolderSource implements ObservableOnSubscribe<List<Metadata>> {

        private DbxClientV2 client;
        private String path;

        public DropboxFolderSource(DbxClientV2 client, String folderPath) {
            this.client = client;
            this.path = folderPath;
        }

        @Override
        public void subscribe(ObservableEmitter<List<Metadata>> emitter) throws DbxException {
            ListFolderResult result = client.files()
                    .listFolder(path);
            // Copies the first page into a new list so that later pages can be added to it.
            List<Metadata> list = new ArrayList<>(result.getEntries());
            while (result.getHasMore()) {
                result = client.files().listFolderContinue(result.getCursor());
                list.addAll(result.getEntries());
            }
            emitter.onNext(list);
        }
    }
}
