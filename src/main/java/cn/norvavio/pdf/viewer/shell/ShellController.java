package cn.norvavio.pdf.viewer.shell;

import android.widget.PopupWindow;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;

/**
 * The reader shell's popup that is currently open, if any; it is closed when the document
 * (re)opens and when the session ends.
 */
public class ShellController extends BaseComponent {
    private static ShellController instance;

    private PopupWindow current;

    public static synchronized ShellController getInstance() {
        if (instance == null) {
            instance = new ShellController();
        }
        return instance;
    }

    public PopupWindow getCurrent() {
        return current;
    }

    public void dismissCurrent() {
        if (current != null) {
            if (current.isShowing()) {
                current.dismiss();
            }
            current = null;
        }
    }

    @Override
    protected void onRelease() {
        dismissCurrent();
        instance = null;
    }
}
