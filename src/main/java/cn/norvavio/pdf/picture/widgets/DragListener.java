package cn.norvavio.pdf.picture.widgets;

import android.view.View;

/**
 * A listener for drag events on a view.
 */
public interface DragListener {

    /**
     * Called to notify that the user is dragging the view
     *
     * @param view  the view that was dragged
     * @param dragX the current drag x value
     * @param dragY the current drag y value
     */
    void onDrag(View view, float dragX, float dragY);
}
