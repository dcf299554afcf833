/*
 * Orders documents with directories before files, then by name in natural order so embedded
 * numbers compare by value, using a Chinese-locale collator for the text parts.
 */
package cn.norvavio.pdf.document.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import cn.norvavio.pdf.document.entites.DocumentEntity;

public class FileComparators {

    static final Collator chineseCollator = Collator.getInstance(Locale.CHINA);
    static final Comparator naturalNameOrder;

    static {
        // PRIMARY strength ignores case and accent differences, so names such as File and file
        // compare equal.
        chineseCollator.setStrength(Collator.PRIMARY);
        naturalNameOrder = new NameComparator(chineseCollator);
    }

    public static Comparator<DocumentEntity> nameOrder = new Comparator<DocumentEntity>() {
        @Override
        public int compare(DocumentEntity left, DocumentEntity right) {
            // The XOR is true only when exactly one of the two entries is a directory.
            if (left.isDirectory() ^ right.isDirectory()) {
                return left.isDirectory() ? -1 : 1;
            } else {
                try {
                    return naturalNameOrder.compare(left.getName(), right.getName());
                } catch (Exception e) {
                    return chineseCollator.compare(left.getName(), right.getName());
                }
            }
        }
    };
}
