/*
 * Plain record holding the path string parsed for one font entry.
 */
package cn.norvavio.pdf.share.util.fonts;

class FontFile2 {
    public String path;

    public FontFile2(String path, int weight) {
        this.path = path;
    }

}
