/*
 * Sends form-encoded POST requests through a shared RPC client and tells whether any network is
 * connected. init must run before post, because post derives a fresh client from the stored
 * rpcClient on every call. That client gets both timeouts, a URL interceptor and an SSL socket
 * factory, then runs the request synchronously. post returns the status and body in a Response2,
 * and any failure, including a missing init, reaches the caller as an IOException.
 */
package com.didichuxing.bigdata.dp.locsdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

public class HttpRpcHelper {

    /**
     * Set only by init. If post runs first, calling newBuilder on null throws a
     * NullPointerException, which post turns into an IOException.
     */
    private static HttpRpcClient rpcClient;
    /**
     * Used as both the connect and the read timeout, so a request can wait up to 10 s to connect
     * and another 10 s per read.
     */
    private static int timeoutMillis = 10000;

    /**
     * post either fills both fields or throws, so a returned instance always carries the real
     * status and body text.
     */
    public static class Response2 {
        public int status = 0;
        public String body = null;
    }

    public static void init(Context context) {
        rpcClient = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("http");
    }

    /**
     * 以gzip编码的表单数据发送POST请求，返回状态码和响应内容
     */
    public static Response2 post(String url, byte[] data) throws IOException {
        HttpRpcResponse response;
        try {
            HttpBody body = HttpBody.newInstance(MimeType.parse("application/x-www-form-urlencoded"), data);
            // The headers declare gzip content, but nothing here compresses data, so callers must
            // pass bytes that are already encoded that way.
            HttpRpcRequest request = new HttpRpcRequest.Builder().setUrl(url).setMethod(HttpMethod.POST, body).addHeader("Content-Encoding", "gzip").addHeader("Encode-Version", "1.0").build();
            HttpRpcClient.Builder builder = rpcClient.newBuilder();
            builder.setConnectTimeout(timeoutMillis).setReadTimeout(timeoutMillis);
            builder.addInterceptor(new UrlRpcInterceptorV2());
            // Non-success HTTP statuses do not throw here; they come back in status for the caller
            // to check.
            response = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(builder).build().newRpc(request).execute();
            Response2 response2 = new Response2();
            response2.status = response.getStatus();
            HttpEntity entity = response.getEntity();
            try {
                response2.body = new StringDeserializer().deserialize(entity.getContent());
            } finally {
                // The entity is closed once its content has been read, or if reading fails.
                entity.close();
            }
            return response2;
        } catch (Throwable t) {
            // Catching Throwable folds runtime exceptions and Errors into the single IOException
            // type that callers handle.
            throw new IOException(t);
        }
    }


    /**
     * 判断是否有处于已连接状态的网络
     */
    public static boolean isNetworkConnected(Context context) {
        // Any exception from the system service yields false. A null manager, a null array or no
        // CONNECTED entry also give false; the loop returns true at the first connected network.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] netWorkInfo = cm.getAllNetworkInfo();
                if (netWorkInfo != null){
                    for (int i = 0; i < netWorkInfo.length; i++) {
                        if (netWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
