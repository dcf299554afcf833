/*
 * Popup holding a delete button. A Builder collects the content view and window flags; show
 * applies them, places the popup just above the anchor's top edge and wires the button to the
 * given listener.
 */
package cn.norvavio.pdf.fillsign.main.myprofile.edit.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.norvavio.pdf.fillsign.R;

public class DeletePopWindow extends PopupWindow {
    private Builder builder;

    public DeletePopWindow(Builder builder) {
        this.builder = builder;
    }

    public void show(View anchor, View.OnClickListener deleteListener) {
        setContentView(builder.contentView);

        setWidth(builder.width);
        setHeight(builder.height);

        setFocusable(builder.focusable);
        setTouchable(builder.touchable);
        setOutsideTouchable(builder.outsideTouchable);

        int shadowWidth, shadowHeight;
        // Zero specs are UNSPECIFIED, so the content reports its natural size before it is shown.
        builder.contentView.measure(0, 0);
        shadowWidth = builder.contentView.getMeasuredWidth();
        shadowHeight = builder.contentView.getMeasuredHeight();

        int[] viewLocation = new int[2];
        anchor.getLocationOnScreen(viewLocation);

        // If the popup is already showing, its position is kept, though update still applies the
        // settings above. Example: an anchor width of 1080 and a content width of 300 give x =
        // 1080 - 150 - 200 = 730.
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.NO_GRAVITY,
                    anchor.getWidth() - shadowWidth / 2 - 200,
                    viewLocation[1] - shadowHeight);
        }

        update();
        // The content view must contain delete_btn; the listener is replaced on every show.
        builder.contentView.findViewById(R.id.delete_btn).setOnClickListener(deleteListener);
    }

    public static class Builder {
        private View contentView;

        private boolean outsideTouchable = true;
        private boolean touchable = true;
        private boolean focusable = true;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public DeletePopWindow build() {
            return new DeletePopWindow(this);
        }
    }
}
