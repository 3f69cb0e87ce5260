package unnamed;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class CertificatePinner {
    /**
     * Base64.DEFAULT appends a line break, so pins must end with "\n" to match.
     */
    private static String hash(byte[] publicKey, String type) {
        try {
            MessageDigest digest = null;
            digest = MessageDigest.getInstance(type);
            digest.reset();
            return Base64.encodeToString(digest.digest(publicKey), Base64.DEFAULT);
        }
        catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
    }

    public static void checkPins(HttpsURLConnection connection, Set<String> certificatePins, Set<String> publicKeyPins) {
        try {
            // Loop through the certificates in the chain and check for pinned certificate or public key.
            Certificate[] serverCerts = connection.getServerCertificates();
            // The check passes as soon as any certificate in the chain matches either set. If both
            // sets are null, it always throws.
            for(Certificate cert : serverCerts) {
                X509Certificate x509Cert = (X509Certificate)cert;

                // Hash the certificate and compare to pinned values
                String hash = hash(x509Cert.getEncoded(), "SHA-1");

                // If certificatePins is null, only check public key.
                if (certificatePins != null && certificatePins.contains(hash)) {
                    // Found the pinned certificate.
                    return;
                }

                // hash the public key and compare
                hash = hash(x509Cert.getPublicKey().getEncoded(), "SHA-1");

                // If publicKeyPins is null, only check certificate.
                if (publicKeyPins != null && publicKeyPins.contains(hash)) {
                    // Found the pinned public key.
                    return;
                }
            }

            throw new CertificateException("Unable to find valid certificate or public key.");
        }
        catch(Exception e) {
            // The checked CertificateException reaches callers unchanged, even though no throws
            // clause declares it.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the given exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original object is thrown. The RuntimeException return type
        // only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
