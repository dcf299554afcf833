/*
 * Integer bit-flag constants: zero for none, single bits 8 and 32.
 */
package cn.norvavio.pdf.user;

public class UserFlags {
    public static final int FLAG_NONE = 0;
    public static final int FLAG_EIGHT = 1 << 3;
    public static final int FLAG_THIRTY_TWO = 1 << 5;
}
