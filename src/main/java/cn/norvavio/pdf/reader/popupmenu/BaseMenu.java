package cn.norvavio.pdf.reader.popupmenu;

import android.widget.LinearLayout;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

/**
 * A popup menu over the render view. Subclasses give the items, the position and the actions; by
 * default the menu is horizontal, has no arrow and does nothing before an action.
 */
public abstract class BaseMenu implements PopupMenu.PopupMenuListener {

    protected final PDFRenderView_Logic logic;
    private PopupMenu popupMenu;

    public BaseMenu(PDFRenderView_Logic logic) {
        this.logic = logic;
    }

    /**
     * Shows the menu, creating its window on first use.
     */
    public void show() {
        if (popupMenu == null) {
            popupMenu = new PopupMenu(false);
        }
        popupMenu.setListener(this);
        popupMenu.showMenu();
    }

    public void dismiss() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    @Override
    public void onPopupAttached(PopupMenu pop) {
    }

    @Override
    public boolean isArrowVisible() {
        return false;
    }

    @Override
    public int getOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void prepareAction(int id) {
    }
}
