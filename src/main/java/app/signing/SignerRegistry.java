/*
 * Creates a SignerFactoryImpl on the first getFactory call and returns that stored instance on
 * later calls.
 */
package app.signing;

/// SignerFactory 인스턴스를 제공한다.
public class SignerRegistry {
    private static volatile SignerFactory signerFactory;

    public static SignerFactory getFactory() {
        if (signerFactory == null) {
            signerFactory = new SignerFactoryImpl();
        }

        return signerFactory;
    }
}
