/*
 * Two color resource ids: a normal and a special border color.
 */
package cn.norvavio.pdf.reader.picture.stamp;

import cn.norvavio.pdf.reader.R;

public class PictureBorderColors {
    public static final int BORDER_COLOR = R.color.pdf_fill_writer_border_color;
    public static final int SPECIAL_BORDER_COLOR = R.color.pdf_fill_writer_special_border_color;
}
