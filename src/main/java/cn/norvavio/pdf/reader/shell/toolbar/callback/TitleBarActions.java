/*
 * Declares show, hide and toggle callbacks, each receiving the view involved.
 */
package cn.norvavio.pdf.reader.shell.toolbar.callback;

import android.view.View;

public interface TitleBarActions {
    void onShow(View view);
    void onHide(View view);
    void onToggle(View view);
}
