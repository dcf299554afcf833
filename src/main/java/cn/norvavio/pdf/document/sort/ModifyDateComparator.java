/*
 * Orders documents with directories first, then by newest modification date first; entries without
 * a date follow those that have one.
 */
package cn.norvavio.pdf.document.sort;

import java.util.Comparator;

import cn.norvavio.pdf.document.entites.DocumentEntity;

public class ModifyDateComparator {

    /**
     * Sort by date the file last modify.
     */
    public static Comparator<DocumentEntity> byModifyDate = new Comparator<DocumentEntity>() {

        @Override
        public int compare(DocumentEntity left, DocumentEntity right) {
            if (left.isDirectory() ^ right.isDirectory()) {
                return left.isDirectory() ? -1 : 1;
            } else if (left.getModifyDate() != null && right.getModifyDate() != null) {
                long time1 = left.getModifyDate().getTime();
                long time2 = right.getModifyDate().getTime();
                // Compares the longs without subtracting them. For time1 100 and time2 200 it
                // returns 1, which puts the older left entry after right.
                return time2 > time1 ? 1 : time2 == time1 ? 0 : -1;
            } else if (left.getModifyDate() != null) {
                return -1;
            } else if (right.getModifyDate() != null) {
                return 1;
            } else {
                return 0;
            }
        }
    };

}
