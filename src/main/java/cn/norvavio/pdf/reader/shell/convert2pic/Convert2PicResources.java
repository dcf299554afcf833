/*
 * Holds the drawable, color and string resource ids for the picture-conversion themes as parallel
 * arrays, where one position picks one theme across the thumbnail, top image, bottom image,
 * background color and bottom text color arrays. Position 0 is the default theme, which has no top
 * or bottom image, so those two arrays carry 0 there. The getters return the arrays themselves, so
 * every caller shares them. highlightIndex is plain mutable state that the model adapter reads to
 * decide which thumbnail starts marked.
 */
package cn.norvavio.pdf.reader.shell.convert2pic;

import cn.norvavio.pdf.reader.R;

public class Convert2PicResources {
    /**
     * Read by the model adapter when it binds items; nothing here bounds it, so it has to stay
     * within the five theme positions to match a thumbnail.
     */
    public static int highlightIndex;
    private static final int[] thumbnails = {
            R.drawable.pdf_convert_pic_default_thumbnail,
            R.drawable.pdf_convert_pic_chart_thumbnail,
            R.drawable.pdf_convert_pic_dark_thumbnail,
            R.drawable.pdf_convert_pic_lover_thumbnail,
            R.drawable.pdf_convert_pic_rainbow_thumbnail
    };
    private static final int[] topImages = {
            0,
            R.drawable.pdf_convert_pic_chart_top,
            R.drawable.pdf_convert_pic_dark_top,
            R.drawable.pdf_convert_pic_lover_top,
            R.drawable.pdf_convert_pic_rainbow_top
    };

    private static final int[] bottomImages = {
            0,
            R.drawable.pdf_convert_pic_chart_bottom,
            R.drawable.pdf_convert_pic_dark_bottom,
            R.drawable.pdf_convert_pic_lover_bottom,
            R.drawable.pdf_convert_pic_rainbow_bottom
    };

    private static final int[] colors = {
            R.color.pdf_convert_pic_default,
            R.color.pdf_convert_pic_chart,
            R.color.pdf_convert_pic_dark,
            R.color.pdf_convert_pic_lover,
            R.color.pdf_convert_pic_rainbow
    };

    private static final int[] bottomTextColors = {
            R.color.pdf_convert_pic_bottom_card_text_color,
            R.color.pdf_convert_pic_bottom_card_text_color_chart,
            R.color.pdf_convert_pic_bottom_card_text_color_dark,
            R.color.pdf_convert_pic_bottom_card_text_color_lover,
            R.color.pdf_convert_pic_bottom_card_text_color_rainbow
    };

    /**
     * Not indexed by theme: it holds just two entries, unlike the five-entry theme arrays.
     */
    private static final int[] words={
            R.string.pdf_convert_pic_bottom_card_word_1st,
            R.string.pdf_convert_pic_bottom_card_word_2nd
    };

    public static int[] getColors() {
        return colors;
    }

    public static int[] getBottomTextColors() {
        return bottomTextColors;
    }

    public static int[] getWords() {
        return words;
    }

    public static int getDefaultIndex() {
        return 0;
    }

    public static int[] getThumbnails() {
        return thumbnails;
    }

    public static int[] getBottomImages() {
        return bottomImages;
    }

    public static int[] getTopImages() {
        return topImages;
    }
}
