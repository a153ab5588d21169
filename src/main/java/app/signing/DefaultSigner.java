/*
 * A signer whose sign hands the content back as is when its key is non-empty and null otherwise;
 * every other member behaves as in HmacSigner.
 */
package app.signing;

import android.content.Context;
import android.text.TextUtils;

/**
 * Signs with no algorithm: the content comes back unchanged. Its other members answer as
 * HmacSigner's do.
 */
class DefaultSigner extends HmacSigner
{
    private String key = null;

    DefaultSigner(String key)
    {
        super(key);
        this.key = key;
    }

    /// A null or empty key yields null; alias and wrappedKey are unused.
    @Override
    public String sign(Context context, String alias, String wrappedKey, String content)
    {
        if (TextUtils.isEmpty(key) == true)
            return null;

        return content;
    }
}
