/*
 * Builds TLS socket factories and trust managers for OkHttp clients. createSslParams turns
 * optional CA certificate streams into trust managers (createTrustManagers) and an optional BKS
 * key store into key managers (createKeyManagers), then feeds both into a TLS SSLContext. Without
 * certificates it trusts only the platform's default store. With them it uses
 * CompositeTrustManager, which asks the system store first and the custom store second. Both
 * helpers return null for missing input or after printing any failure, and createSslParams treats
 * null as "not supplied".
 */
package app.api;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * Only delegates to findX509TrustManager; CompositeTrustManager uses this name for the default
     * store.
     */
    public static X509TrustManager extractX509TrustManager(TrustManager[] trustManagers) {
        return findX509TrustManager(trustManagers);
    }

    /**
     * Returns the first X509TrustManager in array order and ignores any after it. It returns null
     * when the array is empty or holds none.
     */
    public static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        X509TrustManager defaultX509TrustManager = null;
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                defaultX509TrustManager = (X509TrustManager) trustManager;
                break;
            }
        }
        return defaultX509TrustManager;
    }

    /**
     * Trace for createSslParams(null, null, null), the call both HTTP clients make:
     * createTrustManagers sees null certificates and returns null, createKeyManagers sees a null
     * stream and returns null, so the else branch below picks the platform trust manager and the
     * context gets null key managers.
     */
    public static SslParams createSslParams(InputStream[] certificates, final InputStream bksFile, final String password) {
        SslParams sslParams = new SslParams();
        try {
            TrustManager[] trustManagers = SslUtils.createTrustManagers(certificates);
            KeyManager[] keyManagers = SslUtils.createKeyManagers(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager trustManager;
            if (trustManagers != null) {
                // Custom certificates go in as the fallback. The composite builds its own
                // default-store manager as the primary check.
                trustManager = new CompositeTrustManager(findX509TrustManager(trustManagers));
            } else {
                // Without custom certificates, use the platform's default trust store
                TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                defaultFactory.init((KeyStore) null);
                trustManager = findX509TrustManager(defaultFactory.getTrustManagers());
            }
            // The trust manager installed in the context is the same object stored in SslParams,
            // because OkHttp's sslSocketFactory(factory, trustManager) needs the pair to agree.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslParams.sslSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (NoSuchAlgorithmException e) {
            // Checked exceptions become unchecked AssertionErrors, so callers need no throws
            // clause, and a failure stops the caller rather than returning half-filled params.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Needs both the stream and the password; the same password opens the store and recovers its
     * private keys. Any failure prints its stack trace and returns null, so the context is built
     * without client keys.
     */
    public static KeyManager[] createKeyManagers(InputStream bksFile, String password) {
        if (bksFile == null || password == null) return null;
        KeyStore clientKeyStore = null;
        try {
            // BKS is the Bouncy Castle key store format, which Android supports; a JKS or PKCS12
            // file would fail to load here.
            clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(clientKeyStore, password.toCharArray());
            KeyManager[] keyManagers = kmf.getKeyManagers();
            return keyManagers;
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static TrustManager[] createTrustManagers(InputStream... certificates) {

        // A null or empty array yields null, which createSslParams reads as "use the default trust
        // store".
        if (certificates == null || certificates.length <= 0) return null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from null initializes an empty in-memory key store that the certificate
            // entries are then added to.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are the stream positions as strings; three streams become entries "0",
                // "1" and "2", so aliases never collide.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                // Each stream is closed as soon as its certificate has been parsed. IOExceptions
                // from close are ignored.
                try {
                    if (certificate != null) {
                        certificate.close();
                    }
                } catch (IOException e) {
                }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            return trustManagers;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams left open by an early failure are closed here as well.
            for (InputStream certificate : certificates) {
                try {
                    if (certificate != null) {
                        certificate.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        // Reached only when an exception was caught above, so the caller sees null, the same as
        // for no certificates.
        return null;
    }

    /**
     * 用来信任所有证书
     */
    public static class UnsafeTrustManager implements X509TrustManager {
        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {

        }

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }


    /**
     * Trust manager that accepts a server chain if either the platform store or a supplied manager
     * accepts it.
     */
    public static class CompositeTrustManager implements X509TrustManager {

        public X509TrustManager defaultTrustManager;
        public X509TrustManager fallbackTrustManager;

        /**
         * The parameter is only the fallback; the primary manager is always built from the
         * platform's default trust store.
         */
        public CompositeTrustManager(X509TrustManager fallbackTrustManager) throws KeyStoreException, NoSuchAlgorithmException {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            defaultTrustManager = extractX509TrustManager(tmf.getTrustManagers());
            this.fallbackTrustManager = fallbackTrustManager;
        }

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {

        }

        // The system trust store is tried first, then the custom certificates
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                // If the fallback also rejects the chain, its CertificateException propagates to
                // the TLS handshake, and the default store's exception is dropped.
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                fallbackTrustManager.checkServerTrusted(chain, authType);
            }

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Holder pairing the socket factory with the trust manager that built it, so callers hand both
     * to OkHttp together.
     */
    public static class SslParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }
}
