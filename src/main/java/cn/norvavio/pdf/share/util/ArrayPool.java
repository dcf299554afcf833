/*
 * Sizing helpers for growable arrays, plus a small shared cache of zero-length arrays keyed by
 * component type.
 */
package cn.norvavio.pdf.share.util;

import java.lang.reflect.Array;

public class ArrayPool {
    private static Object[] EMPTY_ARRAY = new Object[0];
    private static Object[] arrayCache = new Object[73];

    public static int idealByteArraySize(int need) {
        // Picks the smallest value of the form 2^i − 12 that fits: need 20 gives 20, and need 21
        // gives 52. idealArraySize scales this by four, so 6 elements become 13.
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        return need;
    }

    public static <T> T[] getEmptyArray(Class<T> kind) {
        if (kind == Object.class) {
            return (T[]) EMPTY_ARRAY;
        } else {
            // The slot comes from the class's identity hash; an array of a different type already
            // in the slot is replaced, so a later call for that type may get a new empty array.
            int bucket = (System.identityHashCode(kind) / 8 & Integer.MAX_VALUE) % arrayCache.length;
            Object cache = arrayCache[bucket];
            if (cache == null || cache.getClass().getComponentType() != kind) {
                cache = Array.newInstance(kind, 0);
                arrayCache[bucket] = cache;
            }
            return (T[]) cache;
        }
    }

    public static int idealArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }
}
