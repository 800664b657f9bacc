/*
 * Adds a wsgsig header computed by SecurityWrapper over the request URL and a copy of its body,
 * when the remote toggle dchat_wsg_enable allows it and the URL contains none of the exempt
 * substrings from the toggle's experiment. The body is captured by writing it into a sink, either
 * a plain Buffer or, when the use_fixed_sink parameter is non-zero, a FixedSizeSink capped at 4096
 * bytes. A reflective proxy around that sink logs each call. A failure while signing leaves the
 * request unsigned.
 */
package com.didichuxing.rainbow.dim.net;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.didi.comlab.horcrux.core.util.GsonSingleton;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.apollo.sdk.ApolloToggle;
import com.didichuxing.rainbow.utils.Logger2;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ByteString;
import okio.Source;
import okio.Timeout;

@SuppressLint("LogNotTimber")
@Keep
public class SignInterceptor implements Interceptor {

    private static final String TAG = "Sign";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Any failure while signing is logged and the request goes out unsigned instead of failing
        // the call; the call itself goes out once, and its own failure is the caller's.
        Request request = chain.request();
        try {
            request = addSignature(chain);
        } catch (Exception e) {
            Logger2.logDebugWithTag(TAG, "intercept.error: " + e.toString());
        }
        return chain.proceed(request);
    }

    /**
     * The request signed; when the toggle is off, or the URL is exempt, the request unchanged.
     */
    private Request addSignature(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // The toggle and its experiment parameters are read on every request.
        ApolloToggle toggle = ApolloManager.getToggle("dchat_wsg_enable", true);
        if (toggle.isAllowed()) {
            // The exempt parameter is JSON such as {"urls":["/ping"]}; empty or malformed text
            // falls back to DEFAULT, whose list is empty, so nothing is exempt.
            List<String> exemptUrls = fromJson(toggle.getExperiment().getParam("exempt", ""), ExemptUrls.DEFAULT).getUrls();
            String url = originalRequest.url().toString();
            for (String exemptUrl : exemptUrls) {
                if (url.contains(exemptUrl)) {
                    return originalRequest;
                }
            }

            // Stays null for bodiless requests such as GET and is passed to prepareSign as null.
            byte[] postBody = null;
            RequestBody requestBody = originalRequest.body();
            if (requestBody != null) {
                // Used only in the log line; it can be -1 when the body does not know its size.
                long length = requestBody.contentLength();
                // Any non-zero value selects the capped sink; the default 0 captures the full
                // body.
                boolean useFixedSizeSink = toggle.getExperiment().getParam("use_fixed_sink", 0) != 0;
                BufferedSink bodySink;
                Buffer outSink;
                if (useFixedSizeSink) {
                    bodySink = new FixedSizeSink(4096);
                    // Bytes are read back from the inner buffer, not from the sink object itself.
                    outSink = ((FixedSizeSink) bodySink).buffer;
                } else {
                    Buffer buffer = new Buffer();
                    bodySink = buffer;
                    outSink = buffer;
                }
                // The body is written here and again when the request is sent, so it must support
                // being written more than once. The BufferedSink methods that writeTo chooses are
                // the calls the proxy logs.
                requestBody.writeTo(createSinkProxy(bodySink));
                // readByteArray drains everything the capture buffer holds; with FixedSizeSink
                // that is limited only for bytes that arrived through its capped write methods.
                postBody = outSink.readByteArray();
                Logger2.logDebugWithTag(TAG, String.format(Locale.US,
                        "SignInterceptor.length=%d, use=%b, result=%d",
                        length, useFixedSizeSink, postBody.length));
            }

            Request.Builder builder = originalRequest.newBuilder();
            // Because this interceptor is added last, the signed URL already includes the common
            // query parameters and the rewritten host.
            byte[] prepared = SecurityWrapper.prepareSign(url, postBody);
            String sign = SecurityWrapper.doSign(prepared);
            // A null or empty signature adds no header, and the request goes out unsigned.
            if (!TextUtils.isEmpty(sign)) {
                builder.addHeader("wsgsig", sign);
            }

            originalRequest = builder.build();
        }
        return originalRequest;
    }

    /**
     * Wraps sink in a dynamic proxy that logs each method name with its argument types, e.g.
     * write(byte[],Integer,Integer,), then forwards the call to sink unchanged.
     */
    private BufferedSink createSinkProxy(final BufferedSink sink) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                StringBuilder sb = new StringBuilder(method.getName());
                sb.append("(");
                if (args != null) {
                    for (Object arg : args) {
                        sb.append(arg.getClass().getSimpleName());
                        sb.append(",");
                    }
                }
                Logger2.logDebugWithTag(TAG, "FixedSizeSink.Proxy." + sb.append(")").toString());
                // Calls the sink makes on itself, such as write(byte[]) calling
                // write(byte[],int,int), bypass the proxy and are not logged.
                return method.invoke(sink, args);
            }
        };
        Object proxy = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{BufferedSink.class},
                handler);
        return (BufferedSink) proxy;
    }

    /**
     * BufferedSink that keeps at most limit bytes in an inner Buffer and drops the rest without
     * reporting it. The cap is applied only by the byte[], ByteString, ByteBuffer, Source and
     * Buffer writes; the string, number and single-byte writers append to buffer directly.
     */
    private static class FixedSizeSink implements BufferedSink {

        /**
         * Holds the kept bytes; buffer() and getBuffer() return it, and bytes written straight
         * into it are not capped.
         */
        private final Buffer buffer = new Buffer();
        private final int limit;

        private FixedSizeSink(int limit) {
            this.limit = limit;
        }

        @Override
        public Buffer buffer() {
            return buffer;
        }

        @Override
        public BufferedSink write(ByteString byteString) throws IOException {
            // Goes through write(ByteBuffer), which applies the limit.
            write(byteString.asByteBuffer());
            return this;
        }

        @Override
        public BufferedSink write(ByteString byteString, int offset, int byteCount) throws
                IOException {
            // Only the byteCount bytes from offset are written, subject to the limit.
            write(byteString.substring(offset, offset + byteCount).asByteBuffer());
            return this;
        }

        @Override
        public BufferedSink write(byte[] source) throws IOException {
            write(source, 0, source.length);
            return this;
        }

        @Override
        public BufferedSink write(byte[] source, int offset, int byteCount) throws IOException {
            // The bytes that still fit: with limit 4096, 4000 held and byteCount 500, payload is
            // 96 and the other 404 are dropped. Once full, payload is zero or negative and nothing
            // is written.
            int payload = Math.min(byteCount, (int) (limit - buffer.size()));
            Log.d(TAG, String
                    .format("FixedSizeSink.offset=%d,count=%d,limit=%d,size=%d", offset,
                            byteCount, limit,
                            buffer.size()));
            if (payload > 0) {
                buffer.write(source, offset, payload);
            }
            return this;
        }

        @Override
        public long writeAll(Source source) throws IOException {
            // Returns the buffer size, not the number of bytes taken from source.
            write(source, limit);
            return buffer.size();
        }

        @Override
        public BufferedSink write(Source source, long byteCount) throws IOException {
            // With limit 4096 and an empty buffer, a 10000-byte request gives payload 4096 and
            // segment 4096. The loop asks for segment bytes per read until totalBytesRead reaches
            // payload or the source returns -1.
            long payload = Math.min(byteCount, limit - buffer.size());
            final long segmentSize = 4096L;
            long segment = Math.min(payload, segmentSize);
            Log.d(TAG, String.format("FixedSizeSink.count=%d,limit=%d,size=%d,segment=%d",
                    byteCount, limit, buffer.size(),
                    segment));
            long totalBytesRead = 0;
            for (long bytesRead; totalBytesRead < payload;
                    totalBytesRead += bytesRead) {
                bytesRead = source.read(buffer, segment);
                if (bytesRead == -1L) {
                    break;
                }
            }
            return this;
        }

        @Override
        public int write(ByteBuffer source) throws IOException {
            // If all of source fits it is copied whole. If only part fits, e.g. 100 free and 300
            // left in source, 100 bytes are taken and the position advances by 100, leaving 200
            // unread. When full it returns 0.
            int remaining = limit - (int) buffer.size();
            if (remaining >= source.remaining()) {
                return buffer.write(source);
            } else if (remaining > 0) {
                byte[] temp = new byte[remaining];
                source.get(temp);
                write(temp);
                return temp.length;
            }
            return 0;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // Keeps what fits and skips the rest, so source is still drained by byteCount, e.g.
            // limit 4096, 4000 held, byteCount 500: 96 written, 404 skipped. When full, remaining
            // is 0 and all byteCount bytes are skipped.
            long remaining = Math.max(0L, limit - buffer.size());
            long payload = byteCount - remaining;
            if (payload > 0) {
                if (remaining > 0) {
                    buffer.write(source, remaining);
                }
                source.skip(payload);
            } else {
                buffer.write(source, byteCount);
            }
        }

        @Override
        public BufferedSink writeUtf8(String string) throws IOException {
            buffer.writeUtf8(string);
            return this;
        }

        @Override
        public BufferedSink writeUtf8(String string, int beginIndex, int endIndex) throws
                IOException {
            buffer.writeUtf8(string, beginIndex, endIndex);
            return this;
        }

        @Override
        public BufferedSink writeUtf8CodePoint(int codePoint) throws IOException {
            buffer.writeUtf8CodePoint(codePoint);
            return this;
        }

        @Override
        public BufferedSink writeString(String string, Charset charset) throws IOException {
            buffer.writeString(string, charset);
            return this;
        }

        @Override
        public BufferedSink writeString(String string, int beginIndex, int endIndex,
                Charset charset) throws IOException {
            buffer.writeString(string, beginIndex, endIndex, charset);
            return this;
        }

        @Override
        public BufferedSink writeByte(int b) throws IOException {
            buffer.writeByte(b);
            return this;
        }

        @Override
        public BufferedSink writeShort(int s) throws IOException {
            buffer.writeShort(s);
            return this;
        }

        @Override
        public BufferedSink writeShortLe(int s) throws IOException {
            buffer.writeShortLe(s);
            return this;
        }

        @Override
        public BufferedSink writeInt(int i) throws IOException {
            buffer.writeInt(i);
            return this;
        }

        @Override
        public BufferedSink writeIntLe(int i) throws IOException {
            buffer.writeIntLe(i);
            return this;
        }

        @Override
        public BufferedSink writeLong(long v) throws IOException {
            buffer.writeLong(v);
            return this;
        }

        @Override
        public BufferedSink writeLongLe(long v) throws IOException {
            buffer.writeLongLe(v);
            return this;
        }

        @Override
        public BufferedSink writeDecimalLong(long v) throws IOException {
            buffer.writeDecimalLong(v);
            return this;
        }

        @Override
        public BufferedSink writeHexadecimalUnsignedLong(long v) throws IOException {
            buffer.writeHexadecimalUnsignedLong(v);
            return this;
        }

        @Override
        public void flush() throws IOException {
            buffer.flush();
        }

        @Override
        public BufferedSink emit() throws IOException {
            buffer.emit();
            return this;
        }

        @Override
        public BufferedSink emitCompleteSegments() throws IOException {
            buffer.emitCompleteSegments();
            return this;
        }

        @Override
        public OutputStream outputStream() {
            return buffer.outputStream();
        }

        @Override
        public boolean isOpen() {
            return buffer.isOpen();
        }

        @Override
        public Timeout timeout() {
            return buffer.timeout();
        }

        @Override
        public void close() throws IOException {
            buffer.close();
        }

        @Override
        public Buffer getBuffer() {
            return buffer;
        }
    }

    /**
     * Parses json into the runtime class of defaultValue. It returns defaultValue when Gson throws
     * or yields null, as it does for an empty string.
     */
    private static <T> T fromJson(String json, T defaultValue) {
        try {
            //noinspection unchecked
            T t = (T) GsonSingleton.INSTANCE.get().fromJson(json, defaultValue.getClass());
            return t == null ? defaultValue : t;
        } catch (Exception ex) {
            // ignore
        }
        return defaultValue;
    }

    private static class ExemptUrls {

        /**
         * Shared fallback with urls null, so getUrls gives an empty list.
         */
        private static final ExemptUrls DEFAULT = new ExemptUrls();

        @SerializedName("urls")
        private List<String> urls;

        public List<String> getUrls() {
            // An absent or null "urls" key yields an empty list rather than null, so callers can
            // loop without a check.
            return urls == null ? Collections.<String>emptyList() : urls;
        }
    }

}
