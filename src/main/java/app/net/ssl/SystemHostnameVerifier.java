/*
 * Hostname checks go to HttpsURLConnection's default verifier, which is fetched on every call, so
 * replacing that default also changes this class's answers. INSTANCE offers one shared object.
 */
package app.net.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SystemHostnameVerifier implements HostnameVerifier {
    public static final SystemHostnameVerifier INSTANCE = new SystemHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Delegates to the platform's default hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
