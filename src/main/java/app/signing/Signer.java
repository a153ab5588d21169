/*
 * Contract every signer keeps: a support check, loading and wrapping keys under an alias, signing
 * text and verifying bytes.
 */
package app.signing;

import android.content.Context;

public interface Signer
{
    boolean isSupported();

    byte[] loadKey(Context context, String alias);

    byte[] wrapKey(Context context, String alias, String kekAlgorithm, byte[] key);

    String sign(Context context, String alias, String wrappedKey, String content);

    boolean verify(Context context, String alias, byte[] content);
}
