/*
 * The constructor builds the whole popup at once: a focusable PopupWindow holding a vertical white
 * list with one TextView per item. show() measures that list and places it relative to the anchor.
 * A tap on a row closes the window first and then gives the listener the tapped view and the item
 * text. The Builder only stores values until build().
 */
package cn.norvavio.pdf.share.ui.widgets.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small popup list of text actions shown next to an anchor view. Direction 1 opens above the
 * anchor, anything else below it; the list is aligned to the anchor's end edge.
 */
public class PopupActionMenu {
    public static final int DIRECTION_UP = 1;

    public interface OnItemClickListener {
        void onItemClick(View view, String item);
    }

    private final PopupWindow window;
    private final View anchor;
    private final int direction;

    private PopupActionMenu(Builder builder) {
        this.anchor = builder.anchor;
        this.direction = builder.direction;
        // With no context set, the anchor's context is used, so the Builder needs at least a
        // context or an anchor.
        Context context = builder.context != null ? builder.context : anchor.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        list.setElevation(4 * density);
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background together with outside touch lets a touch outside the list
        // close the popup.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        int padding = (int) (16 * density);
        if (builder.items != null) {
            for (final String item : builder.items) {
                TextView view = new TextView(context);
                view.setText(item);
                view.setTextColor(Color.BLACK);
                view.setTextSize(15);
                // With density 2, padding is 32 px. Each row then gets 32 px on the left, 64 px on
                // the right, and 16 + 8 = 24 px on the top and bottom.
                view.setPadding(padding, padding / 2 + padding / 4, padding * 2, padding / 2 + padding / 4);
                final OnItemClickListener listener = builder.listener;
                view.setOnClickListener(v -> {
                    window.dismiss();
                    if (listener != null) {
                        listener.onItemClick(v, item);
                    }
                });
                list.addView(view);
            }
        }
    }

    public void show() {
        // The anchor has no window token until it is attached to a window. Showing a popup before
        // that cannot work, so the call is skipped.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        View content = window.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Anchor width minus list width lines up the list's end edge with the anchor's. For
        // example, an anchor 100 px wide and a list 300 px wide give an offset of -200.
        int xOff = anchor.getWidth() - content.getMeasuredWidth();
        // A drop-down starts below the anchor. Moving it up by the anchor height plus the list
        // height puts the list's bottom at the anchor's top.
        int yOff = direction == DIRECTION_UP ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        window.showAsDropDown(anchor, xOff, yOff, Gravity.START);
    }

    public void dismiss() {
        window.dismiss();
    }

    public static class Builder {
        private Context context;
        private String[] items;
        private View anchor;
        /**
         * Defaults to 0, which opens below the anchor.
         */
        private int direction;
        private OnItemClickListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setItems(String... items) {
            this.items = items;
            return this;
        }

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public PopupActionMenu build() {
            return new PopupActionMenu(this);
        }
    }
}
