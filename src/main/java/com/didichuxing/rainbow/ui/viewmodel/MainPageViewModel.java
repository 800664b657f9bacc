/*
 * Loads the V3 main-page data and publishes it through the inherited LiveData. requestData
 * enqueues an asynchronous request with the login token, the display version name and a banner
 * key. Both callbacks first dismiss every dialog DialogManager holds. Only a response carrying
 * data is posted, via setValue, which posts from the callback thread.
 */
package com.didichuxing.rainbow.ui.viewmodel;

import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.v3.MainPageInfoV3;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.DialogManager;
import com.didichuxing.rainbow.utils.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainPageViewModel extends LiveDataViewModel<MainPageInfoV3> {

    public void requestData() {
        Logger2.logErrorWithTag("MainPageViewModel", " *********   requestData  ");
        RetrofitWrapperNode.getInstance().getAppService().getMainPageInfoV3(LoginFacade.getToken(),
                AppUtils2.getDisplayVersionName(RainbowAppDelegate.getAppContext()), "didiclan_startpage_banner").enqueue(new Callback<ApiResult<MainPageInfoV3>>() {
            @Override
            public void onResponse(Call<ApiResult<MainPageInfoV3>> call, Response<ApiResult<MainPageInfoV3>> response) {
                DialogManager.getInstance().dismissAllDialogs();
                Logger2.logDebugWithTag("MainPageViewModel", " onResponse.data=" + call.request().url());
                // A response with no body or null data posts nothing.
                if (response.body() != null && response.body().data != null) {
                    setValue(response.body().data);
                    Logger2.logDebugWithTag("MainPageViewModel",
                            " onResponse.data=" + response.body().data.toString());
                }
            }

            @Override
            public void onFailure(Call<ApiResult<MainPageInfoV3>> call, Throwable t) {
                DialogManager.getInstance().dismissAllDialogs();
                Logger2.logErrorWithTag("MainPageViewModel",
                        " onFailure :" + t + ", url=" + call.request().url());
                // setValue discards null, so a failure posts nothing and observers keep their
                // previous value. The failure is visible only in the log.
                setValue(null);
            }
        });
    }
}
