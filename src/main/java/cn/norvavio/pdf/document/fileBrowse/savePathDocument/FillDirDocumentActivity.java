/*
 * Lets the user browse inside one storage root, create subfolders there, and return the chosen
 * folder as a save-as destination. start opens it for result with a head label, a root path and a
 * display prefix. initViews passes these into the inherited browser, and onLayoutReady wires the
 * confirm and new-folder buttons. The new-folder dialog checks the typed name, creates the
 * directory through createFolder and marks the listing dirty. returnSelectedDirectory packs the
 * current path and a readable name into the result.
 */
package cn.norvavio.pdf.document.fileBrowse.savePathDocument;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalDocumentActivity;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.external.ExternalStorageHelper;
import cn.norvavio.pdf.share.file.FileUtils;
import cn.norvavio.pdf.share.ui.dialog.InputClickListener;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogHelper;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.FileNameValidator;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.List;

@Route(path = "/save/FillDirDocumentActivity")
public class FillDirDocumentActivity extends ExternalDocumentActivity {

    private void showNewFolderDialog() {
        // The suggested name is the localized new-folder label, with a counter added when a folder
        // of that name already exists in the current directory.
        String dirName = generateUniqueName(getCurrentPath(), getString(R.string.pdf_save_as_new_folder));
        PDFDialogHelper.create(this,
                getString(R.string.pdf_save_as_new_folder), "", -1)
                .enableInput()
                .setInputText(dirName, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(80)})
                .setCancelable(false)
                .setPositiveButton(getString(R.string.public_ok), new InputClickListener() {
                    @Override
                    public void onInputConfirmed(DialogInterface dialog, int whichButton, TextInputLayout textInputLayout, CharSequence input) {
                        // Checks run in order: blank or whitespace-only input, an existing entry
                        // with that name, then characters not allowed in file names. Each failure
                        // only shows a toast, so the dialog stays open until a valid name reaches
                        // dismiss.
                        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.toString().trim())) {
                            ToastUtils.showShort(getBaseContext(), getResources().getString(R.string.public_input_file));
                        } else if (isFileExists(input.toString(), getCurrentPath())) {
                            ToastUtils.showShort(getBaseContext(), getResources().getString(R.string.pdf_save_as_new_folder_tip));
                        } else if (FileNameValidator.hasInvalidFileNameChars(input.toString())) {
                            ToastUtils.showShort(getBaseContext(), getResources().getString(R.string.public_special_characters_not_allowed));
                        } else {
                            createFolder(getCurrentPath() + File.separator + input.toString());
                            markDocumentsDirty();
                            dialog.dismiss();
                        }
                    }
                }, -1)
                .setNegativeButton(R.string.public_cancel, null)
                .setOnCloseListener(DialogInterface::dismiss)
                .show();
    }

    private void returnSelectedDirectory() {
        String path = getCurrentPath();
        Intent intent = new Intent();
        // FillSaveAsActivity.onActivityResult reads both extra keys and stores them as the default
        // save path.
        intent.putExtra("local_select_dir_path", path);

        // The readable name is the " dir" extra given to start followed directly by the name read
        // from the directory_name view, with no separator added.
        String displayPath = getIntent().getStringExtra(" dir");
        LinearLayout lastItem = findViewById(R.id.directory_name);
        intent.putExtra("save_as_dir_name", displayPath + getDirectoryName(lastItem));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Request code 5004 is the one FillSaveAsActivity checks. The extra keys, leading space
     * included, must match the keys read in initViews, createFolder, onLayoutReady and
     * returnSelectedDirectory.
     */
    public static void start(final Activity activity, final String head, final String path, final String dirName) {
        ARouter.getInstance().build("/save/FillDirDocumentActivity")
                .withString(" head", head)
                .withString(" path", path)
                .withString(" dir", dirName)
                .navigation(activity, 5004);
    }

    private boolean isFileExists(String fileName,String folder) {
        File f = new File(folder, fileName);
        return f.exists();
    }

    /**
     * Returns baseName when nothing by that name exists. Otherwise it tries baseName(1),
     * baseName(2) and so on, and returns the first free one. For example, with "New" and "New(1)"
     * present, it checks "New(1)" and then returns "New(2)".
     */
    private String generateUniqueName(String folder,String baseName) {
        File file = new File(folder, baseName);
        int index = 1;
        while (file.exists()) {
            String name = file.getName() + "(" + index + ")";
            if (!new File(folder, name).exists()) {
                return name;
            }
            index++;
        }
        return baseName;
    }
    private void createFolder(String path) {
        // The storage-access route is taken only when the head equals the SD card label and the
        // path lies outside external storage. Every other case creates the directory and any
        // missing parents with mkdirs.
        if (getString(R.string.home_sdcard).equals(getIntent().getStringExtra(" head")) && FileUtils.isOutsideExternalStorage(path)) {
            ExternalStorageHelper.createDocument(path,"vnd.android.document/directory");
        } else {
            File file = new File(path);
            file.mkdirs();
        }
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        final KSToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setShowSearchIcon(false);
        List<String> volumes = AppEnvironment.getInstance().getExternalVolumes();//查找外置SD卡的数据
        TextView tvOk = findViewById(R.id.ok);
        // Confirm is enabled unless no root path was passed and the volume list is empty; a null
        // list still enables it.
        tvOk.setEnabled(getIntent().getStringExtra(" path") != null || (volumes == null || !volumes.isEmpty()));
        tvOk.setText(R.string.home_mobile_external_backup_confirm);
        tvOk.setVisibility(View.VISIBLE);
        tvOk.setOnClickListener(v -> returnSelectedDirectory());

        TextView addFolderButton = findViewById(R.id.img_add_folder);
        addFolderButton.setVisibility(View.VISIBLE);
        addFolderButton.setOnClickListener(v -> showNewFolderDialog());

        toolbar.setOnLeftButtonClickListener(v -> finish());
    }

    @Override
    protected void initViews() {
        String displayPath = getIntent().getStringExtra(" head");
        String path = getIntent().getStringExtra(" path");
        setSdcardName(getString(R.string.pdf_save_as_save_path));
        setFirstPathName(displayPath);
        setRootPath(path);
        setShowRoot(false);
        // For the SD card entry the root path extra is null.
        super.initViews();
    }

}
