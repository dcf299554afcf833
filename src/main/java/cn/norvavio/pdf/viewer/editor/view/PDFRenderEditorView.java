/*
 * Turns the PDF render view into a text-editor target for the soft keyboard. The view makes itself
 * focusable and reports that it is a text editor. It hands input connection creation and key-down
 * events to an EditorInputController built in its constructors.
 */
package cn.norvavio.pdf.viewer.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import cn.norvavio.pdf.viewer.input.editor.EditorInputController;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class PDFRenderEditorView extends PDFRenderView {

    private EditorInputController inputHelper;

    public PDFRenderEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        closeMenuIfShowing();
    }

    public PDFRenderEditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        closeMenuIfShowing();
    }

    /**
     * Both constructors call this, so every instance starts focused and already owns an input
     * controller.
     */
    private void closeMenuIfShowing() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        inputHelper = new EditorInputController(this);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Rebuilds the controller if it is missing, so a connection is never requested from a null
        // controller.
        if (inputHelper == null) {
            inputHelper = new EditorInputController(this);
        }
        return inputHelper.createInputConnection(outAttrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a controller present, its result replaces the superclass key handling entirely.
        if (inputHelper != null) {
            return inputHelper.dispatchKeyEvent(this, keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
