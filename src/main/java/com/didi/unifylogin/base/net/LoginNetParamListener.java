/*
 * Callback that the host app implements so the login component can get business-specific request
 * parameters. These cover app id, location, role, country and city, map type, language and device
 * values. The getters for device values and the UTC offset take a Context.
 */
package com.didi.unifylogin.base.net;

import android.content.Context;

/**
 * @Description 当登陆组件需要使用基础参数时，由这个接口来向业务方来要，因为这些参数是业务相关的，所以统一由业务方提供
 */
public interface LoginNetParamListener {
    /**
     * app的code
     */
    int getAppId();

    /**
     * 获取合法的x坐标
     */
    double getLng();

    /**
     * 获取合法的y坐标
     */
    double getLat();

    /**
     * 用户的角色标志
     */
    int getRole();

    /**
     * 获取规范的国家码
     */
    String getCanonicalCountryCode();

    /**
     * Unlike getCityId and getCountryId below, this is returned as a String.
     */
    String getCountryCallingCode();

    int getCityId();

    int getCountryId();

    /**
     * 获取当前地图的地图类型
     */
    String getMapType();

    /**
     * 获取操作系统ID
     */
    String getIdfa(Context context);

    /**
     * 获取当前语言
     */
    String getLanguage();


    /**
     * 获取时差
     */
    int getUtcOffset(Context context);

    /**
     * 获取登陆接口中用到的a3参数
     */
    String getA3(Context context);

}
