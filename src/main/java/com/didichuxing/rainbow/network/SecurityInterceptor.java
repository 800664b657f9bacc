/*
 * OkHttp interceptor that signs each outgoing request. It copies the body bytes, has
 * SecurityWrapper sign them together with the full URL, and sends the request with the signature
 * added as the "wsgsig" query parameter. If signing yields an empty string or throws, the failure
 * is only logged at debug level and the original request proceeds unchanged.
 */
package com.didichuxing.rainbow.network;

import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.rainbow.utils.Logger2;

import didi.com.dicommon.util.StringUtil2;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class SecurityInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Request newRequest = originRequest;

        RequestBody originRequestBody = originRequest.body();
        HttpUrl originUrl = originRequest.url();

        try {
            byte[] originParam = null;
            // A request without a body is signed with a null payload.
            if (originRequestBody != null) {
                Buffer buffer = new Buffer();
                originRequestBody.writeTo(buffer);
                originParam = buffer.readByteArray();
            }

            // Sign the URL together with the body and attach the signature as a query parameter
            byte[] sign = SecurityWrapper.prepareSign(originUrl.toString(), originParam);
            String signature = SecurityWrapper.doSign(sign);
            if (!StringUtil2.isEmpty(signature)) {
                // The signature covers the URL as it was before wsgsig is added.
                HttpUrl newUrl = originUrl.newBuilder().addQueryParameter("wsgsig", signature).build();
                newRequest = originRequest.newBuilder().url(newUrl).build();
            }
        } catch (Exception e) {
            Logger2.logDebugWithTag("SecurityInterceptor", e.toString());
        }
        return chain.proceed(newRequest);
    }
}
