/*
 * Copies a file on the io scheduler while publishing percentage progress. A volatile flag is
 * shared between startCopy, cancelCopy and onCleared on the main thread and the copy loop on the
 * worker. The flag both blocks a second startCopy and stops the loop before its next read; a
 * stopped or failed copy deletes the destination file.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument.backup;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExternalBackupModel extends AndroidViewModel {
    public ObservableInt progress = new ObservableInt(0);
    private MutableLiveData<Integer> progressData = new MutableLiveData<>();
    private volatile boolean copying;

    public ExternalBackupModel(@NonNull Application app) {
        super(app);
    }

    private void copyFile(String src, String dst) throws IOException {
        File srcFile = new File(src);
        File dstFile = new File(dst);
        if (!dstFile.exists()) {
            dstFile.createNewFile();
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(dstFile);
            // Copies in 8 KiB chunks; progress is the cumulative share of the source length, e.g.
            // 20480 of 81920 bytes posts 25.
            byte[] bytes = new byte[8 * 1024];
            int len;
            long totalLen = srcFile.length();
            long bytesRead = 0L;
            while (copying && (len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
                bytesRead += len;
                // postValue is used because this runs on the io thread; LiveData delivers the
                // latest value on the main thread.
                progressData.postValue((int) (bytesRead * 100 / totalLen));
            }
        } finally {
            // Flush and fsync run before close so the data reaches disk; an IOException there
            // deletes the destination and is rethrown, which reaches the observer's onError.
            if (inputStream != null && outputStream != null) {
                try {
                    inputStream.close();
                    outputStream.flush();
                    outputStream.getFD().sync();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    dstFile.delete();
                    throw e;
                }
                // A copy stopped through cancelCopy or onCleared is removed too.
                if (!copying) {
                    dstFile.delete();
                }
            } else if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    public void startCopy(String src, String dst, @NonNull CompletableObserver observer) {
        if (copying) {
            return;
        }
        copying = true;
        // The action runs on Schedulers.io(), and the observer's callbacks arrive on the main
        // thread.
        Completable.fromAction(() -> copyFile(src, dst))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    protected void onCleared() {
        copying = false;
        super.onCleared();
    }

    public LiveData<Integer> getProgress() {
        return progressData;
    }

    public void cancelCopy() {
        copying = false;
    }
}
