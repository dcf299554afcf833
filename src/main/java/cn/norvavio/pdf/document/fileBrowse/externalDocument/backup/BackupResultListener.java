package cn.norvavio.pdf.document.fileBrowse.externalDocument.backup;

/**
 * Told which file the user keeps working on after the backup prompt: the backup copy or the
 * original.
 */
public interface BackupResultListener {

    void onResult(String path);
}
