/*
 * Gson-mapped crash history entry that ties a source document path to its backup and opening-copy
 * paths, plus an immutable flag. Equality and hash code use sourceFile alone, so two records for
 * the same source path count as one in lists and sets, and sourceFile must be set before either is
 * called.
 */
package cn.norvavio.pdf.share.crash;

import com.google.gson.annotations.SerializedName;

public class CrashRecord {

    /**
     * 崩溃时的源文件路径
     */
    @SerializedName("sourceFile")
    private String sourceFile;
    /**
     * 崩溃时源文件的备份
     */
    @SerializedName("backupFile")
    private String backupFile;

    /**
     * Path actually opened; CrashHistoryManager leaves it alone when it equals sourceFile and
     * otherwise deletes it along with the record.
     */
    @SerializedName("openingFile")
    private String openingFile;

    @SerializedName("isImmutable")
    private boolean immutable;
    /** True while the opening file is a temporary copy being saved. */
    private boolean temporary;
    /** Reading mode the document was in when the record was written. */
    private int mode;

    public String getBackupFile() {
        return backupFile;
    }

    public void setVersion(int version) {

    }

    public void setBackupFile(String backupFile) {
        this.backupFile = backupFile;
    }

    public void markVerified(boolean b) {

    }

    public String getOpeningFile() {
        return openingFile;
    }

    public void setOpeningFile(String openingFile) {
        this.openingFile = openingFile;
    }

    public void setImmutable(boolean b) {
        this.immutable = b;
    }

    public String getSourceFile() {
        return sourceFile;
    }

    public void setSourceFile(String sourceFile) {
        this.sourceFile = sourceFile;
    }

    public boolean isImmutable() {
        return this.immutable;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (null != obj && CrashRecord.class == obj.getClass()) {
            CrashRecord record = (CrashRecord) obj;
            // Only the source path is compared; backup, opening path and flags are ignored.
            return sourceFile.equals(record.sourceFile);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field equals compares, keeping the two consistent.
        return sourceFile.hashCode();
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
