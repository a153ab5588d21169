/*
 * Produces HMAC-SHA1 signatures of text with a key fixed at construction. sign returns null rather
 * than a signature when that key is null or empty, or when the alias is not HMAC_SHA1. Key loading
 * and wrapping return null, and verify returns false.
 */
package app.signing;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.Hmac;

class HmacSigner implements Signer
{
    private String key = null;

    HmacSigner(String key)
    {
        this.key = key;
    }

    @Override
    public boolean isSupported()
    {
        return true;
    }

    @Override
    public byte[] loadKey(Context context, String alias)
    {
        return null;
    }

    @Override
    public byte[] wrapKey(Context context, String alias, String kekAlgorithm, byte[] key)
    {
        return null;
    }

    /// Only HMAC_SHA1 is supported; any other algorithm yields null.
    @Override
    public String sign(Context context, String alias, String wrappedKey, String content)
    {
        if (TextUtils.isEmpty(key) == true)
            return null;

        // The comparison ignores case, so hmac_sha1 also passes.
        if ("HMAC_SHA1".equalsIgnoreCase(alias) == false)
            return null;

        return Hmac.hmacSha1(key.getBytes(), content.getBytes());
    }

    @Override
    public boolean verify(Context context, String alias, byte[] content)
    {
        return false;
    }
}
