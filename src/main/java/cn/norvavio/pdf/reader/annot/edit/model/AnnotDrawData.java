package cn.norvavio.pdf.reader.annot.edit.model;

import android.graphics.RectF;

/**
 * The last text style and selection state of the writer, kept between edits as JSON.
 */
public class AnnotDrawData {
    public float fontSize;
    public int color;
    public String fontName;
    public String text;
    public int index;
    public float offsetX;
    public RectF rect;
}
