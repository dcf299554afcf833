package cn.norvavio.pdf.cloud.sort;

import cn.norvavio.pdf.cloud.entity.CloudFile;

import java.util.Comparator;

public class EntryComparators {
    // Folders first, then files by modification time, newest first.
    public static Comparator<CloudFile> modifiedComparator = new Comparator<CloudFile>() {
        @Override
        public int compare(CloudFile resource, CloudFile resource2) {
            if (!resource.isFolder() && !resource2.isFolder()) {
                // Files with no modification date compare as equal to each other and sort after dated files.
                if (resource.getModifiedDate() == null || resource2.getModifiedDate() == null) {
                    if (resource.getModifiedDate() == null && resource2.getModifiedDate() == null) {
                        return 0;
                    }
                    return resource.getModifiedDate() == null ? 1 : -1;
                }
                long time1 = resource.getSecondTime();
                long time2 = resource2.getSecondTime();
                // The order is reversed so the larger getSecondTime() sorts first, e.g. 200 comes
                // before 100.
                if (time2 > time1) {
                    return 1;
                } else if (time1 == time2) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (resource.isFolder() && resource2.isFolder()) {
                return 0;
            } else if (!resource.isFolder()) {
                return 1;
            } else {
                return -1;
            }
        }
    };
}
