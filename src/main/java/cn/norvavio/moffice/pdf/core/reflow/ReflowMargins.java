package cn.norvavio.moffice.pdf.core.reflow;

/**
 * Blank space, in pixels, kept around reflowed text on each side of a sub-page.
 */
public class ReflowMargins {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
