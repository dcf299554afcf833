/*
 * Draws the start and end selection handles over a layout that shows several pages at once. draw
 * walks the visible pages and takes the one whose number equals the selection's page. It builds a
 * matrix from the layout's matrix values, with that page's position as the translation, and maps
 * the selection's start and end rects through it into startRect and endRect. It then draws both
 * handles, fires the callback and stops.
 */
package cn.norvavio.pdf.viewer.reader.controller.select.handle;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.text.selection.SelectionController;
import cn.norvavio.pdf.viewer.reader.listener.page.PageInfo;
import cn.norvavio.pdf.viewer.reader.listener.page.PageLayout;
import cn.norvavio.pdf.viewer.reader.listener.page.PageNavigator;

import java.util.Iterator;

public class PageSelectionHandle extends SelectionHandle {

    private Matrix matrix = new Matrix();//负责获取当前选中矩形，映射到matrix构建新建坐标系。

    public PageSelectionHandle(PDFRenderView_Logic renderLogic, HandleCallback callback) {
        super(renderLogic, callback);
    }

    private void adjustMatrix(float[] m, PageInfo page) {
    }

    @Override
    public void draw(Canvas canvas, Rect clipRegion) {
        if (renderLogic == null) return;
        SelectionController sel = renderLogic.getSelection();
        if (sel == null) return;
        //判断当前是否在选择状态选中了文本
        if (!sel.hasSelection()) return;

        PageLayout viewer = (PageNavigator) renderLogic.getBaseLogic();
        Iterator<PageInfo> it = viewer.getVisiblePages().iterator();
        while (it.hasNext()) {
            PageInfo page = it.next();

            // Only the page holding the selection is handled; if no visible page matches, nothing
            // is drawn and the callback is not fired.
            if (page.pageNumber != sel.getPageNum()) {
                continue;//过滤当前页的选择文字，相当于获取当前pagemanager中主显示的视图
            }

            // reset matrix
            matrix.reset();

            // adjust translate and scale
            float[] m = viewer.getMatrixValues();
            // Indices 2 and 5 of Android's nine-value matrix array are the x and y translation, so
            // the layout's scale is kept while the origin moves to this page's left and top.
            m[2] = page.left;
            m[5] = page.top;
            adjustMatrix(m, page);
            matrix.setValues(m);

            // update start and end handle rect for current page
            matrix.mapRect(startRect, sel.getStartRect());
            matrix.mapRect(endRect, sel.getEndRect());

            // draw start and end handle
            drawHandles(canvas, startRect, endRect);

            // update selection rect in the view coordinate
            notifyCallback();
            break;//获得当前处于选中状态的page之后，就可以退出了
        }
    }
}
