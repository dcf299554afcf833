/*
 * Orders Drive files so that folders come before other files, treating any MIME type that contains
 * folder as a folder.
 */
package cn.norvavio.pdf.cloud.repository;

import com.google.api.services.drive.model.File;

import java.util.Comparator;

class FolderFirstComparator implements Comparator<File> {
    @Override
    public int compare(File o1, File o2) {
        boolean firstIsFolder = o1.getMimeType().contains("folder");
        boolean secondIsFolder = o2.getMimeType().contains("folder");

        // Example: a folder against a PDF gives 0 - 1 = -1, so the folder sorts first; two folders
        // or two files give 0.
        return (secondIsFolder ? 1 : 0) - (firstIsFolder ? 1 : 0);
    }
}
