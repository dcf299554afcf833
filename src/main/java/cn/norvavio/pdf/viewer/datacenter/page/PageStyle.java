package cn.norvavio.pdf.viewer.datacenter.page;

/**
 * How a page is shown: the fraction of its width and height cut off at its left and top edge.
 */
public class PageStyle {
    private float leftRatio;
    private float topRatio;

    public float getLeftRatio() {
        return leftRatio;
    }

    public float getTopRatio() {
        return topRatio;
    }
}
