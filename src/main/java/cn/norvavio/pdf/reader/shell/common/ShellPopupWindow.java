/*
 * Wraps a PopupWindow built by PopupBuilder, which sets the content view and size, and shows it as
 * a drop-down under an anchor view.
 */
package cn.norvavio.pdf.reader.shell.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup over the reader shell, shown below an anchor view.
 */
public class ShellPopupWindow {

    private final PopupWindow popupWindow;

    private ShellPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * Returns this, so a caller can keep the result of build().show(...).
     */
    public ShellPopupWindow show(View anchor, int xOffset, int yOffset) {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class PopupBuilder {
        private final Context context;
        private View contentView;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Both sizes default to wrapping the content.
         */
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public PopupBuilder(Context context) {
            this.context = context;
        }

        public PopupBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ShellPopupWindow build() {
            // The last argument makes the popup focusable, so it takes key and touch focus while
            // it is shown.
            PopupWindow window = new PopupWindow(contentView, width, height, true);
            // A transparent background together with outside-touchable lets a tap outside the
            // popup dismiss it.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setOutsideTouchable(true);
            return new ShellPopupWindow(window);
        }
    }
}
