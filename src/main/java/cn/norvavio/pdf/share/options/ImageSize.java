/*
 * Width and height pair in which -1 marks a dimension not yet set.
 */
package cn.norvavio.pdf.share.options;

public class ImageSize {
    public int height;
    public int width;

    public ImageSize() {
        this.width = -1;
        this.height = -1;
    }
}
