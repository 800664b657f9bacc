/*
 * Appends the same common parameters to every request: login token, the platform marker A, app
 * version, device id, OS version, device model, network type and locale. Form bodies get them as
 * extra fields after a copy of the original fields, and any other request gets them as query
 * parameters with its body untouched.
 */
package com.didichuxing.rainbow.dim.net;

import android.util.Log;

import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.DeviceUtils2;
import com.didichuxing.rainbow.utils.Logger2;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonParamInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request oldRequest = chain.request();
		Request newRequest = null;
		// A new FormBody is built holding the old fields in their original order, followed by the
		// common ones; the request keeps its method and only its body is swapped.
		if(oldRequest.body() instanceof FormBody){
			FormBody.Builder bodyBuilder=new FormBody.Builder();
			FormBody oldFormBody=(FormBody)oldRequest.body();
			for (int i = 0;i < oldFormBody.size();i++){  //复制原有参数
				bodyBuilder.add(oldFormBody.name(i),oldFormBody.value(i));
				// Each original field is logged with its value at debug level.
				Logger2.logDebugWithTag("lb",oldFormBody.name(i)+"="+oldFormBody.value(i));
			}
			//追加新的参数
			bodyBuilder.add("_t", LoginFacade.getToken());
			bodyBuilder.add("_o", "A");
			bodyBuilder.add("_v", AppUtils2.getCachedVersionName());
			bodyBuilder.add("_i", DeviceUtils2.getCachedDeviceId());
			bodyBuilder.add("_ov", DeviceUtils2.getCachedOsVersion());
			bodyBuilder.add("_dv", DeviceUtils2.getCachedDeviceModel());
			bodyBuilder.add("_nt", DeviceUtils2.getNetworkType());
			bodyBuilder.add("locale", AppUtils2.language);
			//新的请求
			Request.Builder requestBuilder = oldRequest.newBuilder();
			newRequest = requestBuilder.method(oldRequest.method(), bodyBuilder.build()).build();
		}
		else {
			//为url添加公共参数
			HttpUrl oldHttpUrl = oldRequest.url();
			// Non-form requests, including bodiless ones and those with JSON or other bodies, take
			// the parameters in the URL. addQueryParameter appends, so a name already in the
			// query, such as _t, ends up twice.
			HttpUrl newHttpUrl = oldHttpUrl.newBuilder().addQueryParameter("_t", LoginFacade.getToken())
					.addQueryParameter("_o", "A")
					.addQueryParameter("_v", AppUtils2.getCachedVersionName())
					.addQueryParameter("_i", DeviceUtils2.getCachedDeviceId())
					.addQueryParameter("_ov",DeviceUtils2.getCachedOsVersion())
					.addQueryParameter("_dv", DeviceUtils2.getCachedDeviceModel())
					.addQueryParameter("_nt", DeviceUtils2.getNetworkType())
					.addQueryParameter("locale", AppUtils2.language)
					.build();
			//新的请求
			newRequest = oldRequest.newBuilder().url(newHttpUrl).build();
			// Only the parameter names are logged here, not their values.
			for(int i = 0;i<newHttpUrl.querySize();i++){
				Logger2.logDebugWithTag("lb",newHttpUrl.queryParameterName(i));
			}
		}
		Log.d("lb", "param=xxx");
		return chain.proceed(newRequest);
	}
}
