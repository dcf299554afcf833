/*
 * Plain record of one parsed font family: its name, its language attribute and its font files.
 */
package cn.norvavio.pdf.share.util.fonts;

import java.util.List;

class FontFamily {

    public String name;
    public List<FontFile2> fonts;
    public String lang;

    public FontFamily(String name, List<FontFile2> fonts, String lang, String variant) {
        this.name = name;
        this.fonts = fonts;
        this.lang = lang;
    }

}
