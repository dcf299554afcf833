package cn.norvavio.pdf.document.fileBrowse;

/**
 * One row of a document list. type() picks the row layout in BaseDocumentAdapter: 1 directory,
 * 2 radar, 3 gray prompt, 4 gray non-prompt, 5 more, 6 choose hint, 15 ad, 16 tools group,
 * 98/99 files (99 for PDF).
 */
public interface DocumentItem {

    int type();
}
