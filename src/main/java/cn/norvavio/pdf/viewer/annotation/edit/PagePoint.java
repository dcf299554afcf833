/*
 * Mutable holder pairing an x/y position with the index of its page.
 */
package cn.norvavio.pdf.viewer.annotation.edit;

public class PagePoint {
    public float positionX;
    public float positionY;
    public int pageIndex;
}
