/*
 * Describes one checkbox form field and adds it to a PDF page. The constructor is private, so
 * instances come from CheckBoxBuilder. Its with* methods fill a CheckBoxConfig, and build copies
 * those values into a new FillCheckBox through the private setters. insert then checks that a rect
 * and a page were supplied and hands all values to a new PDFFill's addCheckBox under a freshly
 * generated name.
 */
package cn.norvavio.pdf.reader.reader.fill.widget.checkbox;

import android.graphics.Color;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFFill;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;

public class FillCheckBox {

    private int type = 0;

    private int color = Color.BLACK;

    private RectF rect;

    private PDFPage page;

    private boolean checked;

    private FillCheckBox() {
    }

    private void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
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

    private void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void insert() {
        if (rect == null) {
            throw new NullPointerException("must call setRectF() before");
        }
        if (page == null) {
            throw new NullPointerException("must call setPDFPage() before");
        }

        // Each call builds a new name from a random UUID, so inserting the same object twice
        // passes two different field names.
        String name = "KS_CB_{" + UUID.randomUUID() + "}";
        PDFFill document = new PDFFill();
        document.addCheckBox(name, page, rect, color, type, checked);
    }

    /**
     * 对外提供一个链式的书写方式，添加方式更方便
     */
    public static class CheckBoxBuilder {

        private CheckBoxConfig config;

        public CheckBoxBuilder() {
            this.config = new CheckBoxConfig();
        }

        public CheckBoxBuilder withPage(PDFPage page) {
            config.page = page;
            return this;
        }

        public CheckBoxBuilder withType(int type) {
            config.type = type;
            return this;
        }

        public CheckBoxBuilder withRect(RectF rectF) {
            config.rect = rectF;
            return this;
        }

        public CheckBoxBuilder withColor(int color) {
            config.color = color;
            return this;
        }

        public CheckBoxBuilder withChecked(boolean checked) {
            config.checked = checked;
            return this;
        }

        /**
         * All five config values are copied over the field defaults, so the config's values win.
         * checked stays true, but type and color come through as 0 unless withType or withColor
         * were called.
         */
        public FillCheckBox build() {
            FillCheckBox field = new FillCheckBox();
            field.setPage(config.page);
            field.setType(config.type);
            field.setRect(config.rect);
            field.setColor(config.color);
            field.setChecked(config.checked);
            return field;
        }
    }

    private static class CheckBoxConfig {

        public PDFPage page;

        public int type;

        public int color;

        public RectF rect;

        /**
         * Defaults to true, so a built checkbox starts checked unless withChecked(false) is used.
         */
        public boolean checked = true;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
