package com.sdk.address;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * Address SDK服务
 */

public interface AddressService2{


    /**
     * 启动地址选择页面
     *
     * @param activity    启动页面的Activity
     * @param param       启动地址选择页面的参数
     * @param requestCode 该页面返回时的请求码，对应Activity的onActivityResult(int, int, Intent)回调
     * @param clearTop 栈顶清除标志，一般都是true
     *
     * @throws AddressException 地址参数解析错误
     */
    void startAddress(Activity activity, AddressParam param, int requestCode, boolean clearTop)
            throws AddressException;


    /**
     * 启动地址选择页面
     *
     * @param activity    启动页面的Activity
     * @param param       启动地址选择页面的参数
     * @param requestCode 该页面返回时的请求码，对应Activity的onActivityResult(int, int, Intent)回调
     *
     * @throws AddressException 地址参数解析错误
     */
    void startAddress(Activity activity, AddressParam param, int requestCode) throws AddressException;


    /**
     * 从Fragment启动地址选择页面
     *
     * @param fragment  启动页面的fragment
     * @param param 参数
     * @param requestCode  返回请求码
     * @param clearTop  是否清除栈顶
     * @param rpcRecSug 参数
     *
     * @throws AddressException 异常错误
     */
    void startAddressFromFragment(Fragment fragment, AddressParam param, int requestCode, boolean clearTop,
            RpcRecSug rpcRecSug) throws AddressException;


    /**
     * 启动地图选点页面
     *  @param activity    启动页面的Activity
     * @param param       启动地图选点页面的参数
     * @param requestCode 该页面返回时的请求码，对应Activity的onActivityResult(int, int, Intent)回调
     * @param mapType     地图选点类型
     */
    void startPoiSelect(Activity activity, PoiSelectParam param, int requestCode, String mapType);

    /**
     * 启动POI确认选择页面
     *  @param activity    启动页面的Activity
     * @param param       启动页面的参数
     * @param requestCode 该页面返回时的请求码，对应Activity的onActivityResult(int, int, Intent)回调
     * @param clearTop 栈顶清除标志，一般都是true
     * @param mapType  地图选点类型
     */
    void startConfirmAddress(Activity activity, AddressParam param, int requestCode, boolean clearTop, String mapType);

    /**
     * 启动途经点选择页面
     *
     * @param fragment 上级Fragment
     * @param param 参数
     * @param requestCode 返回请求码
     * @param clearTop 是否清除栈顶
     * @throws AddressException 异常错误
     */
    void startWayPoint(Fragment fragment,final AddressParam param, final int requestCode,boolean clearTop)
            throws AddressException;
}
