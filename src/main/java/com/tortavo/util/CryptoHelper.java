/*
 * Decrypts hex-encoded AES ciphertext into text, using a key kept in a static field that every
 * caller shares. getInstance lazily creates the single instance. loadKey rebuilds the key from
 * thirteen string entries in a private preferences file and returns the instance, so callers can
 * chain loadKey(context).decrypt(value). decrypt uses whatever key the field holds at that moment,
 * so until loadKey runs it uses the field's initial value.
 */
package com.tortavo.util;

import android.content.Context;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

    /**
     * Static, so a loadKey call through any reference replaces the key for every later decrypt
     * call.
     */
    private static String key = "YOUR_AES_KEY_HERE";
    private static volatile CryptoHelper instance;

    private CryptoHelper() {
    }

    public static CryptoHelper getInstance() {
        // Double-checked locking: the volatile field makes sure a second thread sees a fully built
        // instance, and the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (CryptoHelper.class) {
                if (instance == null) {
                    instance = new CryptoHelper();
                }
            }
        }
        return instance;
    }

    public CryptoHelper loadKey(Context context) {
        // Reset first so repeated calls don't keep growing the key. A missing entry appends "", so
        // the result can be shorter than intended; AES accepts only 16, 24 or 32 key bytes.
        key = "";
        key += context.getSharedPreferences("encry", Context.MODE_PRIVATE).getString("char1", "");
        key += context.getSharedPreferences("encry", Context.MODE_PRIVATE).getString("char2", "");
        key += context.getSharedPreferences("encry", Context.MODE_PRIVATE).getString("char3", "");
        key += context.getSharedPreferences("encry", Context.MODE_PRIVATE).getString("char4", "");
        key += context.getSharedPreferences("encry", Context.MODE_PRIVATE).getString("char5", "");
        key += context.getSharedPreferences("encry", Context.MODE_PRIVATE).getString("char6", "");
        key += context.getSharedPreferences("encry", Context.MODE_PRIVATE).getString("char7", "");
        key += context.getSharedPreferences("encry", Context.MODE_PRIVATE).getString("char8", "");
        key += context.getSharedPreferences("encry", Context.MODE_PRIVATE).getString("char9", "");
        key += context.getSharedPreferences("encry", Context.MODE_PRIVATE).getString("char10", "");
        key += context.getSharedPreferences("encry", Context.MODE_PRIVATE).getString("char11", "");
        key += context.getSharedPreferences("encry", Context.MODE_PRIVATE).getString("char12", "");
        key += context.getSharedPreferences("encry", Context.MODE_PRIVATE).getString("char13", "");

        // Returns the shared static instance rather than this; it is null if getInstance was never
        // called.
        return instance;
    }


    public String decrypt(String value) {
        byte[] decrypted = null;
        try {
            // key.getBytes() uses the platform default charset, so the key bytes are the UTF-8
            // bytes of the concatenated entries on Android.
            SecretKeySpec skeyspec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);
            decrypted = cipher.doFinal(hexToBytes(value));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Any failure returns "", including a wrong key length, bad padding or a non-hex
        // character. Callers cannot tell a failure apart from an empty plaintext.
        return decrypted == null ? "" : new String(decrypted);

    }

    public byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            // Each hex digit is parsed on its own, so each value fits a byte (0 to 15). For
            // example, "a3" gives high 10 and low 3, and (10<<4)|3 = 163 is stored as byte -93. An
            // odd final character is dropped.
            byte high = Byte.parseByte(hex.substring(2 * i, 2 * i + 1), 16);
            byte low = Byte.parseByte(hex.substring(2 * i + 1, 2 * i + 2), 16);
            int value = ((high << 4) | low);
            bytes[i] = (byte) value;
        }
        return bytes;
    }

}
