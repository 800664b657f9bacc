/*
 * Loads favourites over Retrofit and hands each result to the FavouriteListView supplied at
 * construction. Each requestData call enqueues one asynchronous request, and the view is called
 * back later with the data and the caller's append flag.
 */
package com.didichuxing.rainbow.ui.business;

import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.FavouriteInfo;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouritePresenter implements FavouriteContract.FavouriteListLoader {
    private FavouriteContract.FavouriteListView view;

    public FavouritePresenter(final FavouriteContract.FavouriteListView view) {
        super();
        this.view = view;
    }

    /**
     * Asks for a page of 10 items from offset, filtered by query and type, and sends the login
     * token plus the app version name and code. Responses are asynchronous, so two quick calls can
     * reach the view in either order.
     */
    @Override
    public void requestData(final String query, final int offset, final int type, final boolean append) {
        Logger2.logDebugWithTag("FavouritePresenter", " *********   requestData  ");
        RetrofitWrapperNode.getInstance().getAppService().getFavouriteList(LoginFacade.getToken(), query, offset,
                type, 10, AppUtils2.getDisplayVersionName(RainbowAppDelegate.getAppContext()), AppUtils2.getVersionCode(RainbowAppDelegate.getAppContext())).enqueue(new Callback<ApiResult<FavouriteInfo>>() {
            @Override
            public void onResponse(final Call<ApiResult<FavouriteInfo>> call, final Response<ApiResult<FavouriteInfo>> response) {
                Logger2.logDebugWithTag("FavouritePresenter", " url=" + call.request().url());
                // An empty body or data and a network failure both reach the view as null, so it
                // gets the same signal for no results and for an error. append is passed through
                // in every case.
                if (response.body() == null || response.body().data == null) {
                    FavouritePresenter.this.view.showFavourites(null, append);
                    Logger2.logErrorWithTag("FavouritePresenter", " onResponse, data is empty.");
                } else {
                    FavouritePresenter.this.view.showFavourites(response.body().data, append);
                    Logger2.logDebugWithTag("FavouritePresenter", " onResponse.data=" + response.body().data.toString());
                }
            }

            @Override
            public void onFailure(final Call<ApiResult<FavouriteInfo>> call, final Throwable t) {
                Logger2.logErrorWithTag("FavouritePresenter", " onFailure :" + t + ", url=" + call.request().url());
                FavouritePresenter.this.view.showFavourites(null, append);
            }
        });
    }
}
