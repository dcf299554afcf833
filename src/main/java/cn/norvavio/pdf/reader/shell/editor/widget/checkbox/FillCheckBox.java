/*
 * Describes one check box to be added to a PDF page. Builder collects the page, rectangle, style
 * and color into a Params holder, and build copies them into a new FillCheckBox through its
 * private setters. draw then hands all five values to the page editor's addCheckBox.
 */
package cn.norvavio.pdf.reader.shell.editor.widget.checkbox;

import android.graphics.Color;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.reader.annotation.AnnotationEditManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FillCheckBox {
    /**
     * Source-only marker for int style arguments; it declares no members and has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    private PDFPage page;
    private RectF rect;

    private int style = 53;

    private int color = Color.BLACK;

    private boolean filled = false;

    private FillCheckBox() {
    }

    private void setColor(int color) {
        this.color = color;
    }

    private void setRect(RectF rect) {
        this.rect = rect;
    }

    private void setPage(PDFPage page) {
        this.page = page;
    }

    private void setFilled(boolean filled) {
        this.filled = filled;
    }

    private void setStyle(@Type int style) {
        this.style = style;
    }

    /**
     * The page and rectangle are checked first because Builder allows either to stay null; a
     * missing one throws before the page editor is called.
     */
    public void draw() {
        if (rect == null) {
            throw new NullPointerException("must call setRectF() before");
        }

        if (page == null) {
            throw new NullPointerException("must call setPDFPage() before");
        }

        AnnotationEditManager.getInstance().getPageEditor().addCheckBox(page, rect, color, style, filled);
    }

    public static class Builder {
        private Params params = new Params();

        public Builder setStyle (@Type int style) {
            params.style = style;
            return this;
        }

        public Builder setRect (RectF rect) {
            params.rect = rect;
            return this;
        }

        public Builder setPage (PDFPage page) {
            params.page = page;
            return this;
        }
        /**
         * Every field is overwritten from Params, so the initializers of 53 and Color.BLACK never
         * survive a build. Style and color are 0 unless their Builder setters ran, and filled is
         * always true because Builder has no setter for it.
         */
        public FillCheckBox build () {
            FillCheckBox builder = new FillCheckBox();
            builder.setPage(params.page);
            builder.setStyle(params.style);
            builder.setRect(params.rect);
            builder.setColor(params.color);
            builder.setFilled(params.filled);
            return builder;
        }

        public Builder setColor (int color) {
            params.color = color;
            return this;
        }

    }

    private static class Params {
        public PDFPage page;
        public RectF rect;
        public int style;
        public int color;
        public boolean filled = true;
    }
}
