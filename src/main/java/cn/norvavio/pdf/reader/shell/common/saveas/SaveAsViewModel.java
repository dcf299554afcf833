/*
 * Holds the state behind a form save-as screen: the editable file name, a subtitle, a confirm flag
 * and a SavePath mirrored in FileUtils' stored default path. Construction seeds that stored path
 * from the open document, and textWatcher validates each edit. onConfirmClick persists the fields
 * and opens another route. onSaveClick builds the target path, checks off the main thread whether
 * it exists, asks before overwriting, and then sets finishEvent, which the hosting activity
 * observes to run the actual save.
 */
package cn.norvavio.pdf.reader.shell.common.saveas;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.share.file.FileUtils;
import cn.norvavio.pdf.share.file.SavePath;
import cn.norvavio.pdf.share.file.StoragePaths;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.util.FileNameValidator;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Callable;

public class SaveAsViewModel extends AndroidViewModel {

    public ObservableField<String> fileName = new ObservableField<>();
    public ObservableField<String> fileSubtitle = new ObservableField<>();

    public ObservableBoolean confirmEnabled = new ObservableBoolean(true);
    private SavePath fileInfo;
    /**
     * notifyFinish only ever sets it to true; the observer treats each emission as a request to
     * save.
     */
    public MutableLiveData<Boolean> finishEvent = new MutableLiveData<>();

    public SaveAsViewModel(@NonNull Application application) {
        super(application);

        initFileInfo();
    }

    /**
     * The source file is always the open document; the folder is the stored one (the form folder
     * at first). Persisted so loadFileInfo can read it back.
     */
    private void initFileInfo() {
        fileInfo = FileUtils.getDefaultPath();
        if (fileInfo == null) {
            // 没有保存默认文件
            // 保存位置默认原文件位置
            String documentFilePath = DocumentManager.getInstance().getOriginalPath();
            String defaultUniqueName = getApplication().getResources().getString(R.string.fill_save_as_local_file_default);
            fileInfo = new SavePath(documentFilePath, defaultUniqueName, StoragePaths.pdfFormDir);
        } else {
            // 保存路径默认原文件地址
            fileInfo.setFilePath(DocumentManager.getInstance().getOriginalPath());
            // The unique name is rebuilt from the new file path and the stored directory, because
            // the file path was just changed.
            fileInfo.setUniqueName(FileUtils.buildUniqueName(fileInfo.filePath, fileInfo.directory));
        }
        FileUtils.saveDefaultPath(fileInfo);

        loadFileInfo();
    }

    /**
     * Replaces fileInfo with the stored default path and shows its unique name as the file name
     * and its display name as the subtitle; the activity calls it again when the route opened by
     * onConfirmClick returns result 1104.
     */
    public void loadFileInfo() {
        fileInfo = FileUtils.getDefaultPath();

        fileName.set(fileInfo.uniqueName);
        fileSubtitle.set(fileInfo.displayName);
    }

    public MutableLiveData<Boolean> getFinishEvent() {
        return finishEvent;
    }

    public TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            validateFileName(s);
        }
    };

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * An invalid name only shows a toast and disables confirm, leaving fileName at the last valid
     * text, which onSaveClick would then use. A valid but empty name also disables confirm, and
     * any other valid name enables it and is copied into fileName.
     */
    public void validateFileName(Editable editable) {
        if (FileNameValidator.hasInvalidFileNameChars(editable.toString())) {
            ToastUtils.showShort(getApplication(),
                    getApplication().getResources().getString(R.string.public_special_characters_not_allowed));
            confirmEnabled.set(false);
        } else {
            confirmEnabled.set(!TextUtils.isEmpty(editable));
            fileName.set(editable.toString());
        }
    }

    public void onConfirmClick(View view) {
        // Name and subtitle are persisted before navigating; the cast below requires the clicked
        // view to belong to an Activity, which starts the route for a result with request code
        // 1103.
        fileInfo.setUniqueName(fileName.get());
        fileInfo.setDisplayName(fileSubtitle.get());
        FileUtils.saveDefaultPath(fileInfo);

        ARouter.getInstance().build("/save/FillSaveAsActivity")
                .navigation((Activity) view.getContext(), 1103);
    }

    public <T> Disposable runInBackground(Callable<T> callable, Consumer<T> action) {
        // errors are ignored
        return Single.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, t -> {
                });
    }

    public void onSaveClick(View view) {
        updateFileName(fileName.get());
        // Example: directory /sdcard/Forms and name report give /sdcard/Forms/report.pdf; if that
        // equals the open document's path, a toast is shown and nothing is saved.
        String toSavePath = fileInfo.directory + File.separator + fileName.get() + ".pdf";
        File toSaveFile = new File(toSavePath);

        if (toSaveFile.getAbsolutePath().equals(fileInfo.filePath)) {
            ToastUtils.showShort(view.getContext(), R.string.pdf_save_as_override_path_tip);
            return;
        }

        // File.exists runs on the io scheduler and the answer is handled on the main thread; if
        // the check throws, neither the dialog nor finishEvent fires.
        runInBackground(toSaveFile::exists, aBoolean -> handleOverrideChoice(aBoolean, view.getContext()));
    }

    private void handleOverrideChoice(boolean fileExist, Context context) {
        if (fileExist) {
            showOverrideDialog(context);
        } else {
            notifyFinish();
        }
    }

    /**
     * Not cancelable, so the user must choose. Confirming deletes the existing file first; its
     * path matches the one onSaveClick checked, because updateFileName has just copied the name
     * into fileInfo.uniqueName. The title size is changed after show, once the dialog's window
     * views exist.
     */
    private void showOverrideDialog(Context context) {
        ((TextView) PDFDialogHelper.create(context, context.getResources().getString(R.string.pdf_save_as_tip), "", -1)
                .getBuilder().setCancelable(false)
                .setNegativeButton(R.string.public_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.pdf_save_as_confirm_tip, (dialog, which) -> {
                    String toDelete = fileInfo.directory + File.separator + fileInfo.uniqueName + ".pdf";
                    app.io.FileUtils.deleteFileAtPath(toDelete);
                    notifyFinish();
                    dialog.dismiss();
                }).show().getWindow().findViewById(R.id.alertTitle)).setTextSize(16);
    }

    private void notifyFinish() {
        finishEvent.setValue(true);
    }

    private void updateFileName(String newName) {
        // Does nothing without a SavePath. Otherwise, and only when the name changed, the stored
        // path is re-read, given the new unique name and saved back, so its other stored fields
        // stay as they are.
        if (fileInfo == null) return;

        if (!newName.equals(fileInfo.uniqueName)) {
            fileInfo = FileUtils.getDefaultPath();
            fileInfo.uniqueName = newName;
            FileUtils.saveDefaultPath(fileInfo);
        }
    }

    /**
     * Gives the two unused TextWatcher hooks empty bodies, so textWatcher overrides only
     * afterTextChanged.
     */
    public abstract class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
