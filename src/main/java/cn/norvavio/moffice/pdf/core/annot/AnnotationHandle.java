/*
 * Boxes a native annotation pointer in a mutable object, so every wrapper that shares one instance
 * sees it change, including a reset to 0.
 */
package cn.norvavio.moffice.pdf.core.annot;

public class AnnotationHandle {
    long pointer = 0;

    public AnnotationHandle(long pid) {
        this.pointer = pid;
    }

    public long getPointer() {
        return this.pointer;
    }

    void setPointer(long pid) {
        this.pointer = pid;
    }
}
