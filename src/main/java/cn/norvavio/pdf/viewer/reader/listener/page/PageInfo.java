/*
 * Holds one page's geometry for the page layout: the page number given to the constructor, its
 * sizes, the left and top of its position, and the bounds rect that getPageRect returns; toString
 * prints only the page number.
 */
package cn.norvavio.pdf.viewer.reader.listener.page;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.theme.PageBounds;

public class PageInfo extends PageBounds {

    public float width;

    public float height;

    public float baseWidth;

    public float baseHeight;

    public float left;

    public float top;


    public RectF bounds = new RectF();//请求到当前页面缩放平移，后进行描述当前page的矩形坐标

    @Override
    public RectF getPageRect() {
        return bounds;
    }

    @Override
    public String toString() {
        return String.valueOf(pageNumber);
    }

    public PageInfo(int pageIndex) {
        this.pageNumber = pageIndex;
    }
}
