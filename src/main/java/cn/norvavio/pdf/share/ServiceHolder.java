/*
 * Holds one SignPoint in a static field, which stays null until setService stores one.
 */
package cn.norvavio.pdf.share;

import cn.norvavio.pdf.share.account.SignPoint;

public class ServiceHolder {
    private static SignPoint service = null;

    public ServiceHolder() {
    }

    public static SignPoint getService() {
        return service;
    }

    public static void noOp(Object value) {
    }

    public static void setService(SignPoint value) {
        service = value;
    }
}
