/*
 * Extends the PDF render view so the soft keyboard can type into it. The view marks itself
 * focusable, reports itself as a text editor, and hands the input method a PdfInputConnection
 * bound to this view.
 */
package cn.norvavio.pdf.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.pdf.reader.annot.util.PdfInputConnection;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class PDFRenderView_Fill extends PDFRenderView {
    public PDFRenderView_Fill(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PDFRenderView_Fill(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initControllers();
    }

    private void initControllers() {
        // The input method only targets a view that can take focus, including focus from touch.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Restarting input makes the input method drop its current connection and call
     * onCreateInputConnection again.
     */
    public void closeMenuIfShowing() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.restartInput(this);
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // 1 is InputType.TYPE_CLASS_TEXT, so a plain text keyboard is requested.
        outAttrs.inputType = 1;
        return new PdfInputConnection(this);
    }
}
