/*
 * Pairs a chosen address with its type, source type and city, serving as the start or end point of
 * a selection. isRpcPoiNotempty reports whether it carries a filled-in address.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;

public class PoiSelectPointPair implements Serializable {
    public int addressType;

    //地址数据
    public RpcPoi rpcPoi;

    //地址来源类型
    public int sourceType;

    public RpcCity rpcCity;

    public boolean isRpcPoiNotempty(){
        if(rpcPoi != null && rpcPoi.isBaseInforNotEmpty()){
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "PoiSelectPointPair{" +
                "addressType=" + addressType +
                ", rpcPoi=" + rpcPoi +
                ", sourceType=" + sourceType +
                ", rpcCity=" + rpcCity +
                '}';
    }
}
