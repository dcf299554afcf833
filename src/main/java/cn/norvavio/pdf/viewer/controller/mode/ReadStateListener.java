package cn.norvavio.pdf.viewer.controller.mode;

/**
 * Hears each real change of the reader state kept by ReadModeStateMgr.
 */
public interface ReadStateListener {
    void onStateChanged(int oldState, int newState);
}
