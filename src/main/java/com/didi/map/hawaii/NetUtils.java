/*
 * Sends a byte payload by HTTP POST and returns the response body as bytes, using a shared RPC
 * client that init must create first. Each doPost derives a new client from the shared one with
 * the timeout and interceptor applied, runs the request synchronously and reads the whole entity
 * before returning.
 */
package com.didi.map.hawaii;

import android.content.Context;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

public class NetUtils {
    private static HttpRpcClient sClient;
    private static boolean isInited;
    /**
     * Used as both the connect and the read timeout of every request.
     */
    private static int sTimeout = 10 * 1000;

    public static void init(Context context) {

        sClient = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("http");
        isInited = true;
    }

    public static boolean isIsInited() {
        // True only after init ran and produced a non-null client.
        return isInited && (sClient != null);
    }

    public static byte[] doPost(String url, byte[] content) throws IOException {
        try {
            final HttpBody body = HttpBody.newInstance(MimeType.parse("application/x-www-form-urlencoded"), content);
            HttpRpcRequest request = new HttpRpcRequest.Builder()
                    .setUrl(url)
                    .setMethod(HttpMethod.POST, body)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();
            // If init was never called, sClient is null and the resulting exception is wrapped as
            // an IOException below like any other failure.
            HttpRpcClient.Builder builder = NetUtils.sClient.newBuilder();
            builder.setConnectTimeout(sTimeout).setReadTimeout(sTimeout).addInterceptor(
                    new UrlRpcInterceptorV2());
            HttpRpcClient client = builder.build();
            HttpEntity entity = client.newRpc(request).execute().getEntity();
            try {
                byte[] result = new ByteArrayDeserializer().deserialize(entity.getContent());
                return result;
            } finally {
                // The entity is closed once its content has been read, or if reading fails.
                entity.close();
            }
        } catch (Throwable e) {
            // Every failure, including runtime errors, reaches the caller as an IOException whose
            // cause is the original throwable.
            throw new IOException(e);
        }
    }
}
