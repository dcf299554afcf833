/*
 * Callbacks a picture editor view fires: go back, insert a picture.
 */
package cn.norvavio.pdf.reader.shell.picture.fragment;

public interface PictureEditorCallback {
    void onBack();

    void onInsertPicture();
}
