/*
 * Implements the DES/CBC/PKCS5Padding variant of the shared cipher base, taking the initialization
 * vector from the key's first eight characters. Each call builds a new Cipher and secret key,
 * processes the whole input in one doFinal, and converts between UTF-8 text and Base64. Error
 * handling is left to CipherBase.
 */
package cn.norvavio.pdf.share.database.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class DesCipher extends CipherBase {
    private IvParameterSpec iv = null;

    DesCipher(String key) {
        super(key);
        try {
            // For an ASCII key this yields 8 bytes, the DES block size that CBC requires.
            // Multi-byte characters make it longer, and the resulting init error ends as an empty
            // string from CipherBase.
            iv = new IvParameterSpec(key.substring(0, 8).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private Cipher createCipher(boolean encrypt) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        // DESKeySpec reads only the first 8 bytes of the key, so keys that share those 8 bytes
        // produce the same DES key, even though CipherBase allows up to 32 characters.
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, secretKey, iv);
        return cipher;
    }

    @Override
    protected String doDecrypt(String content) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = createCipher(false);
        return new String(cipher.doFinal(android.util.Base64.decode(content.getBytes("UTF-8"), android.util.Base64.DEFAULT)));
    }

    @Override
    protected String doEncrypt(String content) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = createCipher(true);
        return android.util.Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), android.util.Base64.DEFAULT);
    }
}
