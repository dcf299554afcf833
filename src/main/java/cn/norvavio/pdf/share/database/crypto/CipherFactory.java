/*
 * Provides cipher instances from a single lazily created factory, guarded by double-checked
 * locking on a volatile field. The cache keeps at most one cipher per method name, held by soft
 * references that the garbage collector may clear. An entry is rebuilt when it is gone or was
 * built for another key.
 */
package cn.norvavio.pdf.share.database.crypto;

import cn.norvavio.pdf.share.util.ObjectUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class CipherFactory {
    private static volatile CipherFactory instance;
    private Map<String, SoftReference<CipherBase>> cache;
    private CipherFactory() {
        cache = new HashMap<>();
    }
    public static CipherFactory getInstance() {
        if (instance == null) {
            synchronized (CipherFactory.class) {
                if (instance == null) {
                    instance = new CipherFactory();
                }
            }
        }
        return instance;
    }

    public CipherBase getCipher(String method) {
        return getCipher(method, "REPLACE_WITH_32_CHARACTER_KEY_!!");
    }

    public CipherBase getCipher(String method, String key) {
        CipherBase base = ObjectUtil.getReferent(cache.get(method));
        // For example, requesting AES with key A and then with key B builds a new AesCipher and
        // replaces A's entry, so alternating keys rebuilds on every call.
        if (base == null || !Objects.equals(base.key, key)) {
            if ("AES".equals(method)) {
                base = new AesCipher(key);
            } else if ("DES".equals(method)) {
                base = new DesCipher(key);
            } else {
                throw new RuntimeException("The method is error: " + method);
            }
            cache.put(method, new SoftReference<>(base));
        }
        base.key = key;
        return base;
    }
}
