/*
 * A MoveListener that writes one fixed error-level log line on each onMove call and ignores
 * onMoveEnd.
 */
package cn.norvavio.pdf.reader.shell.editor.controller.gesture;

import android.util.Log;

import cn.norvavio.pdf.reader.shell.editor.controller.MoveListener;

public class LogTouchHandler implements MoveListener {
    @Override
    public void onMove(float x, float y) {
        Log.e("123", "1234455");
    }

    @Override
    public void onMoveEnd(float x, float y) {

    }
}
