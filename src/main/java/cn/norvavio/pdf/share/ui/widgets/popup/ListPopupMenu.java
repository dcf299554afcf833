/*
 * Wraps a PopupActionMenu so callers can use their own item listener type. ListPopupBuilder passes
 * each setting on to a PopupActionMenu.Builder, and build() creates the inner menu, which show()
 * opens.
 */
package cn.norvavio.pdf.share.ui.widgets.popup;

import android.app.Activity;
import android.view.View;

/**
 * Popup list of text items opened from a tool bar button; built on PopupActionMenu. The gravity
 * has PopupActionMenu's direction values.
 */
public class ListPopupMenu {

    public interface OnItemClickListener {
        void onItemClick(View anchor, String item);
    }

    private final PopupActionMenu menu;

    private ListPopupMenu(PopupActionMenu menu) {
        this.menu = menu;
    }

    public void show() {
        menu.show();
    }

    public static class ListPopupBuilder {
        private final PopupActionMenu.Builder builder = new PopupActionMenu.Builder();

        /**
         * The activity becomes the menu's context. Without one, the menu falls back to the anchor
         * view's context.
         */
        public ListPopupBuilder setActivity(Activity activity) {
            builder.setContext(activity);
            return this;
        }

        public ListPopupBuilder setItems(String[] items) {
            builder.setItems(items);
            return this;
        }

        public ListPopupBuilder setAnchor(View anchor) {
            builder.setAnchor(anchor);
            return this;
        }

        /**
         * Passed on as the direction. 1 (PopupActionMenu.DIRECTION_UP) opens above the anchor, and
         * any other value opens below it.
         */
        public ListPopupBuilder setGravity(int gravity) {
            builder.setDirection(gravity);
            return this;
        }

        public ListPopupBuilder setOnItemClickListener(final OnItemClickListener listener) {
            // The method reference adapts this listener to PopupActionMenu's listener type. A null
            // listener stays null, so a tapped row only closes the popup.
            builder.setOnItemClickListener(listener == null ? null : listener::onItemClick);
            return this;
        }

        public ListPopupMenu build() {
            return new ListPopupMenu(builder.build());
        }
    }
}
