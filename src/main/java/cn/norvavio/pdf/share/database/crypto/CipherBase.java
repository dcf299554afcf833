/*
 * Wraps each subclass's raw encrypt and decrypt step so callers get a String back instead of
 * checked exceptions. The key is validated once, in the constructor, before any subclass uses it.
 */
package cn.norvavio.pdf.share.database.crypto;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class CipherBase {
    protected String key;

    CipherBase(String key) {
        this.key = key;
        // Accepts keys of 8 to 32 characters inclusive; a null, empty or out-of-range key throws
        // during construction, so no cipher object exists with such a key.
        if (TextUtils.isEmpty(key) || key.length() < 8 || key.length() > 32) {
            throw new RuntimeException("The private key is error, Key is " + (key == null ? "null" : key));
        }
    }

    /**
     * Returns an empty string both for null or empty input and for any exception from doDecrypt,
     * so callers cannot tell a failure from empty content; encrypt works the same way.
     */
    public String decrypt(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                return doDecrypt(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String encrypt(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                return doEncrypt(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    protected abstract String doDecrypt(String content) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    protected abstract String doEncrypt(String content) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
