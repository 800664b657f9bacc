package com.sdk.poibase;

/**
 * 获取用户信息相关数据
 *
 */
public interface AddressGetUserInfoCallback {

    /**
     * 获取用户Token
     *
     * @return
     */
    String getToken();

    /**
     * 获取用户手机号
     * @return
     */
    String getPhoneNumber();

    /**
     * 获取用户ID
     * @return
     */
    String getUid();
}
