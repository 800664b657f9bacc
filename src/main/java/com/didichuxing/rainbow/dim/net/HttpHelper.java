/*
 * Builds one Retrofit instance over an OkHttp client whose interceptors log, add common
 * parameters, rewrite the base URL and sign each request, and caches service proxies in a static
 * SparseArray keyed by class hash code. init must run before getService, which otherwise throws
 * IllegalStateException. subscribe maps a DichatResult stream to its payload, turns failure codes
 * into ApiException, and delivers results on the main thread.
 */
package com.didichuxing.rainbow.dim.net;

import android.util.SparseArray;

import com.cynolio.droid.net.ApiException;
import com.cynolio.droid.net.ApiObserver;
import com.cynolio.droid.net.ErrorCode;
import com.cynolio.droid.net.client.HttpClientFactory;
import com.didichuxing.rainbow.api.DichatService;
import com.didichuxing.rainbow.dim.model.DichatResult;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class HttpHelper {

	private static HttpHelper instance;

	/**
	 * Keyed by Class.hashCode(); only classes put here by registerServices are found, and
	 * SparseArray.get returns null for any other.
	 */
	private static SparseArray services = new SparseArray();

	/**
	 * Returns each throwable as it is.
	 */
	private static final Function<Throwable, Throwable> errorMapper = new Function<Throwable,
			Throwable>() {
		@Override
		public Throwable apply(Throwable throwable) throws Exception {
			return throwable;
		}
	};

	private Retrofit retrofit;

	private HttpHelper(boolean debug) {
		OkHttpClient client = HttpClientFactory
				.createClient(debug, new HttpClientFactory.HttpClientConfigurer() {
					@Override
					public void configure(OkHttpClient.Builder builder) {
						// Application interceptors run in the order they are added. The logger
						// sees the request before the others change it, and the signer runs last,
						// so it sees the final URL and body.
						builder.addInterceptor(new HttpLoggingInterceptor2());
						builder.addInterceptor(new CommonParamInterceptor());
                        builder.addInterceptor(new BaseUrlInterceptor());
						builder.addInterceptor(new SignInterceptor());
					}
				});
		// Default base URL for service calls; BaseUrlInterceptor can replace its scheme, host and
		// port per request.
		retrofit = HttpClientFactory.createRetrofit("https://chat.example/", client);
		registerServices();
	}

	public void registerServices() {
		services.put(DichatService.class.hashCode(), retrofit.create(DichatService.class));
	}

	/**
	 * Each call builds a new client and Retrofit and overwrites the registered services under the
	 * same keys.
	 */
	public static void init(boolean debug) {
		instance = new HttpHelper(debug);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> clazz) {
        if (instance == null) {
            throw new IllegalStateException("Call HttpHelper.init(boolean) first");
        }
		// The unchecked cast relies on the entry under this hash having been created from clazz.
		return (T) services.get(clazz.hashCode());
	}

	public static <T> void subscribe(CompositeDisposable disposables,
			Observable<DichatResult<T>> observable, ApiObserver<T> observer) {
		// The observer is subscribed to the stream on the io scheduler and called back on the
		// Android main thread. Its disposable is added to disposables, so clearing them cancels
		// the call.
		disposables.add(observable.map(new Function<DichatResult<T>, T>() {
			@Override
			public T apply(DichatResult<T> originalResult) throws Exception {
				// FAIL_CODE and KEY_EXPIRED become ApiException errors that reach the observer's
				// error path; any other code yields originalResult.result.
				ErrorCode res_code = ErrorCode.valueOf(originalResult.code);
				if (res_code == ErrorCode.FAIL_CODE) {
					throw new ApiException( res_code,"dicaht_Error");
				}
				if (res_code == ErrorCode.KEY_EXPIRED) {
					throw new ApiException( res_code,"dicaht_Error");
				}
				return originalResult.result;
			}
		})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeWith(observer));
	}
}
