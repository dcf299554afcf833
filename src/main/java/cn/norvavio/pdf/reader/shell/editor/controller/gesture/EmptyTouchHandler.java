/*
 * A MoveListener whose onMove and onMoveEnd both ignore the coordinates and do nothing at all.
 */
package cn.norvavio.pdf.reader.shell.editor.controller.gesture;

import cn.norvavio.pdf.reader.shell.editor.controller.MoveListener;

public class EmptyTouchHandler implements MoveListener {
    public EmptyTouchHandler() {
    }

    @Override
    public void onMove(float x, float y) {}

    @Override
    public void onMoveEnd(float x, float y) {}
}
