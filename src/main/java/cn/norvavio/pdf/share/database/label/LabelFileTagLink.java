/*
 * Pairs one file id with one tag id under its own row id. It carries only these three nullable
 * values and holds no session, so it loads nothing itself.
 */
package cn.norvavio.pdf.share.database.label;

public final class LabelFileTagLink {
    private Long rowId;
    private Long fileId;
    private Long tagId;

    public LabelFileTagLink() {
    }

    public LabelFileTagLink(Long rowId, Long fileId, Long tagId) {
        this.rowId = rowId;
        this.fileId = fileId;
        this.tagId = tagId;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }
}
