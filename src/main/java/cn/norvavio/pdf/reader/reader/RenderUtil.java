package cn.norvavio.pdf.reader.reader;

import android.widget.PopupWindow;

/**
 * Holds the popup that the render view shows over its content, so it can be closed on back or on
 * rotation.
 */
public class RenderUtil {

    private PDFRenderView_Logic view;
    private PopupWindow popup;

    public RenderUtil(PDFRenderView_Logic view) {
        this.view = view;
    }

    public void showPopup(PopupWindow popupWindow, int x, int y) {
        dismissPopup();
        popup = popupWindow;
        popup.showAtLocation(view, 0, x, y);
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    public void release() {
        dismissPopup();
        view = null;
    }
}
