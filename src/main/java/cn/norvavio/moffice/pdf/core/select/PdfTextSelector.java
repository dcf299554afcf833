/*
 * Turns touch points and rectangles on a PDF page into character positions, and positions back
 * into highlight rectangles and text, by delegating to one cached PDFTextPage. Every public method
 * is synchronized and calls loadTextPage before touching the page. loadTextPage reuses the cached
 * page when its index matches, and otherwise closes it and opens a new one from the shared page
 * cache, so at most one native text handle is open at a time. releaseTextPage closes it when
 * selection ends. Position pairs returned here carry inclusive end indices.
 */
package cn.norvavio.moffice.pdf.core.select;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.CanvasPageRender;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本选择引擎类
 */
public class PdfTextSelector extends SelectionBase {

    /**
     * Replaced by loadTextPage when the page changes and set to null by releaseTextPage.
     */
    private PDFTextPage textPage;

    /**
     * Must run before textPage is used, since textPage may be null or may belong to another page.
     */
    private synchronized void loadTextPage(int pageIndex) {
        if (textPage != null && textPage.getPageIndex() != pageIndex) {
            textPage.close();
            textPage = null;
        }

        if (textPage == null) {
            PDFPage page = cn.norvavio.moffice.pdf.core.shared.cache.PageCache
                    .getInstance().getPage(pageIndex);
            textPage = new PDFTextPage(page);
        }
    }

    /**
     * 获取在View上面选择的list
     *
     * @param start 包含轮廓的String在所在的PDF中的开始
     * @param end   包含轮廓的String在所在的PDF中的结束
     * @return 返回将要绘制的轮廓的list，不在同一页时返回null
     */
    public synchronized List<RectF> getSelectionRects(PageCharPosition start,
                                                      PageCharPosition end) {
        // Only single-page spans are handled; positions on different pages yield null.
        if (start.getPageNum() != end.getPageNum()) {
            return null;
        }

        loadTextPage(start.getPageNum());

        // The returned rectangles are already in view coordinates.
        RectF[] rects = textPage.getRects(start.getIndex(), end.getIndex());

        List<RectF> rectList = new ArrayList<RectF>(rects.length);
        for (RectF rf : rects) {
            // Each rectangle passes through the inherited ensureMinimumSize, then the whole list
            // through mergeOverlappingRects, before it is returned.
            ensureMinimumSize(rf);
            rectList.add(rf);
        }

        mergeOverlappingRects(rectList);

        return rectList;
    }

    /**
     * 释放当前的文本页
     */
    public synchronized void releaseTextPage() {
        // A second call finds textPage null and does nothing.
        if (textPage != null) {
            textPage.close();
            textPage = null;
        }
    }

    /**
     * @param pageIndex    PdfView上显示的page的index
     * @param targetCanvas 目前View的绘制canvas
     * @param scale        View和PDF文档的页面的缩放比例
     * @param screenTL     当前View的TL（left top）&PDF文档的TL的绝对距离
     * @param needDraw     传给页面渲染的标志
     * @param selectbox    需要draw的所有虚拟框
     * @param selectBg     画笔
     * @param path         画图的集合
     */
    public synchronized void drawSelection(int pageIndex, Canvas targetCanvas,
                                           float scale, PointF screenTL, boolean needDraw,
                                           List<RectF> selectbox, Paint selectBg, Path path) {
        loadTextPage(pageIndex);
        PDFPage currPage = textPage.getPage();

        // Places the page so that screenTL lands at the canvas centre: with width 1000, screenTL.x
        // 200 and scale 2, left = 500 - 400 = 100; with a page right of 300, right = 600 + 100 =
        // 700.
        float left = -(screenTL.x * scale - targetCanvas.getWidth() * 0.5f);
        float top = -(screenTL.y * scale - targetCanvas.getHeight() * 0.5f);
        float bottom = currPage.getPageBottom() * scale + top;
        float right = currPage.getPageRight() * scale + left;

        RectF pageRect = new RectF(left, top, right, bottom);

        // The page is rendered into pageRect first, so the highlight is drawn over it.
        CanvasPageRender r = new CanvasPageRender(currPage, targetCanvas,
                pageRect, needDraw);
        r.run();

        targetCanvas.save();
        // Resetting the matrix makes translate and scale start from identity, so selectbox
        // rectangles are read in page units and land where the page was rendered.
        targetCanvas.setMatrix(null);
        targetCanvas.translate(left, top);
        targetCanvas.scale(scale, scale);

        for (RectF rect : selectbox) {
            // Rectangles are appended to the caller's path and filled with selectBg in a single
            // drawPath.
            path.addRect(rect, Path.Direction.CW);
        }
        targetCanvas.drawPath(path, selectBg);
        targetCanvas.restore();
    }

    // 输出触点所在的字符位置；needWord时输出所在单词的开始和结束位置
    public synchronized PageCharPosition[] hitTest(int pageIndex, float x,
                                                   float y, boolean useTolerance, boolean needWord) {
        loadTextPage(pageIndex);
        int[] indics;
        // needWord gives a two-element result {wordStart, wordEnd}; otherwise there is a single
        // element for the character under the point.
        if (needWord) {
            indics = textPage.getWordRangeAtPoint(x, y, useTolerance);
            if (indics == null) {
                return null;
            }
            // Turns the exclusive end from getWordRangeAtPoint into an inclusive one, e.g. {3, 5}
            // becomes {3, 4}.
            indics[1] -= 1;
        } else {
            indics = new int[1];
            indics[0] = textPage.getCharIndexAtPoint(x, y, useTolerance);
            if (indics[0] < 0) {
                return null;
            }
        }

        PageCharPosition[] res = new PageCharPosition[indics.length];
        for (int i = 0; i < indics.length; i++) {
            // Any index of -1 rejects the whole hit.
            if (-1 == indics[i]) {
                return null;
            }
            res[i] = new PageCharPosition(pageIndex, indics[i]);
        }
        return res;
    }

    // 根据用户选择的矩形区域查找索引
    public synchronized PageCharPosition[] getRangeInRect(int pageIndex,
                                                          RectF selectRect) {
        loadTextPage(pageIndex);
        // The selection rectangle arrives in view coordinates and is mapped into page space with
        // the inverted page matrix before the native range lookup.
        Matrix m = textPage.getPage().getInvertedMatrix();
        RectF rect = new RectF();
        m.mapRect(rect, selectRect);
        int[] range = new int[2];

        if (textPage.getCharRangeIndex(rect.left, rect.top, rect.right,
                rect.bottom, range) > 0) {
            // A start of -1 is rejected even when the native call reported success.
            if (-1 == range[0]) {
                return null;
            }
            // range holds a start and a count, so the inclusive end is start + count - 1: start 10
            // with count 5 gives positions 10 and 14.
            return new PageCharPosition[] {
                    new PageCharPosition(pageIndex, range[0]),
                    new PageCharPosition(pageIndex, range[0] + range[1] - 1) };
        } else {
            return null;
        }

    }

    // 在一页中多个框中获取文本，返回null说明在矩形中获取不到文本
    public synchronized PageCharPosition[] getRangeInRects(int pageIndex,
                                                           List<RectF> selectRects) {
        // Keeps the lowest start index and the highest end index over all rectangles; rectangles
        // with no text are skipped, and null comes back only when every rectangle misses.
        PageCharPosition start = null, end = null;
        for (RectF rectF : selectRects) {
            PageCharPosition[] chs = getRangeInRect(pageIndex, rectF);
            if (null == chs) {
                continue;
            }

            if (null != chs[0]) {
                if (start == null
                        || start.getIndex() > chs[0].getIndex()) {
                    start = chs[0];
                }
            }
            if (null != chs[1]) {
                if (end == null || end.getIndex() < chs[1].getIndex()) {
                    end = chs[1];
                }
            }
        }

        // 获取text失败
        if (start == null || end == null) {
            return null;
        } else {
            return new PageCharPosition[] { start, end };
        }
    }

    public synchronized String getTextBetween(PageCharPosition pcStart,
                                              PageCharPosition pcEnd) {
        // The page is chosen from pcStart alone; the page number of pcEnd is not checked.
        loadTextPage(pcStart.getPageNum());
        return textPage.getText(pcStart.getIndex(), pcEnd.getIndex());
    }
}
