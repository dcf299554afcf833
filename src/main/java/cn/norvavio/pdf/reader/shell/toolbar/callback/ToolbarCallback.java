/*
 * Declares open, close and cancel callbacks that take no arguments.
 */
package cn.norvavio.pdf.reader.shell.toolbar.callback;

public interface ToolbarCallback {
    void onOpen();

    void onClose();

    void cancel();
}
