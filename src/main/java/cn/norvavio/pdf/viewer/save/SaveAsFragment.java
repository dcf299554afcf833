/*
 * Runs the "save as" screen of the PDF reader: the user picks a destination (a local folder or one
 * of several cloud stores), gets a suggested file name, and then starts the save through a
 * SaveAsViewModel. Destination choices come back from a path-chooser activity and are written into
 * the view model's SaveParam config, which later steps read. The editable name is kept in step
 * with config.dstName through a statusText callback. Pressing save sets the view model's running
 * flag and runs an existence or parent-path check for the chosen store. It then asks before
 * overwriting and saves with a progress dialog. The finished path comes back through pathData,
 * where the document is reopened or a reader is launched.
 */
package cn.norvavio.pdf.viewer.save;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.cloud.client.DropboxClientHolder;
import cn.norvavio.pdf.share.cloud.client.OneDriveHolder;
import cn.norvavio.pdf.share.storage.FilePaths;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.FileNameValidator;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.ReaderLauncher;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.SaveAsBinding;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.save.task.bool.BoolSaveTask;
import cn.norvavio.pdf.viewer.save.task.bool.SaveTask;
import cn.norvavio.pdf.viewer.save.task.callable.CallableTask;
import cn.norvavio.pdf.viewer.save.task.callable.ListDriveFilesTask;
import cn.norvavio.pdf.viewer.save.task.cloud.callable.ListDropboxFilesTask;
import cn.norvavio.pdf.viewer.save.task.callable.ListItemsTask;
import cn.norvavio.pdf.viewer.save.task.convert.DropboxConverter;
import cn.norvavio.pdf.viewer.save.task.convert.GoogleDriveConverter;
import cn.norvavio.pdf.viewer.save.convert.ListToStringConverter;
import cn.norvavio.pdf.viewer.shell.ShellFragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

public class SaveAsFragment extends ShellFragment<SaveAsBinding> implements View.OnClickListener {

    private static final String TAG = SaveAsFragment.class.getSimpleName();
    /**
     * Created on the first save and reused; the observers below do nothing with it while it is
     * still null.
     */
    private SaveAsProgressDialog saveProgressDialog;

    private SaveAsViewModel viewModel;

    /**
     * Passed to checkAndSave when the user confirms an overwrite.
     */
    private String savePath = "";
    /**
     * Taken from the host intent's save_new_page_path extra; when set, the view model runs in
     * temp-file mode and the name field is disabled.
     */
    private String newPagePath = null;
    /**
     * Name of the opening screen, "BasePDFReader" by default; "SavePathChooseActivity" makes a
     * finished save launch a reader instead of reopening in place.
     */
    private String fromActivity;
    /**
     * When true, startSave shows the editor promotion through the view model instead of calling
     * save directly.
     */
    private boolean addCover;
    /**
     * Document being saved as; after a successful save the file at this path is deleted if it
     * still exists.
     */
    private String originalPath;
    /**
     * Kept so onDestroyView can detach them: the view model outlives the view, and setupViewModel
     * adds new callbacks each time the view is ready.
     */
    private Observable.OnPropertyChangedCallback statusTextCallback;
    private Observable.OnPropertyChangedCallback isSavingCallback;


    /**
     * Makes sure the root storage directory exists before any save; mkdirs also creates missing
     * parents, and its result is not checked.
     */
    private void createSaveDir() {
        File file = new File(FilePaths.ROOT_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Only a BaseFragmentActivity host has a loading dialog; other hosts are skipped.
     */
    private void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).dismissLoadingDialog();
        }
    }

    /**
     * Must run after onViewReady has read the launch data, because the branch below picks
     * temp-file mode or ready mode from newPagePath and originalPath; a new page path wins when
     * both are set.
     */
    private void setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(SaveAsViewModel.class);
        getBinding().setViewModel(viewModel);
        if (!TextUtils.isEmpty(newPagePath)) {
            viewModel.setTempFileMode(true);
            viewModel.getConfig().originalPath = newPagePath;
        } else if (!TextUtils.isEmpty(originalPath)) {
            viewModel.markDocumentReady();
            viewModel.getConfig().originalPath = originalPath;
        }

        // Receives the saved file's path. The progress dialog is closed first so it does not stay
        // on screen. The path then goes to the chooser flow, else to onSaveSuccess; an empty path
        // fails both and ends in an error toast and closing the activity.
        viewModel.getPathData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String path) {
                if (saveProgressDialog != null) {
                    saveProgressDialog.updateProgress(100);
                    saveProgressDialog.dismiss();
                }
                if (getActivity() == null) {
                    return;
                }
                if (!visible) {
                    // SaveAs fragment not visible now
                    return;
                }
                if (handleChooserResult(path)) {
                    return;
                }
                if (onSaveSuccess(path)) {
                    return;
                }
                ToastUtils.showShort(getContext(), R.string.public_error_title);
                getActivity().finish();
            }
        });
        // A null or negative value closes the dialog instead of updating it, e.g. -1 dismisses it
        // while 40 moves the bar to 40.
        viewModel.getProgressData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer progress) {
                if (saveProgressDialog == null) {
                    return;
                }
                if (progress == null || progress < 0) {
                    saveProgressDialog.dismiss();
                } else {
                    saveProgressDialog.updateProgress(progress);
                }
                Log.d(TAG, "onChanged: Progress " + progress);
            }
        });
        // True shows the host's loading dialog; false or null hides it.
        viewModel.getResultData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                if (loading != null && loading) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
        });
        // Mirrors each edit of the name field into config.dstName, so the typed name is what
        // startSaveTask appends .pdf to.
        statusTextCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                viewModel.getConfig().dstName = viewModel.statusText.get();
            }
        };
        viewModel.statusText.addOnPropertyChangedCallback(statusTextCallback);

        // Copies the saving flag into the config and hands the config back through setConfig so
        // the view model holds the change.
        isSavingCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                SaveParam config = viewModel.getConfig();
                config.saving = viewModel.isSaving.get();
                viewModel.setConfig(config);
            }
        };
        viewModel.isSaving.addOnPropertyChangedCallback(isSavingCallback);
    }

    private void initViews() {
        ViewBindingAdapters.bindOnClick(getBinding().contentLayout, this);
        ViewBindingAdapters.bindOnClick(getBinding().pathText, this);
        ViewBindingAdapters.bindOnClick(getBinding().titleText, this);
        getBinding().toolbar.setOnLeftButtonClickListener(new KSToolbar.OnToolbarClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Caps typed names at 80 characters.
        getBinding().pathInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(80)
        });
        viewModel.checkAccessAndSave();
        getBinding().documentText.setText(viewModel.getConfig().dirName);
        // Fills the name field with a suggested name for the current destination; nothing happens
        // when no original path is set.
        prepareSaveTask(viewModel.getConfig());

        // When saving a newly added page, the name cannot be edited and the toolbar shows the save
        // string as its title.
        boolean pageAdded = !TextUtils.isEmpty(newPagePath);
        viewModel.isEnabled.set(!pageAdded);
        if (pageAdded) {
            getBinding().toolbar.setTitle(getResources().getString(R.string.public_save));
        }
    }

    /**
     * LogisticsCenter.completion resolves the routed destination class so a plain Intent can be
     * started for a result; request code 1501 is the one handleActivityResult accepts.
     */
    private void openPathChooser() {
        Postcard postcard = ARouter.getInstance().build("/document/save/SaveAsActivity").withInt("save_as_from_key", 2);
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        startActivityForResult(intent, 1501);
    }

    private void showProgressDialog() {
        if (saveProgressDialog == null) {
            saveProgressDialog = new SaveAsProgressDialog(getContext());
        }
        saveProgressDialog.setViewModel(viewModel);
        saveProgressDialog.show();
    }

    /**
     * Asks before overwriting an existing target. Cancel clears the running flag so the save
     * button works again; confirm runs checkAndSave and then startSave. Back and outside touches
     * are disabled, so the user must pick one of the two buttons.
     */
    private void showOverrideDialog() {
        Dialog builder = PDFDialogHelper.create(getContext(), getString(R.string.pdf_save_as_tip), "", -1).
                getBuilder().setCancelable(false).setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        viewModel.setRunning(false);
                    }
                })
                .setPositiveButton(R.string.pdf_save_as_confirm_tip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        viewModel.checkAndSave(savePath);
                        startSave();
                        dialog.dismiss();
                    }
                }).show();

        builder.setCanceledOnTouchOutside(false);
        // Looks up the platform alert title inside the shown dialog's window and sets its text
        // size to 16.
        TextView alertTitle = (TextView) builder.getWindow().findViewById(R.id.alertTitle);
        alertTitle.setTextSize(16);
    }

    /**
     * Like hideLoading, this acts only when the host is a BaseFragmentActivity.
     */
    private void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showLoadingDialog(false);
        }
    }

    /**
     * cancelCloudTask is called first, and the progress dialog is shown before the save begins so
     * progress updates have a dialog to drive.
     */
    private void startSave() {
        viewModel.cancelCloudTask();
        showProgressDialog();
        if (addCover) {
            viewModel.showEditorPromo();
        } else {
            viewModel.save();
        }
    }

    /**
     * Stores the chooser's result in the config: the type and display name always, then that
     * type's destination fields. An unknown type, such as the -1 default, changes only the type
     * and name.
     */
    private void onSaveDirResult(int fileType, Intent intent) {
        if (viewModel == null) {
            return;
        }

        SaveParam config = viewModel.getConfig();
        config.fileType = fileType;
        config.dirName = intent.getStringExtra("save_as_dir_name");
        getBinding().documentText.setText(viewModel.getConfig().dirName);
        switch (fileType) {
            case 5004: // local
                config.saveDir = intent.getStringExtra("local_select_dir_path");
                break;
            case 5000: // WPS cloud
                config.groupId = intent.getLongExtra("wps_group_id", 0L);
                config.parentId = intent.getLongExtra("wps_file_id", 0L);
                break;
            case 5002: // Google Drive
                config.cloudId = intent.getStringExtra("google_drive_id");
                break;
            case 5001: // Dropbox
                config.cloudId = intent.getStringExtra("dropbox_file_path");
                break;
            case 5003: // OneDrive
                config.cloudId = intent.getStringExtra("one_drive_id");
                break;
        }

        // Handing the changed config back keeps the view model in step with the new destination.
        viewModel.setConfig(config);
    }

    /**
     * Suggests a destination file name for the chosen store. The three listing cloud types list
     * the target folder and let a converter turn the listing into a name via runListSaveTask;
     * OneDrive only requests its client here; local asks the view model for a unique name. Nothing
     * happens without an original path.
     */
    private void prepareSaveTask(SaveParam config) {
        String path = viewModel.getConfig().originalPath;
        if (TextUtils.isEmpty(path)) return;
        viewModel.isSaving.set(viewModel.getConfig().saving);
        switch (config.fileType) {
            case 5000: {
                ListToStringConverter converter = new ListToStringConverter(path);
                converter.setDisabled(viewModel.useTempFile);
                converter.setName(path);
                CallableTask task = new ListItemsTask(config.groupId, config.parentId);
                runListSaveTask(task, converter);
                break;
            }
            case 5001: {
                // The Dropbox client is set up with the stored token before the listing task uses
                // it.
                DropboxClientHolder.init(CloudPrefs.getInstance().getDropBoxToken());
                DropboxConverter converter = new DropboxConverter(path);
                converter.setDisabled(viewModel.useTempFile);
                converter.setName(path);
                CallableTask task = new ListDropboxFilesTask(config.cloudId);
                runListSaveTask(task, converter);
                break;
            }
            case 5002: {
                GoogleDriveConverter converter = new GoogleDriveConverter(path);
                converter.setDisabled(viewModel.useTempFile);
                converter.setName(path);
                ListDriveFilesTask task = new ListDriveFilesTask(config.cloudId);
                runListSaveTask(task, converter);
                break;
            }
            case 5003: {
                showLoading();
                OneDriveHolder.getInstance().requestClient();
                break;
            }
            case 5004: {
                String name = new File(config.originalPath).getName();
                String dstPath = viewModel.uniqueFileName(name, config.saveDir, true);
                // Drops everything from the last dot, so a returned name like report(1).pdf
                // becomes report(1).
                setFileName(dstPath.substring(0, dstPath.lastIndexOf(".")));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs the existence check with a timeout; true means the target already exists. The result is
     * ignored if the running flag was cleared in the meantime, but loading is hidden either way.
     */
    private void runSaveTask(final Callable<Boolean> saveCallable) {
        showLoading();
        viewModel.subscribeWithTimeout(saveCallable, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) {
                if (viewModel.isRunning()) {
                    onSaveResult(success);
                }
                hideLoading();
            }
        });
    }

    /**
     * Lists the destination folder and turns the list into a suggested name. Without a network it
     * falls back to the original file name minus its extension, e.g. /sdcard/a/report.pdf gives
     * report, and clears the running flag.
     */
    private <T> void runListSaveTask(Callable<List<T>> saveCallable, Function<List<T>, String> converter) {
        if (!NetworkUtils.checkNetworkAvailable(ShareApplication.getInstance(), true)) {
            String path = viewModel.getConfig().originalPath;
            String name = new File(path).getName();
            setFileName(name.substring(0, name.lastIndexOf(".")));
            viewModel.setRunning(false);
            return;
        }
        showLoading();
        viewModel.subscribeListTask(saveCallable, converter, new Consumer<String>() {
            @Override
            public void accept(String s) {
                setFileName(s);
                hideLoading();
            }
        });
    }

    /**
     * Confirms the chosen destination before saving: callable yields a parent name, and the save
     * goes ahead when that is empty, "root" in any letter case, or the last segment of dirName.
     * With dirName Docs/Work, a parent Work proceeds, while Other shows the path tip and clears
     * the running flag.
     */
    private void checkPathThenSave(Callable<String> callable, final Callable<Boolean> saveCallable) {
        if (!NetworkUtils.checkNetworkAvailable(ShareApplication.getInstance(), true)) {
            viewModel.setRunning(false);
            return;
        }

        showLoading();
        viewModel.subscribeWithTimeout(callable, new Consumer<String>() {
            @Override
            public void accept(String parent) {
                String name = new File(viewModel.getConfig().dirName).getName();
                if (TextUtils.isEmpty(parent) || "root".equalsIgnoreCase(parent) || name.equals(parent)) {
                    runSaveTask(saveCallable);
                } else {
                    ToastUtils.showShort(getContext(), R.string.pdf_save_as_path_tip);
                    viewModel.setRunning(false);
                    hideLoading();
                }
            }
        });
    }

    /**
     * Builds saveDir/dstName.pdf and compares absolute paths ignoring case, e.g. saveDir
     * /sdcard/Docs, name Report and original /sdcard/docs/report.pdf count as the same file.
     */
    private boolean isSamePath(String dstName, String originalPath) {
        File file = new File(viewModel.getConfig().saveDir + File.separator + dstName + ".pdf");
        return file.getAbsolutePath().equalsIgnoreCase(originalPath);
    }

    /**
     * Rejects empty or whitespace-only names, such as "   ", and names with characters the
     * validator forbids, with a toast for each case.
     */
    private boolean isValidFileName(String dstName) {
        if (TextUtils.isEmpty(dstName) || TextUtils.isEmpty(dstName.trim())) {
            ToastUtils.showShort(getContext(), getResources().getString(R.string.public_input_file));
            return false;
        }

        if (FileNameValidator.hasInvalidFileNameChars(dstName)) {
            ToastUtils.showShort(getContext(), getResources().getString(R.string.public_special_characters_not_allowed));
            return false;
        }
        return true;
    }

    /**
     * canSave carries the existence result: true asks before overwriting, except for Google Drive
     * (5002), which saves straight away; false saves directly.
     */
    private void onSaveResult(boolean canSave) {
        if (canSave && viewModel.getConfig().fileType != 5002) {
            showOverrideDialog();
        } else {
            startSave();
        }
    }

    /**
     * Returns false without an activity or with an empty path, so the caller shows the error.
     * Otherwise it reopens the reader on the new file, broadcasts the file's absolute path
     * locally, switches the reader mode, resets the shared data mode, and deletes the original
     * file when originalPath was given.
     */
    private boolean onSaveSuccess(String path) {
        final BasePDFReader activity = (BasePDFReader) getActivity();
        if (activity == null || TextUtils.isEmpty(path)) {
            return false;
        }

        File outFile = new File(path);
        activity.reopenDocument(path);
        Intent intent = new Intent().setAction("local_broadcast_estimate_compress_key").putExtra("FILEPATH", outFile.getAbsolutePath());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        ToastUtils.showShort(getContext(), outFile.getName());
        activity.getModeController().switchMode(null, 1);
        DataStates.getInstance().setMode(0);
        if (!TextUtils.isEmpty(originalPath)) {
            File originFile = new File(originalPath);
            if (originFile.exists()) {
                originFile.delete();
            }
        }
        return true;
    }

    /**
     * The title's bottom margin is the base padding dimension plus margin, so a closed panel of
     * height h adds h pixels.
     */
    private void setContentBottomMargin(int margin) {
        TextView titleTextView = binding.titleText;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.pdf_save_as_content_padding_adjust) + margin;
        titleTextView.setLayoutParams(layoutParams);
    }

    /**
     * Only when opened from SavePathChooseActivity: launches a reader on the saved path with the
     * host intent's new_from_key extra and closes this activity.
     */
    private boolean handleChooserResult(String path) {
        if (ObjectUtil.objectsEqual(fromActivity, "SavePathChooseActivity")) {
            String from = getActivity().getIntent().getStringExtra("new_from_key");
            ReaderLauncher.openReader(getActivity(), path, true, from);
            getActivity().finish();
            return true;
        }

        return false;
    }

    /**
     * Writes both config.dstName and the bound statusText; the statusText callback then writes the
     * same value to dstName again.
     */
    private void setFileName(String name) {
        viewModel.getConfig().dstName = name;
        viewModel.statusText.set(name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_save_as_layout_fragment;
    }

    @Override
    protected View getTopView() {
        return binding.toolbar;
    }

    /**
     * Detaches the progress and path observers and calls dispose on the view model; nothing
     * happens before setupViewModel has created it.
     */
    @Override
    protected void bindObservers() {
        if (viewModel == null){
            return;
        }
        viewModel.getProgressData().removeObservers(this);
        viewModel.getPathData().removeObservers(this);
        viewModel.dispose();
    }

    /**
     * Entered from the save button with the running flag already set. Builds the file name as
     * dstName plus .pdf, e.g. Report becomes Report.pdf, then picks a check for the destination
     * type.
     */
    public void startSaveTask() {
        SaveParam config = viewModel.getConfig();
        String fileName = config.dstName + ".pdf";
        // For cloud types the export helper acts as the parent-name callable, so its type and ids
        // are set to match the destination.
        SaveTask task = viewModel.getExportHelper();
        task.setType(config.fileType);
        createSaveDir();

        switch (config.fileType) {
            case 5004: {
                // Refuses to overwrite the document being saved from, or to save into a missing
                // folder; otherwise whether the target exists decides if the user is asked before
                // overwriting.
                File dstFile = new File(config.saveDir + File.separator + fileName);
                if (isSamePath(config.dstName, config.originalPath)) {
                    ToastUtils.showShort(getContext(), R.string.pdf_save_as_override_path_tip);
                    viewModel.setRunning(false);
                    return;
                }
                if (!dstFile.getParentFile().exists()) {
                    ToastUtils.showShort(getContext(), R.string.pdf_save_as_path_tip);
                    viewModel.setRunning(false);
                    return;
                }
                runSaveTask(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return dstFile.exists();
                    }
                });
                return;
            }
            case 5000: {
                // The built task supplies the existence result that onSaveResult receives once the
                // parent check passes; this type is addressed by group and parent ids.
                BoolSaveTask.BoolSaveTaskBuilder builder = viewModel.newExportTask();
                builder.withGroupId(config.groupId);
                builder.withParentId(config.parentId);
                builder.withType(config.fileType);
                BoolSaveTask callable = builder.build();
                callable.setDstName(fileName);
                task.setParentId(config.parentId);
                checkPathThenSave(task, callable);
                break;
            }
            case 5002: {
                // Google Drive and Dropbox address the folder by cloudId instead of group and
                // parent ids.
                BoolSaveTask.BoolSaveTaskBuilder builder = viewModel.newExportTask();
                builder.withFieldId(config.cloudId);
                builder.withType(config.fileType);
                BoolSaveTask callable = builder.build();
                callable.setDstName(fileName);
                task.setFieldId(config.cloudId);
                checkPathThenSave(task, callable);
                break;
            }
            case 5001: {
                BoolSaveTask.BoolSaveTaskBuilder builder = viewModel.newExportTask();
                builder.withFieldId(config.cloudId);
                builder.withType(config.fileType);
                BoolSaveTask callable = builder.build();
                callable.setDstName(fileName);
                task.setFieldId(config.cloudId);
                checkPathThenSave(task, callable);
                break;
            }
            // OneDrive has no built task; a plain callable asks SaveAsUtils whether a file of that
            // name already exists in the folder.
            case 5003: {
                task.setFieldId(config.cloudId);
                Callable<Boolean> callable = new Callable<Boolean>() {

                    @Override
                    public Boolean call() {
                        return SaveAsUtils.oneDriveFileExists(config.cloudId, fileName);
                    }
                };
                checkPathThenSave(task, callable);
                break;
            }
            default:
                return;
        }
    }


    /**
     * Accepts only the chooser started by openPathChooser (code 1501) with an OK result;
     * file_save_type defaults to -1 when absent.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        if (requestCode == 1501 && resultCode == Activity.RESULT_OK && data != null) {
            int fileType = data.getIntExtra("file_save_type", -1);
            onSaveDirResult(fileType, data);
        }
    }

    /**
     * Reads the launch data before setupViewModel and initViews, which depend on it: newPagePath
     * from the host intent, and from the arguments the caller name (BasePDFReader by default), the
     * cover flag (false) and the original path (empty).
     */
    @Override
    protected void onViewReady(@NonNull View rootView) {
        newPagePath = requireActivity().getIntent().getStringExtra("save_new_page_path");
        Bundle bundle = getArguments();
        fromActivity = bundle != null ? bundle.getString("save_new_page_activity", "BasePDFReader") : "BasePDFReader";
        addCover = bundle != null && bundle.getBoolean("save_new_page_add_cover", false);
        originalPath = bundle != null ? bundle.getString("save_new_page_original_path", "") : "";
        setupViewModel();
        initViews();
    }

    @Override
    protected void onViewCreated(View rootView, Bundle savedInstanceState, Object data) {
        // When the host intent carries a new page path, the view is set up here directly;
        // otherwise the base class handles creation.
        if (requireActivity().getIntent().hasExtra("save_new_page_path")) {
            onViewReady(rootView);
        } else {
            super.onViewCreated(rootView, savedInstanceState, data);
        }
    }

    /**
     * An open panel uses only the base margin; a closed panel adds its height.
     */
    @Override
    protected void onPanelOpened(boolean portrait, int height) {
        super.onPanelOpened(portrait, height);
        setContentBottomMargin(0);
    }

    @Override
    protected void onPanelClosed(boolean portrait, int height) {
        super.onPanelClosed(portrait, height);
        setContentBottomMargin(height);
    }

    /**
     * The save button acts only for a valid name and when no save is running; setting the running
     * flag first blocks double taps until a result, a cancel or a failed check clears it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.content) {
            v.requestFocus();
            v.requestFocusFromTouch();
        } else if (v.getId() == R.id.tv_change_path) {
            openPathChooser();
        } else if (v.getId() == R.id.bt_save) {
            if (isValidFileName(viewModel.statusText.get())
                    && !viewModel.isRunning()) {
                viewModel.setRunning(true);
                startSaveTask();
                Log.d(TAG, "onClick: =====");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports an entry event with a fixed id each time the screen resumes.
        ShareEventReporter.getInstance().trackHomePageEntry(getActivity(), 22358);
    }

    /**
     * Callbacks are removed before the view goes away, because the view model survives it and
     * setupViewModel adds new ones for the next view; without this they would pile up.
     */
    @Override
    public void onDestroyView() {
        if (viewModel != null) {
            viewModel.statusText.removeOnPropertyChangedCallback(statusTextCallback);
            viewModel.isSaving.removeOnPropertyChangedCallback(isSavingCallback);
        }
        super.onDestroyView();
    }


}
