/*
 * Creates either a plain or an HMAC signer around a key.
 */
package app.signing;

public interface SignerFactory
{
    Signer createPlainSigner(String key);

    Signer createHmacSigner(String key);
}
