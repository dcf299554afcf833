/*
 * Holds the FileSelectionManager and the path just added, and FileSelectionManager.selectFile
 * passes it to ConverterHelper.checkPermission as the permission callback.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import cn.norvavio.pdf.share.converter.ConverterHelper;

public final class ConvertSelectionCallback implements ConverterHelper.PermissionCallback {

    private final FileSelectionManager manager;
    private final String filePath;

    public ConvertSelectionCallback(FileSelectionManager manager, String filePath) {
        this.manager = manager;
        this.filePath = filePath;
    }
}
