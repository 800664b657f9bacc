/*
 * Keeps the signed-in user's profile in one process-wide instance, stores it in preferences as
 * Gson JSON, and restores it with loadUserInfo. fetchUserInfo asks the app service for the
 * profile, sending the login token and the current longitude and latitude. On a good response it
 * first runs saveUserInfo, then copies the city details into city preferences and the chat core
 * config, may start video interview setup, and finally tells the listener. getUserInfo returns the
 * cached value, which is UserInfo.NONE until a load or save replaces it.
 */
package com.didichuxing.rainbow.login;

import android.text.TextUtils;

import com.didi.comlab.horcrux.chat.DIM;
import com.didi.comlab.horcrux.core.DIMCoreConfig;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.connection.DIMConnectionService;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.filetype.AppConstants;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.UserInfo;
import com.didichuxing.rainbow.utils.CityManager;
import com.didichuxing.rainbow.utils.Logger2;
import com.didichuxing.rainbow.utils.PreferenceUtils;
import com.google.gson.Gson;

import didi.com.dicommon.location.LocationService;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager {

    // ============ 内部 Instance Holder ============
    private static class InstanceHolder {
        /**
         * Built the first time InstanceHolder is touched, which is the first getInstance call;
         * class initialization runs once, so only one instance exists even if several threads make
         * that first call together.
         */
        private static LoginManager INSTANCE = new LoginManager();
    }


    // ============ TAG ============
    private static final String logTag = "d";

    /**
     * Starts as UserInfo.NONE, so getUserInfo has a value before any load or save.
     */
    private UserInfo userInfo;


    // ============ singleton ============
    private LoginManager() {
        userInfo = UserInfo.NONE;
    }

    public static LoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Replaces the cached user only when the stored JSON is non-empty; with nothing stored, the
     * current value (UserInfo.NONE at startup) stays. Unlike saveUserInfo, it does not touch the
     * message-to-task setting.
     */
    public void loadUserInfo() {
        String userJson = PreferenceUtils.getString(AppConstants.appUserJsonKey);
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(userJson)) {
            userInfo = gson.fromJson(userJson, UserInfo.class);
        }
    }
    /**
     * A null argument is stored as UserInfo.NONE, so getUserInfo never returns null after a save.
     * The value is cached and then written under the same preference key that loadUserInfo reads.
     */
    public void saveUserInfo (UserInfo userInfo) {
        if (userInfo == null) {
            userInfo = UserInfo.NONE;
        }
        this.userInfo = userInfo;
        Gson gson = new Gson();
        String userJson = gson.toJson(this.userInfo);
        PreferenceUtils.putString(AppConstants.appUserJsonKey, userJson);

        /* 角色 1、4 开启消息转任务 */
        if (this.userInfo.getRoleId() == 1 || this.userInfo.getRoleId() == 4) {
            DIM.getConfig().getMisc().setMessageToTaskEnable(true);
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Fails at once through onError, with no network call, when not logged in. Otherwise the
     * request runs through Retrofit enqueue and the listener is called from its callback. A null
     * listener is allowed: a good response still updates the cache and preferences.
     */
    public void fetchUserInfo(UserInfoListener userInfoListener) {
        if (!LoginFacade.isLoggedIn()) {
            if (userInfoListener != null) {
                userInfoListener.onError();
            }
            return;
        }

        // Location is sent as the string form of whatever LocationService holds at call time.
        RetrofitWrapperNode.getInstance().getAppService().getUserInfo(LoginFacade.getToken(),
                String.valueOf(LocationService.getInstance().getLongitude()),
                String.valueOf(LocationService.getInstance().getLatitude())).enqueue(new Callback<ApiResult<UserInfo>>() {
            @Override
            public void onResponse(Call<ApiResult<UserInfo>> call, Response<ApiResult<UserInfo>> response) {
                // Success needs all three conditions: a parsed body, errno 0, and non-null data.
                // Anything else, such as errno 1 with data present, goes to onError and changes
                // nothing.
                if (response.body() != null && response.body().errno == 0 &&  null != response.body().data) {
                    Logger2.logDebugWithTag(logTag, "onResponse => " + response.body().data.toString());
                    // Goes through saveUserInfo so the new profile is cached, persisted and
                    // role-checked before the city and listener steps run.
                    LoginManager.getInstance().saveUserInfo(response.body().data);
                    // Without city info, the city preferences and the config keep their earlier
                    // values.
                    if (null != response.body().data.getCityInfo()) {
                        // String.valueOf turns a null name into the text "null" instead of
                        // skipping the write; the country name and id below work the same way.
                        CityManager.getInstance().getPreferences().putString("new_city_name", String.valueOf(response.body().data.getCityInfo().getCityName()));
                        String cityId = String.valueOf(response.body().data.getCityInfo().getCityId());
                        // The int city id becomes text (for example 1 becomes "1"). The same
                        // string goes to the chat config, the traffic parameters, and the
                        // new_city_id and location_cityid keys.
                        DIMCoreConfig.INSTANCE.setCityId(cityId);
                        // Traffic parameters are added only if a team context exists right now;
                        // otherwise only the config value is set.
                        if (null != TeamContext.current()) {
                            HashMap<String, String> trafficPara = new HashMap<>();
                            trafficPara.put("city_id", cityId);
                            DIMConnectionService.INSTANCE.appendTrafficParameters(trafficPara);
                        }
                        CityManager.getInstance().getPreferences().putString("new_city_id", cityId);
                        final String cityID = String.valueOf(response.body().data.getCityInfo().getCityId());
                        CityManager.getInstance().getPreferences().putString("location_cityid", cityID);
                        final String cityCountry = String.valueOf(response.body().data.getCityInfo().getCountryName());
                        CityManager.getInstance().getPreferences().putString("location_country", cityCountry);
                        final String cityNumber = String.valueOf(response.body().data.getCityInfo().getCountryId());
                        CityManager.getInstance().getPreferences().putString("country_code", cityNumber);
                    }
                    // Video interview setup runs only when the profile reports an interview, using
                    // the device id and key from the same response.
                    if (response.body().data.hasInterView()) {
                        RainbowAppDelegate.getInstance().initVideoInterview(response.body().data.getInterviewDeviceId(), response.body().data.getInterviewKey());
                    }


                    // onSuccess gets the same data object that was just saved.
                    if (null != userInfoListener) {
                        userInfoListener.onSuccess(response.body().data);
                    }
                } else {
                    if (null != userInfoListener) {
                        userInfoListener.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResult<UserInfo>> call, Throwable t) {
                // Transport failures and body conversion errors end up here; they are only logged
                // at debug level before onError.
                Logger2.logDebugWithTag(logTag, "onFailure => " + t.toString());
                if (null != userInfoListener) {
                    userInfoListener.onError();
                }
            }
        });

    }

    /**
     * fetchUserInfo reports each outcome through one of these two methods.
     */
    public interface UserInfoListener {
        void onSuccess(UserInfo userInfo);
        void onError();
    }
}
