/*
 * Wraps a native text handle for one PDF page and answers text-selection queries on it: the
 * character under a touch point, the characters inside a page-space rectangle, the word around a
 * touch, the text between two indices, and the highlight rectangles for a run of characters. The
 * constructor sets a page flag, starts loading, creates the native handle from the page's own
 * native handle and captures the page's forward and inverted matrices. close deletes the handle
 * and toggles the same flag, so no other method should be called after it. Touch points go into
 * page space through the inverted matrix before native hit tests, and native rectangles come back
 * to view space through the forward matrix. Word boundaries come from isSeparator, which combines
 * a fixed character list with whole Unicode blocks.
 */
package cn.norvavio.moffice.pdf.core.select;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * 页内文本选择
 */
public class PDFTextPage {

    // page text info
    private PDFPage page;
    /**
     * Handle returned by native_new and passed to every native call; native_delete in close is the
     * only place it is released.
     */
    private long nativeHandle; // native句柄
    /**
     * Taken from the page once, at construction; getRects uses it to map native page-space
     * rectangles into view coordinates.
     */
    private Matrix toViewMatrix; // 转换到屏幕坐标
    /**
     * Inverse of the page matrix; getCharIndexAtPoint maps touch points through it into page space
     * before the native hit test.
     */
    private Matrix toPageMatrix;
    /**
     * Held only by getRects, so one call's count and its indexed fetches of rectangles are not
     * interleaved with another getRects call.
     */
    private Object lock = new Object();

    // share buffer
    private float[] pointBuffer = new float[2]; // 存点的坐标

    // 分词用的分隔符
    private static final char[] WORD_SEPARATORS = { ' ', '　', '\n', '\r', '\t',
            ',', '.', '\'', '"', ';', ':', '<', '>', '?', '\\', '|', '[', '{',
            ']', '}', '`', '~', '!', '@', '#', '$', '/', '^', '&', '*', '(',
            ')', '=', '+' };

    /**
     * Filled once by the static block below; isSeparator treats a character whose Unicode block is
     * in this array as a word boundary, alongside the explicit WORD_SEPARATORS.
     */
    private static Character.UnicodeBlock[] SEPARATOR_BLOCKS = null;
    /**
     * 视为分隔符的Unicode block，API 19及以上包含更多的block
     */
    static {
        // Only when SDK_INT is at least KITKAT is the longer list referenced, with blocks such as
        // CUNEIFORM_NUMBERS_AND_PUNCTUATION and ALCHEMICAL_SYMBOLS; older devices get the shorter
        // list ending at VARIATION_SELECTORS_SUPPLEMENT.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            SEPARATOR_BLOCKS = new Character.UnicodeBlock[] {
                    Character.UnicodeBlock.IPA_EXTENSIONS,
                    Character.UnicodeBlock.SPACING_MODIFIER_LETTERS,
                    Character.UnicodeBlock.COMBINING_DIACRITICAL_MARKS,
                    Character.UnicodeBlock.GENERAL_PUNCTUATION,
                    Character.UnicodeBlock.SUPERSCRIPTS_AND_SUBSCRIPTS,
                    Character.UnicodeBlock.CURRENCY_SYMBOLS,
                    Character.UnicodeBlock.COMBINING_MARKS_FOR_SYMBOLS,
                    Character.UnicodeBlock.LETTERLIKE_SYMBOLS,
                    Character.UnicodeBlock.NUMBER_FORMS,
                    Character.UnicodeBlock.ARROWS,
                    Character.UnicodeBlock.LATIN_1_SUPPLEMENT,
                    Character.UnicodeBlock.MATHEMATICAL_OPERATORS,
                    Character.UnicodeBlock.MISCELLANEOUS_TECHNICAL,
                    Character.UnicodeBlock.CONTROL_PICTURES,
                    Character.UnicodeBlock.OPTICAL_CHARACTER_RECOGNITION,
                    Character.UnicodeBlock.ENCLOSED_ALPHANUMERICS,
                    Character.UnicodeBlock.BOX_DRAWING,
                    Character.UnicodeBlock.BLOCK_ELEMENTS,
                    Character.UnicodeBlock.GEOMETRIC_SHAPES,
                    Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS,
                    Character.UnicodeBlock.DINGBATS,
                    Character.UnicodeBlock.BRAILLE_PATTERNS,
                    Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION,
                    Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS,
                    Character.UnicodeBlock.HIGH_SURROGATES,
                    Character.UnicodeBlock.HIGH_PRIVATE_USE_SURROGATES,
                    Character.UnicodeBlock.LOW_SURROGATES,
                    Character.UnicodeBlock.PRIVATE_USE_AREA,
                    Character.UnicodeBlock.ALPHABETIC_PRESENTATION_FORMS,
                    Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A,
                    Character.UnicodeBlock.COMBINING_HALF_MARKS,
                    Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS,
                    Character.UnicodeBlock.SMALL_FORM_VARIANTS,
                    Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B,
                    Character.UnicodeBlock.SPECIALS,
                    Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS,
                    Character.UnicodeBlock.DESERET,
                    Character.UnicodeBlock.BYZANTINE_MUSICAL_SYMBOLS,
                    Character.UnicodeBlock.MUSICAL_SYMBOLS,
                    Character.UnicodeBlock.MATHEMATICAL_ALPHANUMERIC_SYMBOLS,
                    Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B,
                    Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT,
                    Character.UnicodeBlock.TAGS,
                    Character.UnicodeBlock.MISCELLANEOUS_MATHEMATICAL_SYMBOLS_A,
                    Character.UnicodeBlock.SUPPLEMENTAL_ARROWS_A,
                    Character.UnicodeBlock.SUPPLEMENTAL_ARROWS_B,
                    Character.UnicodeBlock.MISCELLANEOUS_MATHEMATICAL_SYMBOLS_B,
                    Character.UnicodeBlock.SUPPLEMENTAL_MATHEMATICAL_OPERATORS,
                    Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS,
                    Character.UnicodeBlock.VARIATION_SELECTORS,
                    Character.UnicodeBlock.SUPPLEMENTARY_PRIVATE_USE_AREA_A,
                    Character.UnicodeBlock.SUPPLEMENTARY_PRIVATE_USE_AREA_B,
                    Character.UnicodeBlock.KHMER_SYMBOLS,
                    Character.UnicodeBlock.PHONETIC_EXTENSIONS,
                    Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS_AND_ARROWS,
                    Character.UnicodeBlock.YIJING_HEXAGRAM_SYMBOLS,
                    Character.UnicodeBlock.TAI_XUAN_JING_SYMBOLS,
                    Character.UnicodeBlock.VARIATION_SELECTORS_SUPPLEMENT,
                    Character.UnicodeBlock.ANCIENT_GREEK_MUSICAL_NOTATION,
                    Character.UnicodeBlock.COMBINING_DIACRITICAL_MARKS_SUPPLEMENT,
                    Character.UnicodeBlock.MODIFIER_TONE_LETTERS,
                    Character.UnicodeBlock.SUPPLEMENTAL_PUNCTUATION,
                    Character.UnicodeBlock.VERTICAL_FORMS,
                    Character.UnicodeBlock.CUNEIFORM_NUMBERS_AND_PUNCTUATION,
                    Character.UnicodeBlock.COUNTING_ROD_NUMERALS,
                    Character.UnicodeBlock.ANCIENT_SYMBOLS,
                    Character.UnicodeBlock.PHAISTOS_DISC,
                    Character.UnicodeBlock.MAHJONG_TILES,
                    Character.UnicodeBlock.DOMINO_TILES,
                    Character.UnicodeBlock.COMMON_INDIC_NUMBER_FORMS,
                    Character.UnicodeBlock.RUMI_NUMERAL_SYMBOLS,
                    Character.UnicodeBlock.ENCLOSED_ALPHANUMERIC_SUPPLEMENT,
                    Character.UnicodeBlock.ENCLOSED_IDEOGRAPHIC_SUPPLEMENT,
                    Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS_AND_PICTOGRAPHS,
                    Character.UnicodeBlock.TRANSPORT_AND_MAP_SYMBOLS,
                    Character.UnicodeBlock.ALCHEMICAL_SYMBOLS };
        }else {
            SEPARATOR_BLOCKS = new Character.UnicodeBlock[] {
                    Character.UnicodeBlock.IPA_EXTENSIONS,
                    Character.UnicodeBlock.SPACING_MODIFIER_LETTERS,
                    Character.UnicodeBlock.COMBINING_DIACRITICAL_MARKS,
                    Character.UnicodeBlock.GENERAL_PUNCTUATION,
                    Character.UnicodeBlock.SUPERSCRIPTS_AND_SUBSCRIPTS,
                    Character.UnicodeBlock.CURRENCY_SYMBOLS,
                    Character.UnicodeBlock.COMBINING_MARKS_FOR_SYMBOLS,
                    Character.UnicodeBlock.LETTERLIKE_SYMBOLS,
                    Character.UnicodeBlock.NUMBER_FORMS,
                    Character.UnicodeBlock.ARROWS,
                    Character.UnicodeBlock.LATIN_1_SUPPLEMENT,
                    Character.UnicodeBlock.MATHEMATICAL_OPERATORS,
                    Character.UnicodeBlock.MISCELLANEOUS_TECHNICAL,
                    Character.UnicodeBlock.CONTROL_PICTURES,
                    Character.UnicodeBlock.OPTICAL_CHARACTER_RECOGNITION,
                    Character.UnicodeBlock.ENCLOSED_ALPHANUMERICS,
                    Character.UnicodeBlock.BOX_DRAWING,
                    Character.UnicodeBlock.BLOCK_ELEMENTS,
                    Character.UnicodeBlock.GEOMETRIC_SHAPES,
                    Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS,
                    Character.UnicodeBlock.DINGBATS,
                    Character.UnicodeBlock.BRAILLE_PATTERNS,
                    Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION,
                    Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS,
                    Character.UnicodeBlock.HIGH_SURROGATES,
                    Character.UnicodeBlock.HIGH_PRIVATE_USE_SURROGATES,
                    Character.UnicodeBlock.LOW_SURROGATES,
                    Character.UnicodeBlock.PRIVATE_USE_AREA,
                    Character.UnicodeBlock.ALPHABETIC_PRESENTATION_FORMS,
                    Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A,
                    Character.UnicodeBlock.COMBINING_HALF_MARKS,
                    Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS,
                    Character.UnicodeBlock.SMALL_FORM_VARIANTS,
                    Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B,
                    Character.UnicodeBlock.SPECIALS,
                    Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS,
                    Character.UnicodeBlock.DESERET,
                    Character.UnicodeBlock.BYZANTINE_MUSICAL_SYMBOLS,
                    Character.UnicodeBlock.MUSICAL_SYMBOLS,
                    Character.UnicodeBlock.MATHEMATICAL_ALPHANUMERIC_SYMBOLS,
                    Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B,
                    Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT,
                    Character.UnicodeBlock.TAGS,
                    Character.UnicodeBlock.MISCELLANEOUS_MATHEMATICAL_SYMBOLS_A,
                    Character.UnicodeBlock.SUPPLEMENTAL_ARROWS_A,
                    Character.UnicodeBlock.SUPPLEMENTAL_ARROWS_B,
                    Character.UnicodeBlock.MISCELLANEOUS_MATHEMATICAL_SYMBOLS_B,
                    Character.UnicodeBlock.SUPPLEMENTAL_MATHEMATICAL_OPERATORS,
                    Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS,
                    Character.UnicodeBlock.VARIATION_SELECTORS,
                    Character.UnicodeBlock.SUPPLEMENTARY_PRIVATE_USE_AREA_A,
                    Character.UnicodeBlock.SUPPLEMENTARY_PRIVATE_USE_AREA_B,
                    Character.UnicodeBlock.KHMER_SYMBOLS,
                    Character.UnicodeBlock.PHONETIC_EXTENSIONS,
                    Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS_AND_ARROWS,
                    Character.UnicodeBlock.YIJING_HEXAGRAM_SYMBOLS,
                    Character.UnicodeBlock.TAI_XUAN_JING_SYMBOLS,
                    Character.UnicodeBlock.VARIATION_SELECTORS_SUPPLEMENT};
        }
    }

    /**
     * @param page
     *            需要被提取text的PDF页面
     */
    public PDFTextPage(PDFPage page) {
        this.page = page;
        // close toggles this same flag value, so each constructed instance should be paired with
        // exactly one close.
        this.page.setFlag(16);
        this.page.startLoadingTask(true);

        // The flag is set and loading is requested before the native text handle is created from
        // the page's handle; the handle then stays in use until close.
        nativeHandle = native_new(this.page.getNativeHandle());
        toViewMatrix = this.page.getMatrix();
        toPageMatrix = this.page.getInvertedMatrix();
    }

    /**
     * Returns true when the character at charIndex counts as a word boundary: first by exact match
     * against WORD_SEPARATORS, then by Unicode block. A negative code from native_getUnicode is
     * treated as not a separator, so such a character is absorbed into the surrounding word.
     */
    private boolean isSeparator(int charIndex) {
        int unicode = native_getUnicode(nativeHandle, charIndex);
        if (unicode < 0) {
            return false;
        }

        for (int i = 0; i < WORD_SEPARATORS.length; i++) {
            if (unicode == WORD_SEPARATORS[i]) {
                return true;
            }
        }

        // The block check covers whole ranges at once, e.g. any character of
        // CJK_SYMBOLS_AND_PUNCTUATION or LATIN_1_SUPPLEMENT; a code point that belongs to no block
        // yields null and matches no entry.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(unicode);
        for (int i = 0; i < SEPARATOR_BLOCKS.length; i++) {
            if (block == SEPARATOR_BLOCKS[i]) {
                return true;
            }
        }

        return false;
    }

    // 在页面坐标的矩形内查找字符范围，outRange输出开始下标和字符数
    public int getCharRangeIndex(float leftX, float topY, float rightX, float bottomY,
                          int[] outRange) {
        // Coordinates must already be in page space, as PdfTextSelector maps them with the
        // inverted matrix first; outRange receives a start index and a character count, and
        // callers treat a return value above zero as success.
        return native_getCharRangeIndex(nativeHandle, leftX, topY, rightX,
                                        bottomY, outRange);
    }

    /**
     *
     * @param viewX
     *            当前页面触点的坐标-在屏幕上的绝对坐标
     * @param viewY
     *            当前页面触点的坐标-在屏幕上的绝对坐标
     * @return 该点对应的字符下标，找不到时小于0
     */
    public int getCharIndexAtPoint(float viewX, float viewY, boolean useTolerance) {
        // pointBuffer is shared instance state without its own lock; PdfTextSelector reaches this
        // method only from its synchronized methods.
        pointBuffer[0] = viewX;
        pointBuffer[1] = viewY;
        toPageMatrix.mapPoints(pointBuffer); // 转换到页面坐标系

        // With useTolerance the page's right and bottom extents are passed as the allowed x and y
        // error, otherwise 0 and 10; a negative result means no character lies at the point.
        return native_getCPAtPoint(nativeHandle, pointBuffer[0],
                                   pointBuffer[1], useTolerance ? page.getPageRight()
                                   : 0, useTolerance ? page.getPageBottom() : 10);
    }

    public void close() {
        // After this the handle is stale; PdfTextSelector drops its reference immediately after
        // every close.
        native_delete(nativeHandle);

        // Toggles the same flag value the constructor set.
        page.toggleFlag(16);
    }

    /*
     * 获取字符范围对应的矩形，已转换为View上的坐标
     */
    public RectF[] getRects(int startCharIndex, int charCounts) {
        // native_getRect is indexed 0 to rectCount-1 against the count just taken, so both calls
        // run under the same lock.
        synchronized (lock) {
            int rectCount = native_countRects(nativeHandle, startCharIndex,
                                              charCounts);
            RectF[] rects = new RectF[rectCount];
            for (int i = 0; i < rectCount; i++) {
                rects[i] = new RectF();
                native_getRect(nativeHandle, i, rects[i]);
                // Native rectangles arrive in page space; mapRect turns each into view
                // coordinates, giving its axis-aligned bounds if the matrix rotates.
                toViewMatrix.mapRect(rects[i]);
            }
            return rects;
        }
    }

    public int getPageIndex() {
        // PdfTextSelector compares this against the requested page to decide whether its cached
        // text page can be reused.
        return page.getPageNumber();
    }

    public String getText(int startCharIndex, int lastCharIndex) {
        // Both indices go straight to the native layer; PdfTextSelector passes the indices of its
        // start and end positions.
        return native_getText(nativeHandle, startCharIndex, lastCharIndex);
    }

    // 根据触点坐标找到以分隔符为界限的单词范围（用来实现双击选择字符串）
    public int[] getWordRangeAtPoint(float viewX, float viewY, boolean useTolerance) {
        // Result is a half-open range {start, end} of character indices, or null when no character
        // is under the point.
        int charIndex = getCharIndexAtPoint(viewX, viewY, useTolerance);
        if (charIndex < 0) {
            return null;
        }

        // 确定开始、结束的range开区间
        int start, end;
        end = charIndex + 1;

        // A tap on a separator selects only that character: tapping the space at index 2 of "ab
        // cd" gives {2, 3}.
        if (isSeparator(charIndex)) {
            return new int[] { charIndex, end };
        }

        // Scans outward from the tapped character: for "ab cd" tapped at index 3, the backward
        // loop stops at the space at 2 and the forward loop runs up to the character count 5,
        // giving {3, 5}.
        int totalCharCount = native_getCharCount(nativeHandle);

        // 向前查找开始分隔符
        for (start = charIndex; start >= 0; start--) {
            if (isSeparator(start)) {
                break;
            }
        }

        // 确定结束分隔符
        for (; end < totalCharCount; end++)
            if (isSeparator(end)) {
                break;
            }

        // start stops on the separator found, or at -1 if the scan passed index 0, hence the +1;
        // end stops on the next separator or at the character count, and is exclusive.
        return new int[] { start + 1, end };
    }

    public PDFPage getPage() {
        return page;
    }

    // --------------------native method--------------------
    private native long native_new(long ref);
    private native void native_delete(long handle);
    private native int native_countRects(long handle, int startCharIndex, int charCounts);
    private native void native_getRect(long handle, int rectIndex, RectF outRect);
    private native String native_getText(long handle, int startIndex, int endIndex);
    /**
     * errX and errY receive the tolerance values chosen in getCharIndexAtPoint.
     */
    private native int native_getCPAtPoint(long handle, float x, float y, float errX, float errY);
    private native int native_getCharCount(long handle);
    private native int native_getUnicode(long handle, int charIndex);
    /**
     * outRange must hold at least two ints, the start index and the character count, as
     * getRangeInRect in PdfTextSelector reads them.
     */
    private native int native_getCharRangeIndex(long handle, float leftX, float topY, float rightX, float bottomY, int[] outRange);
    // --------------------native method--------------------
}
