/*
 * Requests open-page content from the cross-service API and hands it to the OpenPageView given at
 * construction. loadData collects the token, device and network details, version name, current
 * time, location and city id, then enqueues one asynchronous call. A response with data delivers
 * that data and a failure delivers null. Both paths skip a null view, and a response without body
 * or data triggers no callback at all.
 */
package com.didichuxing.rainbow.ui.business;

import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.api.RetrofitWrapperCross;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.OpenPageInfo;
import com.didichuxing.rainbow.ui.activity.SplashActivity;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.CityManager;
import com.didichuxing.rainbow.utils.log.AppLogger;

import didi.com.dicommon.location.LocationService;
import didi.com.dicommon.util.DeviceInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashPresenter implements PageContracts.Presenter {

    private PageContracts.OpenPageView view;

    public SplashPresenter(PageContracts.OpenPageView view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        // Integer.parseInt on the city id runs while the arguments are built. A null or
        // non-numeric id throws NumberFormatException out of loadData, and no request is sent.
        RetrofitWrapperCross.getInstance().getAppService().getCrossSplashRes(
                "didiclan_start_page", LoginFacade.getToken(),
                DeviceInfo.getDeviceId(RainbowAppDelegate.getAppContext()), 2,
                DeviceInfo.getOsVersion(), DeviceInfo.getNetworkType(RainbowAppDelegate.getAppContext()),
                DeviceInfo.getAppChannel(RainbowAppDelegate.getAppContext()), AppUtils2.getCachedVersionName(),
                System.currentTimeMillis(), LocationService.getInstance().getLatitude(),
                LocationService.getInstance().getLongitude(),
                Integer.parseInt(CityManager.getInstance().getCityId()))
                .enqueue(new Callback<ApiResult<OpenPageInfo>>() {
                    @Override
                    public void onResponse(Call<ApiResult<OpenPageInfo>> call, Response<ApiResult<OpenPageInfo>> response) {
                        // The view is checked here as well as in onFailure, so clearing it to null
                        // silences both outcomes.
                        if (view != null && response.body() != null && response.body().data != null) {
                            AppLogger.getInstance().debugAndRemote(SplashActivity.class.getSimpleName(), "getOpenPageInfo onSuccess => " + response.body().data.toString());
                            view.onOpenPage(response.body().data);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResult<OpenPageInfo>> call, Throwable t) {
                        // The failure is logged with debugAndRemote under SplashActivity's simple
                        // name before the view receives null.
                        AppLogger.getInstance().debugAndRemote(SplashActivity.class.getSimpleName(), "getOpenPageInfo onFailure => " + t.toString());
                        if (view != null) {
                            view.onOpenPage(null);
                        }
                    }
                });
    }
}
