/*
 * Carries one way point back to the caller: its address type, the address itself, its city, and
 * whether it has been passed or may be edited. Lists of these travel in
 * AddressParam.wayPointDataPairList.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;

/**
 * 传递给调用方的数据结构
 *
 */
public class WayPointDataPair implements Serializable {

    /**
     * 地址类型
     */
    public int addressType;

    /**
     * 当前点是否已经经过
     */
    public boolean isHasPass = false;

    /**
     * 当前终点是否可以支持编辑,默认值为true
     */
    public boolean isEnableEdit = true;

    /**
     * 地址信息
     */
    public RpcPoi rpcPoi;

    public RpcCity rpcCity;

    public WayPointDataPair(){}

    /**
     * isEnableEdit keeps its default of true and rpcCity stays null with this constructor.
     */
    public WayPointDataPair(int addressType, boolean isHasPass, RpcPoi rpcPoi){
        this.addressType = addressType;
        this.isHasPass = isHasPass;
        this.rpcPoi = rpcPoi;
    }

    @Override
    public String toString() {
        // Prints only the type and the address, labelled mRpcPoi, and shows a missing address as
        // null.
        return "WayPointDataPair{" +
                "addressType=" + addressType +
                ", mRpcPoi=" + (rpcPoi == null?"null":rpcPoi) +
                '}';
    }
}
