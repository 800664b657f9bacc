/*
 * Logs each request's method, URL and headers, then, after the rest of the chain returns, logs the
 * response body without consuming it. It buffers the whole body and reads a clone, so the response
 * returned to the caller is unchanged and still readable.
 */
package com.didichuxing.rainbow.dim.net;

import com.didichuxing.rainbow.utils.Logger2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class HttpLoggingInterceptor2 implements Interceptor {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public HttpLoggingInterceptor2() {
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		String method = request.method();
		String url = request.url().toString();
		String headers = request.headers().toString();
		Logger2.logDebug("method=" + method + " url=" + url + " " + headers);
		Response response = chain.proceed(request);
		ResponseBody body = response.body();
		// Taken before buffering; -1 means unknown and still allows logging, only exactly 0 skips
		// printing the body text.
		long contentLength = body.contentLength();
		if (this.hasBody(response.request(), response)) {
			BufferedSource source = body.source();
			// Long.MAX_VALUE asks the source to buffer the entire body, so a large response is
			// held in memory in full before it is passed on.
			source.request(9223372036854775807L);
			Buffer buffer = source.buffer();
			Charset charset = UTF8;
			MediaType contentType = body.contentType();
			Logger2.logDebug("--> BEGIN HTTP (" + buffer.size() + "-byte body)");
			if (contentType != null) {
				try {
					// With no charset parameter this falls back to UTF-8; an unsupported charset
					// stops logging but still returns the response.
					charset = contentType.charset(UTF8);
				} catch (UnsupportedCharsetException e) {
					Logger2.logDebug("Couldn't decode the response body; charset is likely malformed.");
					return response;
				}
			}
			if (contentLength != 0L) {
				// Reading a clone leaves the buffered bytes in place for whoever reads the
				// response next.
				Logger2.logDebug(buffer.clone().readString(charset));
			}
			Logger2.logDebug("<-- END HTTP (" + buffer.size() + "-byte body)");

		} else {
			Logger2.logDebug("no http body");
		}
		return response;
	}

	private boolean hasBody(Request request, Response response) {
		// HEAD never counts as having a body. Other responses do unless their code is 1xx, 204 or
		// 304; those count only if the request's Content-Length header parses or the response uses
		// chunked Transfer-Encoding. E.g. a 200 to GET has a body, a 304 with neither header does
		// not.
		return !response.request().method().equals("HEAD") && ((response.code() < 100 || response.code() >= 200) && response.code() != 204 && response.code() != 304 ? true : ((this.parseContentLength(request.headers().get("Content-Length")) != -1L || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding")))));
	}

	/**
	 * Returns -1 for a missing or non-numeric value such as null or "abc"; "0" gives 0, which
	 * still counts as present in hasBody.
	 */
	private long parseContentLength(String contentLengthString) {
		if (contentLengthString == null) {
			return -1L;
		} else {
			try {
				return Long.parseLong(contentLengthString);
			} catch (NumberFormatException e) {
				return -1L;
			}
		}
	}
}
