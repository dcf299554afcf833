package cn.norvavio.pdf.viewer.controller.mode;

/**
 * Each mode switch sends both calls: onModeChanging before the new mode is stored and
 * onModeChanged after it.
 */
public interface ReadModeListener {

    /**
     * notify listener before change reader mode
     *
     * @param oldMode old mode
     * @param newMode new mode
     */
    void onModeChanging(@ReadModeStateMgr.ReadMode int oldMode,
                        @ReadModeStateMgr.ReadMode int newMode);

    /**
     * notify listener after change reader mode
     *
     * @param oldMode old mode
     * @param newMode new mode
     */
    void onModeChanged(@ReadModeStateMgr.ReadMode int oldMode,
                       @ReadModeStateMgr.ReadMode int newMode);
}
