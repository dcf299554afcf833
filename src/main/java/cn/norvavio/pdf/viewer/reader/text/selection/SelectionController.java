package cn.norvavio.pdf.viewer.reader.text.selection;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.select.PageCharPosition;
import cn.norvavio.moffice.pdf.core.select.PdfTextSelector;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.decor.Decor;
import cn.norvavio.pdf.viewer.reader.renderer.ReaderRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * The text selected in the reader: a start and an end character on one page. As a decoration it
 * paints the selected lines over the page. Each read mode has its own subclass, which knows how
 * that mode maps page rects to the view.
 */
public abstract class SelectionController implements Decor {
    protected final PDFRenderView_Logic renderView;
    protected ReaderRenderer renderer;
    private PageCharPosition start;
    private PageCharPosition end;
    private SelectionListener listener;
    private final Paint paint = new Paint();
    private final RectF screenRect = new RectF();

    public interface SelectionListener {
        void onSelectionChanged();
    }

    protected SelectionController(PDFRenderView_Logic renderView) {
        this.renderView = renderView;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x552F80ED);
    }

    /**
     * The rect (page units) of the page in the view, or null when the page is not shown.
     */
    protected abstract RectF toScreenRect(int pageNum, RectF pageRect);

    @Override
    public void attach(ReaderRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void detach(ReaderRenderer renderer) {
        this.renderer = null;
    }

    @Override
    public void draw(Canvas canvas, Rect windowBounds) {
        if (!hasSelection()) {
            return;
        }
        for (RectF rect : getRects()) {
            RectF screen = toScreenRect(getPageNum(), new RectF(rect));
            if (screen != null) {
                screenRect.set(screen);
                canvas.drawRect(screenRect, paint);
            }
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onSelectionChanged();
        }
        if (renderView != null) {
            renderView.invalidate();
        }
    }

    public void select(PageCharPosition start, PageCharPosition end) {
        this.start = start;
        this.end = end;
        notifyChanged();
    }

    public boolean hasSelection() {
        return start != null && end != null;
    }

    public boolean isShowing() {
        return hasSelection();
    }

    /**
     * True while a selection is made; the selection handles are shown then.
     */
    public boolean isSelecting() {
        return hasSelection();
    }

    public void clearSelection() {
        start = null;
        end = null;
        notifyChanged();
    }

    public void dismiss() {
        clearSelection();
    }

    public PageCharPosition getStart() {
        return start;
    }

    public PageCharPosition getEnd() {
        return end;
    }

    public void setStart(PageCharPosition start) {
        this.start = start;
        notifyChanged();
    }

    public void setEnd(PageCharPosition end) {
        this.end = end;
        notifyChanged();
    }

    /**
     * The selection's page, or -1 without a selection.
     */
    public int getPageNum() {
        return start != null ? start.getPageNum() : -1;
    }

    /**
     * Both ends are characters of the same page.
     */
    public boolean isValidRange(PageCharPosition from, PageCharPosition to) {
        return from != null && to != null && from.getPageNum() == to.getPageNum();
    }

    public boolean isBefore(PageCharPosition a, PageCharPosition b) {
        return a.getIndex() <= b.getIndex();
    }

    public boolean isAfter(PageCharPosition a, PageCharPosition b) {
        return a.getIndex() >= b.getIndex();
    }

    /**
     * The text finder of the open document's pages.
     */
    public PdfTextSelector getPageSelector() {
        PDFDocument document = DocumentManager.getInstance().getDocument();
        return document != null ? document.getTextSelector() : null;
    }

    /**
     * The selected lines in page units, one rect a line; empty without a selection.
     */
    public List<RectF> getRects() {
        PdfTextSelector selector = getPageSelector();
        if (!hasSelection() || selector == null) {
            return new ArrayList<>();
        }
        List<RectF> rects = selector.getSelectionRects(start, end);
        return rects != null ? rects : new ArrayList<RectF>();
    }

    /**
     * The first selected line (page units), where the start handle sits.
     */
    public RectF getStartRect() {
        List<RectF> rects = getRects();
        return rects.isEmpty() ? new RectF() : rects.get(0);
    }

    /**
     * The last selected line (page units), where the end handle sits.
     */
    public RectF getEndRect() {
        List<RectF> rects = getRects();
        return rects.isEmpty() ? new RectF() : rects.get(rects.size() - 1);
    }

    public Paint getPaint() {
        return paint;
    }

    public void dispose() {
        start = null;
        end = null;
        listener = null;
        renderer = null;
    }
}
