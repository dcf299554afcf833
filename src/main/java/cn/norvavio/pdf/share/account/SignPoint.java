/*
 * Holds one float, value, copied from the constructor's signLevel argument.
 */
package cn.norvavio.pdf.share.account;

public class SignPoint {

    public SignPoint(int paintSize, int dotCount, float signLevel, int maxDot, float dot_min, float dot_max, float levelGap) {
        value = signLevel;
    }

    public float value;
}
