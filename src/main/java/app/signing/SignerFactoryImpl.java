/*
 * Builds a new signer on each call: a DefaultSigner for plain keys and an HmacSigner for HMAC
 * keys.
 */
package app.signing;

final class SignerFactoryImpl implements SignerFactory
{
    @Override
    public Signer createPlainSigner(String key)
    {
        return new DefaultSigner(key);
    }

    @Override
    public Signer createHmacSigner(String key)
    {
        return new HmacSigner(key);
    }
}
