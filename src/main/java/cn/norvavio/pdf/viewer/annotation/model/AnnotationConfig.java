package cn.norvavio.pdf.viewer.annotation.model;

/**
 * The settings an annotation tool starts with: colour, opacity (0-100), line width of markup
 * lines, stroke size of the tool bar's slider, ink thickness and eraser size.
 */
public class AnnotationConfig {
    public int color;
    public int opacity;
    public float strokeWidth;
    public int strokeSize;
    public float thickness;
    public int eraserSize;
}
