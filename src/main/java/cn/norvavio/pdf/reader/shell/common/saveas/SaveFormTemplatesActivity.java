/*
 * Hosts the save-as screen and performs the save it requests. onPermissionsReady binds the layout
 * to SaveAsViewModel, and onPermissionGranted, which needs that binding, wires the back button and
 * starts observing finishEvent. Each emission reads the stored default path, creates its folder if
 * needed, registers this activity as a SaveController listener and saves the document there. The
 * listener callbacks post to the main thread, where a successful save returns the path as the
 * activity result and broadcasts it.
 */
package cn.norvavio.pdf.reader.shell.common.saveas;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import cn.norvavio.moffice.pdf.core.io.PdfIo;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;
import cn.norvavio.pdf.reader.databinding.SaveAsBinding;
import cn.norvavio.pdf.share.file.FileUtils;
import cn.norvavio.pdf.share.file.SavePath;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.save.SaveController;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;

@Route(path = "/reader/SaveFormTemplatesActivity")
public class SaveFormTemplatesActivity extends BaseActivity implements PdfIo.OnSaveListener {

    private SaveAsViewModel viewModel;

    private SaveAsBinding binding;

    /**
     * LiveData hands a newly attached observer its last value at once; this flag swallows that
     * replay when finishEvent already held true, so a retained ViewModel does not save again after
     * the activity is recreated.
     */
    private boolean skipRetainedFinish;

    @Override
    protected void onPermissionGranted() {
        binding.toolbar.setOnLeftButtonClickListener(view -> finish());

        observeSave();
    }

    private void observeSave() {
        skipRetainedFinish = Boolean.TRUE.equals(viewModel.getFinishEvent().getValue());
        viewModel.getFinishEvent().observe(this, aBoolean -> {
            if (skipRetainedFinish) {
                skipRetainedFinish = false;
                return;
            }
            SavePath fileInfo = FileUtils.getDefaultPath();
            // Rebuilt from the stored path, so the target is the same directory and unique name
            // that SaveAsViewModel persisted.
            String toSavePath = fileInfo.directory + File.separator + fileInfo.uniqueName + ".pdf";

            File newFile = new File(toSavePath);
            File savedir = newFile.getParentFile();
            if (!savedir.exists()) {
                savedir.mkdirs();
            }

            // Before saving, pending changes are discarded and the selected annotation is
            // committed and deselected; the listener is removed only in onDestroy.
            SaveController.getInstance().addListener(this);
            SaveController.getInstance().discardChanges();
            AnnotationEditManager.getInstance().getEditorController().commitSelected();
            AnnotationEditManager.getInstance().getEditorController().clearSelection();
            SaveController.getInstance().saveToFile(toSavePath, false);
        });
    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_save_form_templates);
        viewModel = ViewModelProviders.of(this).get(SaveAsViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    public void onProgress(float v) {
        //do nothing
    }

    @Override
    public void onError(int i, String s) {
        MainThreadHandler.getInstance().post(() -> {
            dismissLoadingDialog();
            Toast.makeText(SaveFormTemplatesActivity.this, s, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onSuccess(String target) {
        MainThreadHandler.getInstance().post(() -> {
            dismissLoadingDialog();
            // Result code 1105 carries the saved path under file_path, and the
            // join_reading_history broadcast sends the same path.
            setResult(1105, new Intent().putExtra("file_path", target));
            finish();
            LocalBroadcastManager.getInstance(SaveFormTemplatesActivity.this).sendBroadcast(
                    new Intent().setAction("join_reading_history").putExtra("file_path", target));
        });
    }

    @Override
    public void onSaveStart() {
        //do nothing
    }

    @Override
    public void onCancel() {
        MainThreadHandler.getInstance().post(() -> dismissLoadingDialog());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1104 from the route opened by onConfirmClick reloads the name and subtitle from
        // the stored path.
        if (resultCode == 1104) {
            viewModel.loadFileInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SaveController.getInstance().removeListener(this);
    }
}
