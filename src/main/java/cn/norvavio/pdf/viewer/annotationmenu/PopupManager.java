/*
 * Keeps one popup menu, held in static state, that every callback shares. show creates it on first
 * use on the render view from ReaderViewsManager, attaches the caller's callback and displays it,
 * skipping a callback that already owns the visible menu. Each instance belongs to one listener
 * and cancels or checks that same shared menu. Constructing an instance records its callback as
 * the static owner, which dismissRunnable re-shows and then clears.
 */
package cn.norvavio.pdf.viewer.annotationmenu;

import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.holder.ReaderViewsManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class PopupManager {
    /**
     * Created on first show and reused after that; only its callback changes per caller.
     */
    private static ReaderPopupMenu currentMenu;
    private static ReaderPopupMenu.Callback currentOwner;
    private static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            PopupManager.show(currentOwner);
            PopupManager.currentOwner = null;
        }
    };
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            PopupManager.this.dismissIfShowing();
        }
    };

    public PopupManager(ReaderPopupMenu.Callback callback) {
        currentOwner = callback;
    }

    private static ReaderPopupMenu obtainMenu(PDFRenderView pDFRenderView) {
        if (currentMenu == null) {
            currentMenu = new ReaderPopupMenu(pDFRenderView.getContext(), pDFRenderView);
        }
        return currentMenu;
    }

    /**
     * Re-showing for the owner of the visible menu does nothing; any other non-null callback takes
     * over the shared menu.
     */
    public static void show(ReaderPopupMenu.Callback callback) {
        ReaderPopupMenu menu = getCurrentMenu();
        if (isShowing() && callback == menu.getCallback()) {
            return;
        }
        if (callback == null) {
            return;
        }
        if (menu == null) {
            menu = obtainMenu(ReaderViewsManager.getInstance().getViews().getRenderView());
        }
        menu.setCallback(callback);
        menu.showFromCallback();
    }

    public static boolean isShowing() {
        ReaderPopupMenu menu = getCurrentMenu();
        return menu != null ? menu.isShowing() : false;
    }

    private static ReaderPopupMenu getCurrentMenu() {
        return currentMenu;
    }

    /**
     * Removes both runnables from the main-thread queue before dismissing, so neither can re-show
     * or hide the menu afterwards.
     */
    public void cancel() {
        MainThreadHandler.getInstance().removeCallback(dismissRunnable);
        MainThreadHandler.getInstance().removeCallback(this.hideRunnable);
        ReaderPopupMenu menu = getCurrentMenu();
        if (menu != null) {
            menu.dismiss();
        }
    }

    /**
     * True only while the shared menu is visible and owned by this callback.
     */
    public boolean isShowingFor(ReaderPopupMenu.Callback callback) {
        ReaderPopupMenu menu = getCurrentMenu();
        return menu != null && callback == menu.getCallback() && menu.isShowing();
    }


    public void dismissIfShowing() {
        ReaderPopupMenu menu = getCurrentMenu();
        if (!isShowing()) {
            return;
        }
        menu.dismiss();
    }
}
