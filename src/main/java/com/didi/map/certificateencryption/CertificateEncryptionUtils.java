/*
 * Sets up an HTTP RPC client builder's TLS from a remote toggle, choosing the certificate socket
 * factory and trust manager or the default ones.
 */
package com.didi.map.certificateencryption;

import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

import didinet.SslFactoryProvider;

public class CertificateEncryptionUtils {
    static final String APPLO_NAME_DISABLE_CERTIFICATE_ENCRYPTION = "disable_certificate_encryption_toggle";

    public static HttpRpcClient.Builder addSslSocketFactoryForBuilder(HttpRpcClient.Builder builder) {
        SslFactoryProvider sslConfig = SslFactoryProvider.getInstance();
        // The toggle names the disabling of certificate encryption, so certificate mode is used
        // whenever allow() is false.
        if (!ApolloManager.getToggle(APPLO_NAME_DISABLE_CERTIFICATE_ENCRYPTION).allow()) {
            builder.setSSLSocketFactory(sslConfig.getCertificateSocketFactory(), sslConfig.getCertificateTrustManager());
        } else {
            builder.setSSLSocketFactory(sslConfig.getDefaultSocketFactory(), sslConfig.getDefaultTrustManager());
        }
        // The same builder is returned, so calls can be chained.
        return builder;
    }
}
