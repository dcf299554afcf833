/*
 * Orders documents with directories first, then by size with the largest first.
 */
package cn.norvavio.pdf.document.sort;

import java.util.Comparator;

import cn.norvavio.pdf.document.entites.DocumentEntity;

public class SizeComparator {

    /**
     * Sort by file size(number of bytes stored in the file).
     */
    public static Comparator<DocumentEntity> bySize = new Comparator<DocumentEntity>() {

        @Override
        public int compare(DocumentEntity left, DocumentEntity right) {
            if (left.isDirectory() ^ right.isDirectory()) {
                return left.isDirectory() ? -1 : 1;
            } else {
                long size1 = left.getSize();
                long size2 = right.getSize();
                // Returns 1 when left is smaller, so with sizes 10 and 20 the 20-byte entry comes
                // first.
                return size1 < size2 ? 1 : size1 == size2 ? 0 : -1;
            }
        }

    };

}
