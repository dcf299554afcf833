/*
 * Holds one process-wide toolbar flag, enabled, which starts false.
 */
package cn.norvavio.pdf.reader.shell.toolbar;

public class ToolbarState {

    public static boolean enabled = false;
}
