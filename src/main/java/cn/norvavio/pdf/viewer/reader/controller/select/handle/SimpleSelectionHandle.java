/*
 * Draws the handles from the selection's start and end rects as they are, with no matrix mapping,
 * so those rects are used directly as view coordinates. It returns without drawing or notifying
 * when detached, when there is no selection controller, or when nothing is selected.
 */
package cn.norvavio.pdf.viewer.reader.controller.select.handle;

import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.text.selection.SelectionController;

public class SimpleSelectionHandle extends SelectionHandle {
    public SimpleSelectionHandle(PDFRenderView_Logic renderLogic, HandleCallback callback) {
        super(renderLogic, callback);
    }

    @Override
    public void draw(Canvas canvas, Rect clipRegion) {
        if (renderLogic == null) return;
        SelectionController sel = renderLogic.getSelection();
        if (sel == null) return;

        if (!sel.hasSelection()) return;

        // update start and end handle rect
        startRect.set(sel.getStartRect());
        endRect.set(sel.getEndRect());
        // draw start and end handle
        drawHandles(canvas, startRect, endRect);
        // update selection rect in the view coordinate
        notifyCallback();
    }
}
