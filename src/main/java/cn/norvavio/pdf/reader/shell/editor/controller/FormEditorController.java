/*
 * Wraps a native PDFFormEditor for form fields: hit-testing field types, reading and picking list
 * values, typing text into a field one character code at a time, and adding check boxes with
 * random names.
 */
package cn.norvavio.pdf.reader.shell.editor.controller;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFFormEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class FormEditorController {

    private final PDFFormEditor formEditor;

    public FormEditorController(PDFFormEditor formEditor) {
        this.formEditor = formEditor;
    }

    public int hitTestField(PDFPage page, float x, float y) {
        return formEditor.getFieldType(page, x, y);
    }

    /**
     * The array is wrapped in a fixed-size list, so adding or removing entries throws.
     */
    public List<String> getFieldValues(long pFormField) {
        return Arrays.asList(formEditor.getSpinnerData(pFormField));
    }

    public void setSpinnerIndex(long pFormField, int index) {
        formEditor.setSpinnerIndex(pFormField, index);
    }

    /**
     * 给表单赋值
     */
    public void setFieldValue(long pFormField, String value) {
        // Formats each char as four hex digits and parses them back, which yields its char code;
        // for example, 'A' gives "0041" and then 65. An empty string sends nothing, and characters
        // outside the basic plane arrive as two surrogate codes.
        for (int i = 0; i < value.length(); i++) {
            String unicode = String.format("%04x", ((int) value.charAt(i)));
            int value_unicode = Integer.valueOf(unicode, 16);
            formEditor.onChar(pFormField, value_unicode);
        }
    }

    /**
     * 表单, 添加checkbox
     */
    public void addCheckBox(PDFPage page, RectF rectF, int viewRatio, int pageRatio, boolean isChecked) {
        // Each check box gets a unique name from a random UUID; a null rectangle adds nothing.
        String selectName = "KS_CB_{" + UUID.randomUUID() + "}";
        if (rectF == null) {
            return;
        }
        formEditor.addCheckBox(selectName, page, rectF, viewRatio, pageRatio, isChecked);
    }

    public void removeField(long id) {

    }
}
