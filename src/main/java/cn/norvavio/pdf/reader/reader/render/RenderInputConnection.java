/*
 * Routes input method text, deletions and the Delete and Enter keys to the render view's fill
 * manager.
 */
package cn.norvavio.pdf.reader.reader.render;

import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;

/**
 * Sends keyboard input to the render view's fill manager.
 */
public class RenderInputConnection extends BaseInputConnection {

    private final PDFRenderView_Logic view;

    public RenderInputConnection(PDFRenderView_Logic view, boolean fullEditor) {
        super(view, fullEditor);
        this.view = view;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // Returns true even with no fill manager, so the text is consumed rather than passed on.
        if (view.getFillMgr() != null && text != null) {
            view.getFillMgr().insertText(text.toString());
        }
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (view.getFillMgr() != null) {
            // Calls deleteBackward once per character before the cursor; for example, beforeLength
            // 3 removes three characters.
            for (int i = 0; i < beforeLength; i++) {
                view.getFillMgr().deleteBackward();
            }
        }
        return true;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Only key-down events for Delete and Enter are handled here; key-up events and all other
        // keys go to the base connection.
        if (event.getAction() == KeyEvent.ACTION_DOWN && view.getFillMgr() != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                view.getFillMgr().deleteBackward();
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                view.getFillMgr().finishInput();
                return true;
            }
        }
        return super.sendKeyEvent(event);
    }
}
