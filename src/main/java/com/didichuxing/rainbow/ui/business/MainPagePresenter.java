/*
 * Fetches main-page info when notified of completion and passes the result to the listener given
 * in the constructor. onComplete enqueues an asynchronous request with the login token and an
 * empty second argument. Both callbacks first dismiss every dialog DialogManager holds. A response
 * carrying data reaches onMainPageLoaded, and a failure passes null.
 */
package com.didichuxing.rainbow.ui.business;

import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.MainPageInfo;
import com.didichuxing.rainbow.utils.DialogManager;
import com.didichuxing.rainbow.utils.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainPagePresenter implements MainPageContract.MainPageCompleteListener {
    private MainPageContract.MainPageInfoListener view;

    public MainPagePresenter(MainPageContract.MainPageInfoListener view) {
        this.view = view;
    }

    @Override
    public void onComplete() {
        Logger2.logErrorWithTag("MainPagePresenter", " *********   requestData  ");

        RetrofitWrapperNode.getInstance().getAppService().getMainPageInfo(LoginFacade.getToken(), "").enqueue(new Callback<ApiResult<MainPageInfo>>() {
            @Override
            public void onResponse(Call<ApiResult<MainPageInfo>> call, Response<ApiResult<MainPageInfo>> response) {
                DialogManager.getInstance().dismissAllDialogs();
                Logger2.logDebugWithTag("MainPagePresenter", " onResponse.data=" + call.request().url());
                // A response with no body or null data calls nothing on the view, so the listener
                // hears nothing in that case.
                if (response.body() != null && response.body().data != null) {
                    // An exception thrown by the listener is printed and swallowed here, so the
                    // data log line below still runs.
                    try {
                        view.onMainPageLoaded(response.body().data);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Logger2.logDebugWithTag("MainPagePresenter", " onResponse.data=" + response.body().data.toString());
                }
            }


            @Override
            public void onFailure(Call<ApiResult<MainPageInfo>> call, Throwable t) {
                DialogManager.getInstance().dismissAllDialogs();
                Logger2.logErrorWithTag("MainPagePresenter", " onFailure :" + t + ", url=" + call.request().url());
                // This call is not wrapped like the success path, so an exception from the
                // listener escapes onFailure.
                view.onMainPageLoaded(null);
            }
        });
    }
}
