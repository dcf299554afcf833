/*
 * Loads the system font configuration once, on first lookup, and answers which font files the
 * system lists for a language.
 */
package cn.norvavio.pdf.share.util.fonts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Locale;

public class SystemFonts {

    /**
     * 以语言列表的方式组织字体
     */
    private static FontFamilies families;

    private static File systemFontDir() {
        return new File("/system/etc/");
    }

    public static List<FontFile2> getFonts(String lang) {
        if (families == null) {
            // If neither config file exists, families stays null and each later call tries the
            // load again.
            load();
        }
        if (families == null) {
            return null;
        }
        return families.findFonts(lang);
    }

    private static void load() {

        File sysDir = systemFontDir();

        // fonts.xml is tried first, then system_fonts.xml, both under /system/etc/.
        File fontxml = new File(sysDir, "fonts.xml");
        if (!fontxml.exists()) {
            fontxml = new File(sysDir, "system_fonts.xml");
            if (!fontxml.exists()) {
                return;
            }
        }

        try {
            families = FontsXmlParser.parse(new FileInputStream(fontxml));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getDefaultFontName() {
        // For a language such as "en", returns the first font path of the matching family, or an
        // empty string when nothing is found.
        String lang = Locale.getDefault().getLanguage();
        List<FontFile2> fontList = SystemFonts.getFonts(lang);
        if (fontList != null && fontList.size() > 0) {
            String filename = fontList.get(0).path;

            return filename;
        }

        return "";
    }

}
