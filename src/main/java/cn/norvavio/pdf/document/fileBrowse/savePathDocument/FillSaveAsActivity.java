/*
 * Shows the root locations for choosing a default save folder and records the folder the user
 * picks. Once permissions are granted it fills the list with an "all documents" header and rows
 * for phone storage, the first external volume when one exists, and the default form directory.
 * Tapping a row opens FillDirDocumentActivity. When that screen returns with request 5004 and
 * RESULT_OK, the chosen path and display name overwrite the stored default, and this screen
 * finishes with result 1104.
 */
package cn.norvavio.pdf.document.fileBrowse.savePathDocument;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.ActivityDocumentBinding;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.item.DirectoryItem;
import cn.norvavio.pdf.document.fileBrowse.item.FolderItem;
import cn.norvavio.pdf.document.fileBrowse.savePathDocument.adapter.SavePathAdapter;
import cn.norvavio.pdf.share.common.environment.AppEnvironment;
import cn.norvavio.pdf.share.file.FileUtils;
import cn.norvavio.pdf.share.file.SavePath;
import cn.norvavio.pdf.share.storage.FilePaths;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/save/FillSaveAsActivity")
public class FillSaveAsActivity extends BaseActivity {
    private ActivityDocumentBinding binding;

    @Override
    protected void onPermissionGranted() {
        // binding is null until onPermissionsReady runs, so this method depends on that call
        // coming first.
        binding.toolbar.setOnLeftButtonClickListener(v -> finish());
        BaseDocumentAdapter adapter = new SavePathAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setItemAnimator(null);
        FolderItem folderItem = new FolderItem(this);
        folderItem.title = getResources().getString(R.string.home_all_documents);
        // Section 3 holds the single header item and section 1 the directory rows.
        adapter.setSectionItems(3,Collections.singletonList(folderItem));
        List<String> volumes = AppEnvironment.getInstance().getExternalVolumes();
        List<DocumentItem> directoryItemList = new ArrayList<>();
        DirectoryItem one = new DirectoryItem(getString(R.string.home_file_look_title));
        directoryItemList.add(one);

        // Only the first external volume is offered; a null or empty list leaves out the SD card
        // row.
        if (volumes != null && !volumes.isEmpty()) {
            //外置存储设备
            String name = getString(R.string.home_sdcard);
            DirectoryItem sd = new DirectoryItem(volumes.get(0),name);
            directoryItemList.add(sd);
        }
        //默认路径
        File formDir = new File(FilePaths.PDF_FORM_DIR);
        // The default form directory is created if missing, so its row points at an existing
        // folder.
        if (!formDir.exists()) {
            formDir.mkdir();
        }
        DirectoryItem dl = new DirectoryItem(FilePaths.PDF_FORM_DIR,getString(R.string.pdf_save_as_local_file_default));
        directoryItemList.add(dl);
        // The row labels are the same string resources that SavePathAdapter compares titles
        // against on tap, so they must stay in step.
        adapter.setSectionItems(1,directoryItemList); //设置当前view的数据
    }



    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_save_rootdir);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==5004 && resultCode==Activity.RESULT_OK){
            // The stored default is loaded and only its display name and directory are replaced
            // before saving, so any other fields keep their stored values.
            SavePath savePath = FileUtils.getDefaultPath();
            savePath.setDisplayName(data.getStringExtra("save_as_dir_name"));
            savePath.setDirectory(data.getStringExtra("local_select_dir_path"));
            FileUtils.saveDefaultPath(savePath);
            setResult(1104);
            finish();
        }
    }


}
