package cn.norvavio.pdf.pay;

/**
 * Ids of this module's bindable properties, as its bindings notify them: ALL is the whole object.
 */
public class PayConstants {
    public static final int ALL = 0;
    public static final int PLAN = 1;
    public static final int VM = 2;
}
