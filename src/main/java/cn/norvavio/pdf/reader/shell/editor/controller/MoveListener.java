/*
 * Callback that receives live and final coordinates while something is being moved.
 */
package cn.norvavio.pdf.reader.shell.editor.controller;

public interface MoveListener {
    /**
     * 移动坐标变化, 实时监听
     */
    void onMove(float moveX, float moveY);

    /**
     * 移动坐标变化, 最终监听
     */
    void onMoveEnd(float moveX, float moveY);

}
