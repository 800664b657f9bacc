/*
 * Rewrites the scheme, host and port of any request that carries a url_name header, keeps its path
 * and query, and strips that header before sending. For the value diChat it targets the current
 * team's IM server, falling back to the fixed host, and adds a bearer authorization header.
 * Requests without the header pass through unchanged.
 */
package com.didichuxing.rainbow.dim.net;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didichuxing.rainbow.utils.Logger2;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseUrlInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request oldRequest = chain.request();
		Request.Builder builder = oldRequest.newBuilder();
		List<String> urlNameList  = oldRequest.headers("url_name");
		// Only the first url_name value is read, and removeHeader drops every copy so the marker
		// header is not sent to the server.
		if(urlNameList!=null && urlNameList.size()>0) { // 有 url_name 字段
			builder.removeHeader("url_name");
			String urlName   = urlNameList.get(0);
			HttpUrl newUrl        = null;
			if ("diChat".equals(urlName)) {
				// The IM server of the signed-in team (its server URL is the setting), else the named host.
				String imServerUrl = null;
				try {
					// Any failure reading the team context leaves imServerUrl null, so the fixed
					// host below is used instead.
					imServerUrl = TeamContext.Companion.current().getBaseUrl() + "/";
				} catch (Exception e) {
				}
				newUrl = HttpUrl.parse(imServerUrl != null ? imServerUrl : "https://chat.example/");
				String token ="";
				try {
					token  = TeamContext.Companion.current().getSession().getOauth().getAccessToken();
				}catch(Exception e){
				}
				// Only whether the token is empty is logged, never the token itself.
				Logger2.logDebug("BaseUrlInterceptor get IM token: " + (token == null || token.isEmpty() ? "<empty>" : "<hidden>"));
				builder.addHeader("authorization", "bearer " + token);
			}
			HttpUrl.Builder newBuilder = oldRequest.url().newBuilder(); // 老的 url
			newBuilder.scheme(newUrl.scheme()); // set到 新的 url
			newBuilder.host(newUrl.host());
			newBuilder.port(newUrl.port());
			builder.url(newBuilder.build());
			return chain.proceed(builder.build());
		}
		return chain.proceed(oldRequest);
	}
}
