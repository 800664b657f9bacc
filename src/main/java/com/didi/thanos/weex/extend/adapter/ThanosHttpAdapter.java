/*
 * Carries Weex network requests over an RPC HTTP client. sendRequest copies headers, method and
 * body from a WXRequest into an HttpRpcRequest and enqueues it asynchronously. It then turns the
 * reply into a WXResponse for the listener and reports the request start and result to the
 * instance's APM. download instead runs a blocking GET and streams the body into a file. Both
 * derive a fresh client from the one RpcClient built in the constructor, and transport or read
 * failures surface as status and error code "-1".
 */
package com.didi.thanos.weex.extend.adapter;

import android.text.TextUtils;

import com.didi.thanos.weex.manager.ThanosManager;
import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.StreamUtils;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 引擎的网络接口库的适配器类
 */
public class ThanosHttpAdapter implements IThanosHttpAdapter {

    /**
     * Created once from ThanosManager's context, so ThanosManager must already hold a context when
     * this adapter is constructed.
     */
    final RpcClient<HttpRpcRequest, HttpRpcResponse> mClient;

    public ThanosHttpAdapter() {
        final RpcServiceFactory factory = new RpcServiceFactory(ThanosManager.getInstance().getContext());
        mClient = factory.getRpcClient("http");
    }

    @Override
    public void sendRequest(WXRequest request, final IWXHttpAdapter.OnHttpListener listener) {
        // The instance may be missing or already destroyed, and then the APM calls here and in the
        // callbacks are skipped.
        final WXSDKInstance instance = WXSDKManager.getInstance().getAllInstanceMap().get(request.instanceId);
        if (instance != null && !instance.isDestroy()) {
            instance.getApmForInstance().actionNetRequest();
        }
        final RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> builder = mClient.newBuilder();
        final HttpRpcRequest.Builder httpBuilder = new HttpRpcRequest.Builder();
        //添加Header
        addHeaders(request, httpBuilder);
        //添加Body
        addHttpBody(request, httpBuilder);
        final HttpRpcRequest rpcRequest = httpBuilder.build();
        final RpcClient<HttpRpcRequest, HttpRpcResponse> client = builder.build();
        client.newRpc(rpcRequest).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse rpcResponse) {
                final WXResponse response = new WXResponse();
                // The HTTP status is copied even for unsuccessful responses, so the listener can
                // tell, for example, a 404 apart from a transport failure.
                response.statusCode = String.valueOf(rpcResponse.getStatus());
                if (!rpcResponse.isSuccessful()) {
                    response.errorMsg = rpcResponse.getReason();
                    // For a non-successful status the body is closed unread, leaving originalData
                    // null and errorMsg set to the server's reason.
                    closeResponseBody(rpcResponse);
                } else {
                    InputStream content = null;
                    try {
                        content = rpcResponse.getEntity().getContent();
                        response.originalData = readInputStreamAsBytes(content, listener);
                    } catch (IOException e) {
                        LogUtil.log("http parse data error", e);
                        // A read error overrides the HTTP status with "-1", even though the server
                        // answered.
                        response.statusCode = "-1";
                        response.errorCode = "-1";
                        response.errorMsg = e.getMessage();
                    } finally {
                        StreamUtils.closeQuietly(content);
                    }
                }
                if (listener != null) {
                    listener.onHttpFinish(response);
                }
                if (instance != null && !instance.isDestroy()) {
                    // The result is passed as true for any response that reached onSuccess,
                    // whatever its status.
                    instance.getApmForInstance().actionNetResult(true, null);
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                final WXResponse response = new WXResponse();
                // Transport failures carry no HTTP status, so both codes are "-1"; errorMsg stays
                // null when no exception is given.
                response.statusCode = "-1";
                response.errorCode = "-1";
                if (e != null) {
                    response.errorMsg = e.getMessage();
                }
                if (listener != null) {
                    listener.onHttpFinish(response);
                }
                if (instance != null && !instance.isDestroy()) {
                    instance.getApmForInstance().actionNetResult(false, null);
                }
                LogUtil.log("request failed", e);
            }
        });
    }

    /**
     * Releases the connection's body stream for responses whose content is not read. A missing
     * entity is skipped, and an IOException from getContent is only logged.
     */
    private void closeResponseBody(HttpRpcResponse rpcResponse) {
        try {
            if (rpcResponse.getEntity() != null) {
                StreamUtils.closeQuietly(rpcResponse.getEntity().getContent());
            }
        } catch (IOException e) {
            LogUtil.log("http close error", e);
        }
    }

    /**
     * Every paramMap entry becomes a header, including the Content-Type that
     * parsePostRequestParams also reads for the body.
     */
    private void addHeaders(WXRequest request, final HttpRpcRequest.Builder httpBuilder) {
        if (request.paramMap != null) {
            for (final String key : request.paramMap.keySet()) {
                httpBuilder.addHeader(key, request.paramMap.get(key));
            }
        }
    }

    /**
     * Reads the body in 2048-byte chunks and reports the running byte total after each read. For a
     * 5000-byte body read in full chunks, progress goes 2048, 4096, 5000. A null stream gives null
     * data.
     */
    private byte[] readInputStreamAsBytes(InputStream inputStream, IWXHttpAdapter.OnHttpListener listener) throws IOException {
        if (inputStream == null) {
            return null;
        }
        final byte[] bytes = new byte[2048];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int total = 0, length = 0;
        while ((length = inputStream.read(bytes, 0, bytes.length)) != -1) {
            bos.write(bytes, 0, length);
            total += length;
            if (listener != null) {
                listener.onHttpResponseProgress(total);
            }
        }
        bos.flush();
        return bos.toByteArray();
    }

    private void addHttpBody(WXRequest request, final HttpRpcRequest.Builder httpBuilder) {
        // Method names match exactly and case-sensitively; any other value, such as "post" or
        // "DELETE", is sent as a GET without a body.
        if ("POST".equals(request.method)) {
            httpBuilder.post(request.url, parsePostRequestParams(request));
        } else if ("PUT".equals(request.method)) {
            httpBuilder.put(request.url, parsePostRequestParams(request));
        } else if ("PATCH".equals(request.method)) {
            httpBuilder.patch(request.url, parsePostRequestParams(request));
        } else {
            httpBuilder.get(request.url);
        }
    }

    private HttpBody parsePostRequestParams(WXRequest request) {
        if (request.body == null) {
            // A null body is replaced by an empty string on the request object itself, so the
            // caller's WXRequest is changed.
            request.body = "";
        }
        String contentType = null;
        if (request.paramMap != null) {
            // Only these two spellings are checked; any other casing falls through to the
            // form-urlencoded default.
            contentType = request.paramMap.get("Content-Type");
            if (TextUtils.isEmpty(contentType)) {
                contentType = request.paramMap.get("content-type");
            }
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "application/x-www-form-urlencoded";
        }
        return HttpBody.newInstance(contentType, request.body);
    }

    @Override
    public void download(String url, File targetFile) throws Exception {
        final RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> builder = mClient.newBuilder();
        final HttpRpcRequest.Builder httpBuilder = new HttpRpcRequest.Builder();
        httpBuilder.get(url);
        final HttpRpcRequest request = httpBuilder.build();
        final RpcClient<HttpRpcRequest, HttpRpcResponse> client = builder.build();
        final HttpRpcResponse response = client.newRpc(request).execute();
        if (response.isSuccessful()) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = response.getEntity().getContent();
                final byte[] buffer = new byte[4096];
                outputStream = new FileOutputStream(targetFile);
                int len = 0;
                // Copies in 4096-byte chunks until the stream reports end of input.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
    }
}
