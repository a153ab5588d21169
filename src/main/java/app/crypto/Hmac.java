/*
 * Computes HMAC-SHA1 with the platform Mac and renders the digest as lowercase hex, two digits per
 * byte, so the 20-byte digest becomes 40 characters.
 */
package app.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Hmac
{
    /// Lowercase hex of the HMAC-SHA1 of data under key.
    public static String hmacSha1(byte[] key, byte[] data)
    {
        try
        {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            // %02x on a negative byte prints its unsigned value, so -1 gives ff rather than a
            // minus sign.
            for (byte b : mac.doFinal(data))
                hex.append(String.format("%02x", b));
            return hex.toString();
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
