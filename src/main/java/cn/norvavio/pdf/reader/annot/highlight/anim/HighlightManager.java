/*
 * Static record of the one current highlight, guarded by the class lock; FrameHighlight reports
 * starts and ends here.
 */
package cn.norvavio.pdf.reader.annot.highlight.anim;

/**
 * Knows the highlight on screen; starting one ends the one before.
 */
public class HighlightManager {

    private static FrameHighlight current;

    static synchronized void onStarted(FrameHighlight highlight) {
        // A highlight restarting itself is skipped here, as it already cancelled itself in start.
        if (current != null && current != highlight) {
            current.cancel();
        }
        current = highlight;
    }

    static synchronized void onEnded(FrameHighlight highlight) {
        // Only the current highlight clears the slot, so a late end from a replaced one keeps the
        // newer one.
        if (current == highlight) {
            current = null;
        }
    }

    public static synchronized boolean isShowing() {
        return current != null && current.isRunning();
    }

    public static synchronized void dismiss() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
