/*
 * Registered as a ReportSink through the service-provider annotation. Each report call becomes an
 * asynchronous closeOperationCard request carrying the login token, the card id and the load time.
 * The outcome is only logged.
 */
package com.didichuxing.rainbow.operation;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.dim.adapter.c.ReportSink;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.utils.log.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ServiceProvider(ReportSink.class)
public class CloseOperationCardProvider implements ReportSink {
    @Override
    public void report(String id, long loadTime) {
        RetrofitWrapperNode.getInstance().getAppService()
                .closeOperationCard(LoginFacade.getToken(), id, loadTime)
                .enqueue(new Callback<ApiResult>() {
                    // Retrofit calls onResponse for any HTTP reply, error status codes included.
                    // This therefore logs success without checking the status or the body.
                    @Override
                    public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                        AppLogger.getInstance().debugAndRemote("operation", "close operation card success!");
                    }

                    @Override
                    public void onFailure(Call<ApiResult> call, Throwable t) {
                        // Network and conversion failures arrive here. The failure is logged and
                        // nothing is retried.
                        AppLogger.getInstance().debugAndRemote("operation", "close operation card faild, because " + t.toString());
                    }
                });
    }
}
