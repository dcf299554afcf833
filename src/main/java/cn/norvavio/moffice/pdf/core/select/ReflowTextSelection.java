/*
 * Maps text selection onto reflowed PDF pages. ensurePages lazily builds one PDFReflowTextPage for
 * each page in the layout cursor's range, and rebuilds them whenever the layout version changes.
 * getSelectionRects turns a start/end PageCharPosition pair into view-space highlight rectangles.
 * hitTestPoints goes the other way, from a view point to character positions. drawSelection
 * renders the reflowed pages and the given rectangles around an anchor point. The public methods
 * are synchronized because they share the page list, the cursor and the point buffer, and reset
 * releases every page object.
 */
package cn.norvavio.moffice.pdf.core.select;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.reflow.PDFPageReflow;
import cn.norvavio.moffice.pdf.core.reflow.PageReflowManager;
import cn.norvavio.moffice.pdf.core.reflow.ReflowCursor;
import cn.norvavio.moffice.pdf.core.reflow.ReflowLayout;
import cn.norvavio.moffice.pdf.core.theme.ColorMode;

import java.util.ArrayList;
import java.util.List;

public class ReflowTextSelection extends SelectionBase {
  private PageReflowManager reflowContext;
  private ReflowLayout reflowLayout;

  private List<PDFReflowTextPage> pages = new ArrayList<PDFReflowTextPage>();
  /**
   * Integer.MAX_VALUE means no pages are built; clearPages restores it so the next ensurePages
   * rebuilds.
   */
  private int cachedVersion = Integer.MAX_VALUE;
  private ReflowCursor layoutInfo;
  /**
   * Character index on the first cached page where the cursor's start sub page begins;
   * hitTestPoints ignores hits before it.
   */
  private int firstVisibleIndex;
  /**
   * Character index on the last cached page where the cursor's end sub page ends; hitTestPoints
   * ignores hits after it.
   */
  private int lastVisibleIndex;

  /**
   * Scratch array reused by hitTestPoints for every matrix mapping, so no point array is allocated
   * per call.
   */
  private float[] pointBuffer = new float[2];

  public ReflowTextSelection(ReflowLayout theReflowLayout) {
    reflowLayout = theReflowLayout;
    reflowContext = reflowLayout.getReflowManager();
  }

  /**
   * Returns true once the pages match the current layout version, rebuilding them when the version
   * has changed. Returns false when the cursor has no pages; cachedVersion is then left unset, so
   * the next call tries again.
   */
  private boolean ensurePages() {
    int version = reflowLayout.getVersion();
    if (version == cachedVersion) {
      return true;
    }

    clearPages();

    layoutInfo = reflowLayout.getCursor();
    int firstPageNum = layoutInfo.getStartPage();
    int lastPageNum = layoutInfo.getEndPage();
    if (layoutInfo.getPageCount() == 0) {
      return false;
    }

    cachedVersion = version;
    // A negative version selects the mode flag passed to reflow and swaps which of the two bounds
    // receives the page offset.
    boolean nightMode = version < 0;

    for (int pageNum = firstPageNum; pageNum <= lastPageNum; ++pageNum) {
      PDFPageReflow pageReflow = PDFPageReflow.create(
          reflowContext.getDocument(), pageNum, reflowContext.getOptions());
      // getPageInfo is indexed relative to the first page, so page 5 in a cursor that starts at
      // page 3 reads entry 2.
      float pageStartY = nightMode ? 0.0f : layoutInfo.getPageInfo(pageNum - firstPageNum).offset;
      float pageEndY = nightMode ? layoutInfo.getPageInfo(pageNum - firstPageNum).offset : 0.0f;
      pageReflow.reflow(pageStartY, pageEndY, nightMode);

      PDFReflowTextPage page = new PDFReflowTextPage(pageReflow);
      pages.add(page);
    }
    // Visible bounds come only from the first page's start sub page and the last page's end sub
    // page; pages between them are not filtered.
    firstVisibleIndex = pages.get(0).getStartIndex(layoutInfo.getStartSubPage());
    lastVisibleIndex = pages.get(pages.size() - 1).getEndIndex(layoutInfo.getEndSubPage());

    return true;
  }

  /**
   * 获取给定范围的高亮矩形.
   *
   * @param start 高亮范围的起始位置
   * @param end   高亮范围的结束位置
   * @return 高亮矩形列表
   */
  public synchronized List<RectF> getSelectionRects(PageCharPosition start, PageCharPosition end) {
    List<RectF> rects = new ArrayList<RectF>();
    if (!ensurePages()) {
      return rects;
    }

    // Precondition: both page numbers lie in the cursor's range, because pages is indexed by page
    // number minus the cursor's start page.
    for (int i = start.getPageNum(); i <= end.getPageNum(); ++i) {
      PDFReflowTextPage page = pages.get(i - layoutInfo.getStartPage());

      // Only the start page uses the start position's sub page and index; later pages begin at sub
      // page 0 and index 0. Every page before the end page passes -1 as its right index.
      int subPageNum = (i == start.getPageNum()) ? start.getSubPageNum() : 0;
      int leftIndex = (i == start.getPageNum()) ? start.getIndex() : 0;
      int rightIndex = (i == end.getPageNum()) ? end.getIndex() : -1;

      RectF[] pageRects = page.getTextRects(leftIndex, rightIndex);

      // getTextRects returns rectangles in page coordinates; the sub page's matrix maps them into
      // view space, and ensureMinimumSize then widens slivers to 4 units.
      Matrix matrix = page.getPageToViewMatrix(subPageNum);
      for (int j = 0, len = pageRects.length; j < len; ++j) {
        matrix.mapRect(pageRects[j]);
        ensureMinimumSize(pageRects[j]);
        rects.add(pageRects[j]);
      }
    }

    return rects;
  }

  /**
   * Disposes each page and closes its reflow, then forgets the cursor and version so the next
   * ensurePages rebuilds from scratch.
   */
  public void clearPages() {
    for (int i = 0, len = pages.size(); i < len; ++i) {
      PDFReflowTextPage page = pages.get(i);
      page.dispose();
      page.getReflow().close();
    }
    pages.clear();
    cachedVersion = Integer.MAX_VALUE;
    layoutInfo = null;
  }

  /**
   * 将给定的选择范围渲染到目标画布上.
   *
   * 用户选择后高亮部分由选中部分的矩形列表指出，所以该函数首先渲染全部内容，然后绘制高亮矩形
   *
   * @param target    目标画布
   * @param nightMode 颜色模式
   * @param zoom      缩放比例.
   * @param anchor    锚点
   * @param rects     待绘制的高亮矩形列表
   */
  public synchronized void drawSelection(Canvas target, ColorMode nightMode, float zoom,
      PointF anchor, List<RectF> rects, Paint brush) {
    if (!ensurePages()) {
      return;
    }

    int canvasWidth = target.getWidth();
    int canvasHeight = target.getHeight();

    target.save();
    // A null matrix drops any transform the caller applied, so the page rectangles below are
    // computed in raw canvas pixels.
    target.setMatrix(null);

    // Places the zoomed anchor at the canvas centre. For example, anchor (100, 200) at zoom 2 on
    // an 800x600 canvas gives canvasLeft -200 and canvasTop 100.
    int canvasLeft = (int) (anchor.x * zoom - canvasWidth * 0.5f);
    int canvasTop = (int) (anchor.y * zoom - canvasHeight * 0.5f);

    for (int i = 0, len = pages.size(); i < len; ++i) {
      PDFReflowTextPage page = pages.get(i);

      // Only the first page starts rendering from the cursor's start sub page.
      int offset = (i == 0) ? layoutInfo.getStartSubPage() : 0;

      Rect pageRect = page.getReflow().getContentRect();
      pageRect.left = (int) (pageRect.left * zoom);
      pageRect.right = (int) (pageRect.right * zoom);
      pageRect.top = (int) (pageRect.top * zoom);
      pageRect.bottom = (int) (pageRect.bottom * zoom);
      pageRect.offset(-canvasLeft, -canvasTop);

      page.getReflow().renderTo(target, offset, nightMode, pageRect);
    }

    // Highlight rectangles are in unzoomed coordinates, so the same shift and then the zoom scale
    // are applied before they are drawn.
    target.translate(-canvasLeft, -canvasTop);
    target.scale(zoom, zoom);

    for (RectF rect : rects) {
      target.drawRect(rect, brush);
    }

    target.restore();
  }

  /**
   * 给定页面上的一点，该函数返回最相关的字符索引位置
   *
   * @param x     给定页面上的x坐标
   * @param y     给定页面上的y坐标
   * @param line  传递给页面命中测试的标志
   * @param whole true:返回起始和结束两个位置；false:只返回一个位置
   * @return 包含起始/结束字符位置的数组.
   */
  public synchronized PageCharPosition[] hitTestPoints(float x, float y, boolean line,
      boolean whole) {
    // Returns null when no pages exist. Otherwise returns an array whose slots stay null where no
    // page produced a hit.
    if (!ensurePages()) {
      return null;
    }

    PageCharPosition[] posArray;
    if (whole) {
      posArray = new PageCharPosition[2];
    } else {
      posArray = new PageCharPosition[1];
    }

    for (int i = 0, len = pages.size(); i < len; ++i) {
      PDFReflowTextPage page = pages.get(i);
      int subPageNum = i == 0 ? layoutInfo.getStartSubPage() : 0;

      pointBuffer[0] = x;
      pointBuffer[1] = y;
      // Each page has its own view-to-page matrix, so the same view point is remapped for every
      // page.
      page.getViewToPageMatrix(subPageNum).mapPoints(pointBuffer);

      int[] index;
      if (whole) {
        index = page.hitTestRange(pointBuffer[0], pointBuffer[1], line);
        if (index == null) {
          continue;
        }

        // The range's end index is stored one less than the value hitTestRange returned.
        --index[1];
      } else {
        index = new int[1];
        index[0] = page.hitTestChar(pointBuffer[0], pointBuffer[1], line);
        if (index[0] < 0) {
          continue;
        }
      }

      // A page that hits overwrites slots filled by earlier pages, so the last hitting page wins.
      // Entries of -1 are skipped, as are hits outside the visible bounds on the first or last
      // page.
      for (int j = 0; j < index.length; ++j) {
        if (-1 == index[j]) {
          continue;
        }

        if (i == 0 && index[j] < firstVisibleIndex) {
          continue;
        }

        if (len - 1 == i && index[j] > lastVisibleIndex) {
          continue;
        }

        posArray[j] = new PageCharPosition(layoutInfo.getStartPage() + i, subPageNum, index[j]);
      }
    }
    return posArray;
  }

  public synchronized void reset() {
    clearPages();
  }
}
