/*
 * Emits one list of group-service entries when subscribed. With a real group id it requests that
 * group's files and parses the JSON response; with -1 it builds one folder-type entry per group
 * from the group info saved in CloudPrefs. It emits once and does not complete, so consumers take
 * the first item.
 */
package cn.norvavio.pdf.cloud.repository;

import android.text.TextUtils;

import cn.norvavio.pdf.document.clouddocument.uploadAws.CloudGroup;
import cn.norvavio.pdf.share.CloudPrefs;
import cn.norvavio.pdf.share.cloud.model.CloudFile;
import cn.norvavio.pdf.share.cloud.CloudRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class GroupFileSource implements io.reactivex.ObservableOnSubscribe<List<CloudFile>> {

    private long userId;
    private long groupId;
    private String accessToken;

    public GroupFileSource(long groupId, long userId, String token) {
        this.userId = userId;
        this.groupId = groupId;
        this.accessToken = token;
    }

    /**
     * Returns null when no group info is saved. Each group becomes a folder entry with id 0,
     * parentId -1 and groupId set to the group's own id.
     */
    private List<CloudFile> listGroups() {

        String data = CloudPrefs.getInstance().getCloudGroupInfo();

        if (TextUtils.isEmpty(data)) {
            return null;
        }

        List<CloudGroup> list = CloudGroup.getCloudGroups(data).mUserGroups;
        List<CloudFile> result = new ArrayList<>();
        CloudFile cloudFile = null;

        for (CloudGroup group : list) {
            cloudFile = new CloudFile();
            cloudFile.fname = group.name;
            cloudFile.mTime = group.mTime;
            cloudFile.cTime = group.cTime;
            cloudFile.id = 0;
            cloudFile.groupId = group.id;
            cloudFile.parentId = -1;
            cloudFile.fType = "folder";
            result.add(cloudFile);
        }

        return result;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<List<CloudFile>> emitter) {

        List<CloudFile> list = null;

        // -1 marks the top level, where the groups themselves are listed instead of files.
        if (groupId != -1) {

            String response = CloudRequestBuilder.listGroupFiles(String.valueOf(userId), groupId, accessToken);
            // An empty response leaves list null rather than empty.
            if (!TextUtils.isEmpty(response)) {
                list = CloudFile.getGroupFilesFromJson(response).mFileItems;
            }

        } else {
            list = listGroups();
        }

        // A null list is passed on as is, and FileRepository's group loader reports onLoadFailed
        // for it.
        emitter.onNext(list);

    }

}
