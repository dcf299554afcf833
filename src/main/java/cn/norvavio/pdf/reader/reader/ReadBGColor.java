package cn.norvavio.pdf.reader.reader;

/**
 * Background colours of the read background modes: 1 white, 2 gray, 4 yellow, 8 green, 16 brown.
 */
public class ReadBGColor {

    public static int getColor(int bgMode) {
        switch (bgMode) {
            case 2:
                return 0xFFE6E6E6;
            case 4:
                return 0xFFF6EFD8;
            case 8:
                return 0xFFD9EBD4;
            case 16:
                return 0xFF3D352D;
            default:
                return 0xFFF2F2F2;
        }
    }
}
