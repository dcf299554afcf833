package cn.norvavio.moffice.pdf.core.reflow;

/**
 * Layout input for reflowing pages: the sub-page size in pixels, the text zoom, the initial page
 * scale and the margins (may be null for none).
 */
public class ReflowParams {
    public float width;
    public float height;
    public float zoom = 1.0f;
    public float scale = 1.0f;
    public ReflowMargins margins;
}
