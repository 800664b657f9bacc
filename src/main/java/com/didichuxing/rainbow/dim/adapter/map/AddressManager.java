/*
 * Implements AddressManagerCallback as a Serializable object. toLogin ignores its context and
 * coordinates, and only msg is written to the error log.
 */
package com.didichuxing.rainbow.dim.adapter.map;

import android.content.Context;

import com.didi.comlab.horcrux.core.log.Herodotus;
import com.sdk.poibase.AddressManagerCallback;

import java.io.Serializable;

public class AddressManager implements AddressManagerCallback, Serializable {

    @Override
    public void toLogin(Context context, double lat, double lng, String msg) {
        //只记录日志，不做实际的登录处理
        Herodotus.INSTANCE.e("toLogin(AddressManager.java:20) 假装去登录了:"+msg);
    }
}
