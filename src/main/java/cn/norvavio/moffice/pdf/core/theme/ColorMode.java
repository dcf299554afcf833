/*
 * Lists reading color themes. Each theme carries a background, font and cursor color as ARGB ints,
 * plus an inversion flag and a bitmap id, all set only in the constructor. getBGFromMode maps
 * single-bit background mode flags to five of the themes. alpha rewrites a color's alpha through
 * an HSV round trip.
 */
package cn.norvavio.moffice.pdf.core.theme;

import android.graphics.Color;

public enum ColorMode {

    // bgColor, fontColor, cursorColor, antiColor, bmpId
    DEFAULT(0xFFFFFFFF, 0xFF333333, 0xFF0887F0, false, 0), // 默认白底黑字
    GRAY(0xFFF8F8F8, 0xFF333333, 0xFF0887F0, false, 0), //浅灰底黑字
    COWHIDE_YELLOW(0xFFFBF6E9, 0xFF66420F, 0xFFFFFFFF, false, 0), // 牛皮纸黄
    EYEPROTECTION_GREEN(0xFFD3EDDE, 0xFF3E3D3D, 0xFFFFFFFF, false, 0), // 绿豆沙
    NIGHT(0xFF313131, 0xFF9C9A9C, 0xFFFFFFFF, false, 0), // 夜间
    DARK_BROWN(0xFF685A4F, 0xFFC0A28A, 0xFFFFFFFF, false, 0), // 深褐
    BLUE_GREEN(0xFF78B4BE, 0xFF1C5963, 0xFFFFFFFF, false, 0), // 英绿
    LIGHT_BLUE(0xFFDDE7F1, 0xFF2C415D, 0xFFFFFFFF, false, 0),// 淡蓝 
    DARK_BLUE(0xFF394E6D, 0xFFA3AEBF, 0xFFFFFFFF, false, 0),// 深蓝
    LIGHT_PINK(0xFFF7D8E4, 0xFFA7556D, 0xFFFFFFFF, false, 0); // 浅粉

    /**
     * The flags are distinct powers of two (1, 2, 4, 8, 16), but getBGFromMode matches exact
     * values, so a combination such as 3 falls to DEFAULT.
     */
    public static final int BG_MODE_WHITE = 0x1;
    public static final int BG_MODE_YELLOW = 0x1 << 2;
    public static final int BG_MODE_GRAY = 0x1 << 1;
    public static final int BG_MODE_GREEN = 0x1 << 3;
    public static final int BG_MODE_NIGHT = 0x1 << 4;
    /**
     * Scratch storage that alpha reuses instead of allocating an array per call.
     */
    private float[] hsv;
    private int bgColor;
    private int fontColor;
    private int cursorColor;
    private boolean antiColor;
    private int bmpId;

    ColorMode(int bgColor, int fontColor, int cursorColor, boolean antiColor, int bmpId) {
        hsv = new float[3];
        this.bgColor = bgColor;
        this.fontColor = fontColor;
        this.cursorColor = cursorColor;
        this.antiColor = antiColor;
        this.bmpId = bmpId;
    }

    public int alpha(int alpha, int color) {
        // Converting to HSV and back with a new alpha keeps hue, saturation and value, up to
        // rounding.
        Color.colorToHSV(color, hsv);
        return Color.HSVToColor(alpha, hsv);
    }

    public boolean antiColor() {
        return this.antiColor;
    }

    public int getBackColor() {
        return this.bgColor;
    }

    public int getBmpId() {
        return this.bmpId;
    }

    public int getCursorColor() {
        return this.cursorColor;
    }

    public int getFontColor() {
        return this.fontColor;
    }

    public static ColorMode getBGFromMode(int mode) {
        switch (mode) {
            case BG_MODE_WHITE:
                return DEFAULT;
            case BG_MODE_YELLOW:
                return COWHIDE_YELLOW;
            case BG_MODE_GRAY:
                return GRAY;
            case BG_MODE_GREEN:
                return EYEPROTECTION_GREEN;
            case BG_MODE_NIGHT:
                return NIGHT;
            // Any unlisted value, including 0, returns DEFAULT, so the other five themes cannot be
            // reached through this method.
            default:
                return DEFAULT;
        }
    }

    public boolean isDefaultMode() {
        return this == DEFAULT;
    }

    public boolean isNightMode() {
        return this == NIGHT;
    }

}
