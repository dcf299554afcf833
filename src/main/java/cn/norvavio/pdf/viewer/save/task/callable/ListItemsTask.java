package cn.norvavio.pdf.viewer.save.task.callable;

import cn.norvavio.pdf.share.cloud.model.CloudFile;
import cn.norvavio.pdf.viewer.save.SaveAsUtils;

import java.util.List;

/**
 * Lists the cloud files in the folder identified by groupId and parentId via SaveAsUtils when
 * called.
 */
public class ListItemsTask extends CallableTask<List<CloudFile>> {

    private long groupId;
    private long parentId;

    public ListItemsTask(long groupId, long parentId) {
        this.groupId = groupId;
        this.parentId = parentId;
    }

    @Override
    public List<CloudFile> compute() {
        return SaveAsUtils.getCloudFiles(groupId, parentId);
    }
}
