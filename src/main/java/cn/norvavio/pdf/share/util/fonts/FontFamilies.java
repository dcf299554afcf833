/*
 * Holds parsed font families in document order and picks the font list for a language.
 */
package cn.norvavio.pdf.share.util.fonts;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class FontFamilies {

    private List<FontFamily> families = new ArrayList<>();

    /**
     * A named family matches when its name contains lang, and an unnamed one when its lang
     * attribute does. If nothing matches, the first family is returned, or null when there are
     * none.
     */
    List<FontFile2> findFonts(String lang) {

        for (FontFamily family : families) {
            if (!TextUtils.isEmpty(family.name)) {
                if (family.name.contains(lang)) {
                    return family.fonts;
                }
            } else if (!TextUtils.isEmpty(family.lang) && family.lang.contains(lang)) {
                return family.fonts;
            }
        }

        if (families.isEmpty()) {
            return null;
        }

        return families.get(0).fonts;
    }

    void addFamily(FontFamily family) {
        families.add(family);
    }

}
