/*
 * Sends synchronous HTTP POST and GET requests through one shared HttpRpcClient, which init
 * creates from an RpcServiceFactory built on the given context. init has to run before doPost or
 * doGet, because both call sClient.newBuilder() and sClient stays null until then. isInited lets
 * callers check whether that has happened.
 */
package com.didi.map.sdk.sharetrack.common;

import android.content.Context;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class NetUtils {
    /**
     * volatile, so a flag that init sets on one thread is visible to readers on other threads.
     */
    private static volatile boolean inited = false;
    private static HttpRpcClient sClient;

    public static boolean isInited() {
        return inited;
    }

    public static void init(Context context){
        sClient = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("http");
        inited = true;
    }


    /**
     * 同步发送post请求. 注意: 同步方法不能在主线程中执行.
     * @param url
     * @param request
     * @return
     * @throws Exception
     */
    public static byte[] doPost(String url, byte[] request) throws Exception {
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        builder.setUrl(url).setMethod(HttpMethod.POST, HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, request));
        // Each call derives a new client from sClient, with CertificateEncryptionUtils adding its
        // SSL socket factory, and execute() blocks for the response. Nothing here catches
        // exceptions, so any failure while building or executing reaches the caller.
        HttpRpcResponse rpcResponse = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(sClient.newBuilder()).
                build().newRpc(builder.build()).execute();
       // A response without an entity yields null rather than an empty array, so callers must
       // check for null.
       return rpcResponse.getEntity()!=null?new ByteArrayDeserializer().deserialize(rpcResponse.getEntity().getContent()):null;
    }

    public static byte[] doGet(String url) throws Exception {
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        // A GET carries no body, hence the null HttpBody.
        builder.setUrl(url).setMethod(HttpMethod.GET, null);
        HttpRpcResponse rpcResponse = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(sClient.newBuilder()).
                build().newRpc(builder.build()).execute();
        return rpcResponse.getEntity()!=null?new ByteArrayDeserializer().deserialize(rpcResponse.getEntity().getContent()):null;

    }
}
