/*
 * Builds the OkHttp client and wraps it in Retrofit. createClient sets a 15-second connect
 * timeout, lets the caller's HttpClientConfigurer adjust the builder, and then adds debug-only
 * interceptors and the TLS restriction. createRetrofit attaches the finished client to a base URL
 * together with RxJava2 call adaptation and scalar and Gson converters.
 */
package com.cynolio.droid.net.client;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import timber.log.Timber;

public class HttpClientFactory {

    public static OkHttpClient createClient(boolean isRelease,
                                            HttpClientConfigurer configurer) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);

        // The configurer runs before the debug additions, so interceptors it adds sit ahead of the
        // logging interceptor, and any connectionSpecs it sets is replaced when isRelease is
        // false.
        if (configurer != null) {
            configurer.configure(builder);
        }

        // stetho & log
        if (!isRelease) {
            // As a network interceptor, Stetho sees each request as sent on the wire, after
            // redirects and with the headers OkHttp adds.
            builder.addNetworkInterceptor(new StethoInterceptor());
            HttpLoggingInterceptor loggingInterceptor =
                    new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            Timber.tag("HttpLogging").d(message);
                        }
                    });
            // BODY level logs the headers and full bodies of every request and response through
            // Timber under the HttpLogging tag.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
            builder.connectionSpecs(Collections.singletonList(tlsSpec));
        }
        return builder.build();
    }

    public static Retrofit createRetrofit(String baseUrl,
                                          OkHttpClient httpClient) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit tries converters in the order they were added, so ScalarsConverterFactory
        // handles String and primitive bodies first and Gson takes every other type.
        builder.baseUrl(baseUrl)
          .client(httpClient)
          .addConverterFactory(ScalarsConverterFactory.create())
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .addConverterFactory(GsonConverterFactory.create());
        return builder.build();
    }

    /**
     * Lets callers add interceptors, timeouts or other settings to the builder before createClient
     * applies its own defaults and builds it.
     */
    public interface HttpClientConfigurer {
        void configure(OkHttpClient.Builder builder);
    }

    /**
     * Starts from COMPATIBLE_TLS and narrows it to TLS 1.2 and the listed suites; must
     * be initialized before createClient reads it.
     */
    private static ConnectionSpec tlsSpec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .supportsTlsExtensions(true)
            .tlsVersions(TlsVersion.TLS_1_2)
            .cipherSuites(
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
            )
            .build();
}
