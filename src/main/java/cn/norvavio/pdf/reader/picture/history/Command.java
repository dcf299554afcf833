/*
 * One step that runs and reports whether it succeeded.
 */
package cn.norvavio.pdf.reader.picture.history;

public interface Command {
    boolean execute();
}
