/*
 * Base drawing view for the reader. onDraw caches the largest bitmap height the canvas allows,
 * fills the background color picked by readBGMode, and then calls the subclass's drawContent with
 * the current dirty rect. Every invalidation helper goes through invalidateArea, which does
 * nothing unless pageRefresh is set. The class also holds the current page and the background mode
 * that the subclasses use.
 */
package cn.norvavio.pdf.reader.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.moffice.pdf.core.background.ReadBackground;

public abstract class PDFRenderView_Surface extends View {
    final static String tag = null;

    /**
     * Zero until the first onDraw. After that it holds the canvas's maximum bitmap height.
     */
    private int maxDrawingHeight;

    protected boolean pageRefresh;

    //刷新区域,draw时使用
    protected Rect dirtyRect = new Rect();

    protected int pageOffsetLeft = 0;
    protected int pageOffsetTop = 0;
    protected int pageOffsetRight = 0;
    protected int pageOffsetBottom = 0;

    protected int currentPage = 0;

    /**
     * Never below 1, because setReadBGMode raises smaller values to 1.
     */
    protected int readBGMode = 1;
    protected ReadBackground bgMode = ReadBackground.DEFAULT;


    public PDFRenderView_Surface(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PDFRenderView_Surface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
    }

    public void setDrawAsSurfaceView(boolean draw) {
        // Passing true sets willNotDraw, which stops onDraw from being called. The viewport area
        // is then invalidated through the pageRefresh gate.
        this.setWillNotDraw(draw);
        invalidateDirtyRect();
    }

    public void setPageRefresh(boolean refresh) {
        pageRefresh = refresh;
    }

    public void setDirtyRect(Rect dirtyRect) {
        this.dirtyRect = dirtyRect;
    }

    public void setReadBGMode(int bgMode) {
        if (bgMode < 1) {
            // For example, a mode of 0 or -3 is stored as 1, and the ReadBackground is looked up
            // from that clamped value.
            bgMode = 1;
        }
        this.readBGMode = bgMode;
        this.bgMode = ReadBackground.getBGFromMode(bgMode);
    }

    public int getReadBGMode() {
        return readBGMode;
    }

    public void invalidateDirtyRect() {
        RenderViewport rect = RenderViewport.getInstance();
        invalidateRect(rect.getRect());
    }

    public void invalidateRect(Rect invalidateRect) {
        invalidateArea(invalidateRect.left, invalidateRect.top, invalidateRect.right, invalidateRect.bottom);
    }

    public void invalidateArea(int left, int top, int right, int bottom) {
        // pageRefresh starts out false, so no area is invalidated until setPageRefresh(true) is
        // called.
        if (!pageRefresh) {
            return;
        }
        invalidate(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maxDrawingHeight == 0) {
            maxDrawingHeight = canvas.getMaximumBitmapHeight();
        }
        // The background is drawn first so the content is painted over it.
        canvas.drawColor(ReadBGColor.getColor(readBGMode));
        drawContent(canvas, dirtyRect);
    }

    public int getMaxDrawingHeight() {
        return maxDrawingHeight;
    }

    protected abstract void drawContent(Canvas canvas, Rect dirty);


    public void release() {
    }
}
