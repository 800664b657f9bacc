/*
 * Rejects a null context, initializes two shared helpers with it and returns a new
 * AddressServiceImpl without a theme; each call repeats the setup and returns a fresh instance.
 */
package com.sdk.address;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;
import com.sdk.address.util.SdkContextHolder;

/**
 * 地址搜索SDK入口类，开发者调用此类create()接口初始化SDK
 */

public class AddressSdk {

    public static AddressService2 create(Context context) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        initSdk(context);
        return new AddressServiceImpl();
    }

    private static void initSdk(Context context) {
        SystemUtil.init(context);
        SdkContextHolder.getInstance().init(context);
    }
}
