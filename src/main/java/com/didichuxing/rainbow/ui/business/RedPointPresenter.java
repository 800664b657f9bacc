/*
 * Fetches red-point info and checks the login token, reporting both through one listener given at
 * construction. Both are asynchronous Retrofit calls. The listener gets (info, false) when data
 * arrives and (null, true) when the token check returns a non-zero errno; failures are only
 * logged.
 */
package com.didichuxing.rainbow.ui.business;

import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.RedPointInfo;
import com.didichuxing.rainbow.utils.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedPointPresenter {
    private RedPointContract.RedPointListener listener;

    public RedPointPresenter(final RedPointContract.RedPointListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Starts both requests back to back without waiting. Their callbacks can reach the listener in
     * either order, so the re-login signal may come before or after the data.
     */
    public void refresh() {
        this.verifyToken();
        this.fetchRedPointInfo();
    }

    /**
     * Only a response with both body and data reaches the listener. An empty response or a failure
     * produces no callback at all.
     */
    public void fetchRedPointInfo() {
        RetrofitWrapperNode.getInstance().getAppService().getRedPointInfo(LoginFacade.getToken()).enqueue(new Callback<ApiResult<RedPointInfo>>() {
            @Override
            public void onResponse(final Call<ApiResult<RedPointInfo>> call, final Response<ApiResult<RedPointInfo>> response) {
                if (response.body() != null && response.body().data != null) {
                    RedPointPresenter.this.listener.onRedPointLoaded(response.body().data, false);
                }
            }

            @Override
            public void onFailure(final Call<ApiResult<RedPointInfo>> call, final Throwable t) {
                Logger2.logErrorWithTag(RedPointPresenter.class.getSimpleName(), "getRedPointInfo onFailure => " + t.toString());
            }
        });
    }

    /**
     * Any non-zero errno counts as needing re-login. A missing body or a network failure never
     * reports it, and a zero errno calls nothing.
     */
    public void verifyToken() {
        RetrofitWrapperNode.getInstance().getAppService().checkToken(LoginFacade.getToken()).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(final Call<ApiResult> call, final Response<ApiResult> response) {
                final ApiResult apiResult = response.body();
                if (apiResult != null) {
                    Logger2.logDebugWithTag(RedPointPresenter.class.getSimpleName(), "checkToken onResponse => " + apiResult.toString());
                    if (apiResult.errno != 0) {
                        RedPointPresenter.this.listener.onRedPointLoaded(null, true);
                    }
                }
            }

            @Override
            public void onFailure(final Call<ApiResult> call, final Throwable t) {
                Logger2.logDebugWithTag(RedPointPresenter.class.getSimpleName(), "checkToken onFailure => " + t.toString());
            }
        });
    }
}
