/*
 * Orders cloud entries for display: folders ahead of files with folders tied among themselves, and
 * files by getSecondTime with the larger value first and undated files last.
 */
package cn.norvavio.pdf.cloud.sort;

import cn.norvavio.pdf.cloud.entity.CloudFile;

import java.util.Comparator;

public class EntryComparators {
    // Folders first, then files by modification time, newest first.
    public static Comparator<CloudFile> modifiedComparator = new Comparator<CloudFile>() {
        @Override
        public int compare(CloudFile left, CloudFile right) {
            if (!left.isFolder() && !right.isFolder()) {
                // Files with no modification date compare as equal to each other and sort after dated files.
                if (left.getModifiedDate() == null || right.getModifiedDate() == null) {
                    if (left.getModifiedDate() == null && right.getModifiedDate() == null) {
                        return 0;
                    }
                    // A null date on the left gives 1, placing it after the dated right entry.
                    return left.getModifiedDate() == null ? 1 : -1;
                }
                long time1 = left.getSecondTime();
                long time2 = right.getSecondTime();
                // Descending order: time1 100 and time2 200 returns 1, so the right entry sorts
                // first.
                if (time2 > time1) {
                    return 1;
                } else if (time1 == time2) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (left.isFolder() && right.isFolder()) {
                return 0;
            } else if (!left.isFolder()) {
                return 1;
            } else {
                return -1;
            }
        }
    };
}
