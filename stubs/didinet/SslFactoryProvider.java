package didinet;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in for the network SDK's SSL set-up (didinet, not served; the tree holds nothing of it):
 * socket factories and trust managers over the platform's trusted roots. The SDK's own root
 * certificates are not here, so the "certificate" pair trusts the same roots as the default pair.
 */
public final class SslFactoryProvider {

    private static SslFactoryProvider sInstance;

    private final X509TrustManager trustManager;
    private final SSLSocketFactory socketFactory;

    private SslFactoryProvider() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{found}, null);
            trustManager = found;
            socketFactory = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized SslFactoryProvider getInstance() {
        if (sInstance == null) {
            sInstance = new SslFactoryProvider();
        }
        return sInstance;
    }

    public SSLSocketFactory getDefaultSocketFactory() {
        return socketFactory;
    }

    public X509TrustManager getDefaultTrustManager() {
        return trustManager;
    }

    public SSLSocketFactory getCertificateSocketFactory() {
        return socketFactory;
    }

    public X509TrustManager getCertificateTrustManager() {
        return trustManager;
    }
}
