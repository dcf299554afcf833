/*
 * Plain holder for a page number, zoom and rotation; getPageRect returns null.
 */
package cn.norvavio.moffice.pdf.core.theme;

import android.graphics.RectF;

public class PageBounds {
    public int	    pageNumber;
    public float    zoom;
    public float    rotation;
    
    public RectF getPageRect() {
        return null;
    }
}
