package cn.norvavio.pdf.viewer.edit;

import cn.norvavio.moffice.pdf.core.theme.PageBounds;

/**
 * A view point found on a page: the page (null when the point is on none) and the point in that
 * page's units.
 */
public class HitTestResult {
    public PageBounds pageBounds;
    public float pageX;
    public float pageY;
}
