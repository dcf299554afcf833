package cn.norvavio.pdf.viewer.link;

/**
 * Marker for objects that follow the read mode state; ReadModeStateMgr keeps them under a key.
 */
public interface ModeStateListener {
}
