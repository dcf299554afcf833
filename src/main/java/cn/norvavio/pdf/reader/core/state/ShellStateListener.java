package cn.norvavio.pdf.reader.core.state;

/**
 * Told when the shell shows or hides its tool bars.
 */
public interface ShellStateListener {
    void onPanelVisibilityChanged(boolean visible);
}
