package cn.norvavio.pdf.document.fileBrowse.item.filter;

import cn.norvavio.pdf.document.entites.DocumentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows a list for choose mode: folders stay, files only when they still exist and are not
 * empty.
 */
public class DocumentFilter {

    public static List<DocumentEntity> filter(List<DocumentEntity> items) {
        List<DocumentEntity> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (DocumentEntity item : items) {
            if (item.isDirectory() || (item.exists() && item.getSize() > 0)) {
                result.add(item);
            }
        }
        return result;
    }
}
