package cn.norvavio.pdf.document.core.files.impl;

import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.entites.FileDocumentEntity;
import cn.norvavio.pdf.document.fileradar.FileItemUtil;
import cn.norvavio.pdf.document.scan.engine.FileScanEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Turns the indexed paths of the file scan into list entities. Files deleted since the scan are
 * left out.
 */
public class BrowserFileLoader {

    /**
     * Type 0 gives all documents, 1 to 5 one kind (see DefaultScanPaths). Never returns null.
     */
    public static List<DocumentEntity> loadFiles(int documentType) {
        return toEntities(FileScanEngine.getInstance().getPaths(documentType));
    }

    public static List<DocumentEntity> loadFilesByTypes(int... filterTypes) {
        return toEntities(FileScanEngine.getInstance().getPaths(filterTypes));
    }

    private static List<DocumentEntity> toEntities(HashSet<String> paths) {
        List<DocumentEntity> entities = new ArrayList<>();
        if (paths == null) {
            return entities;
        }
        for (String path : paths) {
            File file = new File(path);
            if (file.isFile()) {
                entities.add(new FileDocumentEntity(FileItemUtil.createItem(file)));
            }
        }
        return entities;
    }
}
