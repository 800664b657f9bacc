/*
 * Serializable result of an address edit, passed under EXTRA_ADDRESS_RESULE; it carries the chosen
 * POI, which slot it fills and whether it came from a recommendation.
 */
package com.sdk.address.address;

import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

/**
 * 修改地址返回的对象
 */
public class AddressResult implements Serializable {

    public static final String EXTRA_ADDRESS_RESULE = "ExtraAddressResult";

    public static final int TYPE_ADDRESS = 1;

    public static final int TYPE_HOME = 2;

    public static final int TYPE_COMPANY = 3;

    /**
     * Defaults to a general address unless the caller marks the result as home or company.
     */
    public int type = TYPE_ADDRESS;

    public RpcPoi address;

    /**
     * 是否是推荐的地址
     */
    public boolean isRec;

    @Override
    public String toString() {
        return "AddressResult{" +
                "type=" + type +
                ", address=" + address +
                ", isRec=" + isRec +
                '}';
    }
}
