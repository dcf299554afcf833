/*
 * Holds an integer resource identifier for the app name. The private constructor prevents
 * instances.
 */
package cn.pelveno;

public final class R$string {
    public static final int app_name = 2131689835;

    private R$string() {
    }
}
