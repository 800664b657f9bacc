/*
 * Operations for a screen listing a user's common addresses: load them, update one, and show the
 * cached copy.
 */
package com.sdk.address.address.presenter;

import com.sdk.poibase.AddressParam;

public interface CommonAddressContract {

    /**
     * 加载常用地址
     */
    void loadCommonAddresses(AddressParam param);

    /**
     * 更新常用地址
     */
    void updateCommonAddress(AddressParam param, String name);

    /**
     * 显示缓存中的常用地址
     */
    void showCachedCommonAddresses(AddressParam param);
}
