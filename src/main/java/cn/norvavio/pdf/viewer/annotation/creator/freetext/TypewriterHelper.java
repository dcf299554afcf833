/*
 * Thin wrapper over the current document's editor for committing, discarding and checking pending
 * changes; each call looks the document up again, so it always acts on the current one.
 */
package cn.norvavio.pdf.viewer.annotation.creator.freetext;

import cn.norvavio.pdf.viewer.document.DocumentManager;

public class TypewriterHelper {
    public void commit() {
        DocumentManager.getInstance().getDocument().getEditor().commitChanges();
    }

    public boolean isActive() {
        return DocumentManager.getInstance().getDocument().getEditor().hasChanges();
    }

    public void cancel() {
        DocumentManager.getInstance().getDocument().getEditor().discardChanges();
    }
}
