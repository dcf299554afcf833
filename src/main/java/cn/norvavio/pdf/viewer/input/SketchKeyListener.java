/*
 * Key listener shared as one lazily created instance, built on TextKeyListener with no
 * capitalization and no autotext. D-pad keys first go to four overridable hooks, which return
 * false here, so every key falls through to TextKeyListener. After each key, the buffer's one-shot
 * meta state is advanced.
 */
package cn.norvavio.pdf.viewer.input;

import android.text.Editable;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;

public class SketchKeyListener extends TextKeyListener {

    private static SketchKeyListener instance;

    public SketchKeyListener(Capitalize cap, boolean autotext) {
        super(cap, autotext);
    }

    protected boolean onDpadDown(Editable buffer, boolean shiftDown) {
        return false;
    }

    protected boolean onDpadLeft(Editable buffer, boolean shiftDown) {
        return false;
    }

    protected boolean onDpadRight(Editable buffer, boolean shiftDown) {
        return false;
    }

    protected boolean onDpadUp(Editable buffer, boolean shiftDown) {
        return false;
    }

    @Override
    public int getInputType() {
        // SketchLayerHost copies this type into EditorInfo. Because it is multi-line text, the
        // host adds IME_FLAG_NO_ENTER_ACTION.
        return super.getInputType() | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
    }

    private boolean isShiftHeld(Editable buffer) {
        // getMetaState returns 1 for an active key and 2 for a locked one, so a locked shift does
        // not count as held here.
        return MetaKeyKeyListener.getMetaState(buffer, KeyEvent.META_SHIFT_ON) == 1;
    }

    public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
        boolean handled = false;

        boolean shiftDown = isShiftHeld(content);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                handled |= onDpadLeft(content, shiftDown);
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                handled |= onDpadRight(content, shiftDown);
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                handled |= onDpadUp(content, shiftDown);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                handled |= onDpadDown(content, shiftDown);
                break;
        }

        // The superclass runs only when no D-pad hook handled the key, and reads the meta state
        // before it is adjusted here.
        handled = handled || super.onKeyDown(view, content, keyCode, event);
        // Runs after the key is handled, so a one-shot modifier such as shift is released after a
        // single keypress.
        MetaKeyKeyListener.adjustMetaAfterKeypress(content);
        return handled;
    }

    public static SketchKeyListener getInstance() {
        // The first call creates the instance; later calls return the same object.
        if (instance == null) {
            instance = new SketchKeyListener(Capitalize.NONE, false);
        }
        return instance;
    }

}
