/*
 * Supplies a current result and the one before it.
 */
package cn.norvavio.pdf.viewer.annotation.common;

/**
 * result provider
 *
 */
public interface ResultProvider<T> {

    T getResult();

    T getPreviousResult();
}
