/*
 * Contract whose cancelAll builds and returns a result of type T and whose dispose stops that
 * work.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.export.picture;

public interface Generator<T> {

    T cancelAll() throws InterruptedException;

    void dispose();
}
