package cn.norvavio.pdf.viewer.save.task.callable;

import com.google.api.services.drive.model.File;

import cn.norvavio.pdf.viewer.save.SaveAsUtils;

import java.util.List;

/**
 * Lists the Google Drive files under a folder ID via SaveAsUtils when called.
 */
public class ListDriveFilesTask extends CallableTask<List<File>> {

    private String folderId;

    public ListDriveFilesTask(String folderId) {
        this.folderId = folderId;
    }

    @Override
    public List<File> compute() {
        return SaveAsUtils.listGoogleDriveFiles(folderId);
    }
}
