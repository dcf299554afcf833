package cn.norvavio.pdf.viewer.reader.text.selection;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.reflow.ReflowLayout;
import cn.norvavio.moffice.pdf.core.select.ReflowTextSelection;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.render.cache.PageController;

/**
 * The selection of read mode two, where the text is reflowed to the screen: positions are found
 * in the reflowed layout, in view coordinates.
 */
public class RenderedPageSelection extends SelectionController {

    private ReflowLayout layout;
    private ReflowTextSelection selector;

    public RenderedPageSelection(PDFRenderView_Logic renderView) {
        super(renderView);
    }

    /**
     * The text finder of the reflowed layout the mode shows, or null before it exists.
     */
    public ReflowTextSelection getRenderSelector() {
        if (!(renderView.getBaseLogic() instanceof PageController)) {
            return null;
        }
        PageController controller = (PageController) renderView.getBaseLogic();
        ReflowLayout current = controller.getRenderer().getPdfDocument().getReflow();
        if (current != layout) {
            layout = current;
            selector = current != null ? new ReflowTextSelection(current) : null;
        }
        return selector;
    }

    /**
     * Paints the selected lines that the reflowed layout gives, in view coordinates; getRects
     * stays in page units for the markups.
     */
    @Override
    public void draw(Canvas canvas, Rect windowBounds) {
        ReflowTextSelection reflow = getRenderSelector();
        if (hasSelection() && reflow != null) {
            for (RectF rect : reflow.getSelectionRects(getStart(), getEnd())) {
                canvas.drawRect(rect, getPaint());
            }
        }
    }

    /**
     * Reflowed rects are already in view coordinates.
     */
    @Override
    protected RectF toScreenRect(int pageNum, RectF pageRect) {
        return pageRect;
    }
}
