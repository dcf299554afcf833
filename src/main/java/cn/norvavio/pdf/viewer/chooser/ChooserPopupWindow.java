/*
 * Wraps a PopupWindow whose settings come from a Builder: build() passes the builder in, and
 * show(anchor) copies its values onto the window and then drops the popup below the given view.
 * The view stored through setAnchor becomes the popup's content, while the view passed to show is
 * the one it hangs from. Width, height, touch flags and background keep the builder's defaults,
 * because only the offsets and the content view have setters.
 */
package cn.norvavio.pdf.viewer.chooser;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class ChooserPopupWindow extends PopupWindow {
    private Builder builder;

    public ChooserPopupWindow(Builder builder) {
        this.builder = builder;
    }

    /**
     * Settings are applied and update() is called on every call, so a popup that is already
     * showing only gets refreshed; showAsDropDown runs only when the popup is hidden.
     */
    public void show(final View anchor) {
        setContentView(builder.anchor);
        setOutsideTouchable(builder.outsideTouchable);
        setTouchable(builder.touchable);
        setFocusable(builder.focusable);
        setWidth(builder.width);
        setHeight(builder.height);
        setBackgroundDrawable(builder.background);
        update();
        if (!isShowing()) {
            // Posting runs the show later on the anchor's message queue rather than inline; if
            // adding the window throws, the popup is dismissed and the error is only logged.
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        showAsDropDown(anchor, builder.offsetX, builder.offsetY);
                    } catch (Exception e) {
                        dismiss();
                        Log.e("ChooserPopWindow", "Unable to add window" + e.getMessage());
                    }
                }
            });
        }
    }

    public static class Builder {
        private View anchor;
        private boolean outsideTouchable = true;
        private boolean touchable = true;
        private boolean focusable = false;
        private int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        private int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        private Drawable background = new ColorDrawable(Color.TRANSPARENT);
        private int offsetX = 0;
        private int offsetY = 0;

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public ChooserPopupWindow build() {
            return new ChooserPopupWindow(this);
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }
    }

}
