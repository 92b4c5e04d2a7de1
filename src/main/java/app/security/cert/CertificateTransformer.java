package app.security.cert;

import java.security.cert.X509Certificate;

/**
 * Maps one X.509 certificate to another, possibly the same instance.
 */
public interface CertificateTransformer
{
    /**
     * Transforms an x509 certificate.
     *
     * @param x509Certificate certificate to transform
     * @return transformed certificate
     */
    X509Certificate transform(X509Certificate x509Certificate);
}
