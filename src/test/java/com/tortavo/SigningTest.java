/*
 * Checks the signers from the registered factory. The HMAC signer gives hex HMAC-SHA1 for the
 * HMAC_SHA1 alias, in any case, and null for other aliases or an empty key. The plain signer
 * returns the content unless its key is null.
 */
package com.tortavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.signing.SignerFactory;
import app.signing.SignerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    private final SignerFactory factory = SignerRegistry.getFactory();

    @Test
    public void hmacSignerGivesHmacSha1OfTheContent() {
        // RFC 2202, test case 2; the alias matches ignoring case.
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79",
                factory.createHmacSigner("Jefe").sign(null, "hmac_sha1", null, "what do ya want for nothing?"));
    }

    @Test
    public void hmacSignerRefusesOtherAlgorithmsAndEmptyKeys() {
        // Another algorithm name gives null, not a different digest.
        assertNull(factory.createHmacSigner("Jefe").sign(null, "HMAC_SHA256", null, "text"));
        assertNull(factory.createHmacSigner("").sign(null, "HMAC_SHA1", null, "text"));
    }

    @Test
    public void plainSignerGivesTheContentBack() {
        assertEquals("text", factory.createPlainSigner("Jefe").sign(null, "HMAC_SHA1", null, "text"));
        // A null key gives null even for the same content.
        assertNull(factory.createPlainSigner(null).sign(null, "HMAC_SHA1", null, "text"));
    }
}
