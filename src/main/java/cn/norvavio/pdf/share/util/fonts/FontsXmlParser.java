/*
 * Reads a fonts XML stream with a pull parser into a FontFamilies. Each element named family
 * becomes a FontFamily, built from its name and lang attributes and from the trimmed text of its
 * font children, cut down to a base name. The stream is closed whatever the outcome. A setup
 * failure yields null, while an error during the walk yields the families gathered so far.
 */
package cn.norvavio.pdf.share.util.fonts;

import android.text.TextUtils;
import android.util.Log;

import app.io.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

final class FontsXmlParser {

    public static FontFamilies parse(InputStream in) {
        try {

            XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
            XmlPullParser parser = fac.newPullParser();
            // A null encoding lets the parser detect the encoding from the stream itself.
            parser.setInput(in, null);

            return parseFamilies(parser);
        } catch (XmlPullParserException e) {

            e.printStackTrace();

            return null;
        } finally {
            IoUtils.close(in);
        }

    }

    private static FontFamilies parseFamilies(XmlPullParser parser) {

        FontFamilies families = new FontFamilies();

        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {

                String tagName = parser.getName();

                // Text events have no name, so getName returns null for them and they are skipped.
                if (TextUtils.isEmpty(tagName)) {
                    continue;
                }

                if (parser.getName().equals("family")) {

                    families.addFamily(parseFamily(parser));

                }
            }

        } catch (Exception e) {
            // Any failure, including a non-numeric weight, stops the walk, and families added
            // before it are kept.
            e.printStackTrace();
            Log.e("readFamilies", e.getMessage());
        }

        return families;
    }

    /**
     * Cuts at the last dot: "DroidSans.ttf" gives "DroidSans" and "a.tar.gz" gives "a.tar". A name
     * without a dot, or a null or empty one, is returned unchanged.
     */
    public static String stripExtension(String filename) {
        if (filename != null && filename.length() > 0) {
            int i = filename.lastIndexOf('.');

            if (i > -1 && i < filename.length()) {
                return filename.substring(0, i);
            }
        }
        return filename;
    }

    private static String readFontText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder sb = new StringBuilder();
        // This is the depth of the font element; its own end tag is the first END_TAG seen at this
        // depth, and that ends the loop.
        int depth = parser.getDepth();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document");
            }
            // Only text directly inside the font element is kept; text of nested elements sits at
            // a greater depth and is skipped.
            if (type == XmlPullParser.TEXT && parser.getDepth() == depth) {
                sb.append(parser.getText());
            }
        }
        return sb.toString().trim();
    }

    private static FontFamily parseFamily(XmlPullParser parser) throws IOException, XmlPullParserException {

        String name = parser.getAttributeValue(null, "name");
        String lang = parser.getAttributeValue(null, "lang");
        String variant = parser.getAttributeValue(null, "variant");

        List<FontFile2> fonts = new ArrayList<>();

        if (parser.getEventType() != XmlPullParser.START_TAG) {
            return new FontFamily(name, fonts, lang, variant);
        }

        // Reads children until the family's end tag. readFontText consumes each font's end tag,
        // so those do not end this loop.
        while (parser.next() != XmlPullParser.END_TAG) {

            String tagName = parser.getName();

            if (TextUtils.isEmpty(tagName)) {
                continue;
            }

            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (parser.getName().equals("font")) {

                    try {

                        String weightstr = parser.getAttributeValue(null, "weight");

                        // A missing weight defaults to 400; a non-numeric one throws
                        // NumberFormatException, which the catch below does not cover.
                        int weight = weightstr == null ? 400 : Integer.parseInt(weightstr);

                        String text = readFontText(parser);

                        // With a dash, only the part before the first dash is kept, so
                        // "Roboto-Regular.ttf" becomes "Roboto"; without one, only the extension
                        // is cut.
                        if (text.contains("-")){
                            text = text.split("-")[0];
                        }else {
                            text = stripExtension(text);
                        }

                        fonts.add(new FontFile2(text, weight));

                    } catch (XmlPullParserException e) {

                    }
                }
            }
        }

        return new FontFamily(name, fonts, lang, variant);
    }

}
