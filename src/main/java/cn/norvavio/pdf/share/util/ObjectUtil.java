/*
 * Null checks that throw NullPointerException with an optional message, a null-tolerant read of a
 * Reference, and a null-safe equality test.
 */
package cn.norvavio.pdf.share.util;

import java.lang.ref.Reference;

/**
 * 对象工具类
 */

public final class ObjectUtil {

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static <T> T requireNonNull(T obj, String s) {
        if (obj == null) {
            throw new NullPointerException(s);
        }
        return obj;
    }

    public static <T> T getReferent(Reference<T> reference) {
        // get() is called twice, so a referent cleared between the two calls yields null instead
        // of the object.
        if (reference != null && reference.get() != null) {
            return reference.get();
        }
        return null;
    }

    public static boolean objectsEqual(Object lhs, Object rhs) {
        // Two nulls count as equal; a null left side against a non-null right side does not.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));

    }

}
