/*
 * Wraps a passenger-side delegate built by SctxDelegateFactory for one map, context and passenger
 * phone number, and forwards each public call to it. The constructor creates the delegate and
 * registers a vendor-change listener on the map; on a vendor change the current delegate is
 * destroyed and a new one is built from the map's own context. If the factory throws, the delegate
 * field is null and every method becomes a no-op or returns a fixed default (true, false, 0, -1,
 * null or an empty array). Callers should call destroy() when done, which unregisters the listener
 * before destroying the delegate.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.sctx.IAttachRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.callback.sctx.ISctxRoutePassPointInfoCallback;
import com.didi.common.navigation.internal.sctx.ISctxPassengerDelegate;

import java.util.List;

public class SctxPassenger {
    /**
     * 视觉引导类的代理
     */
    protected ISctxPassengerDelegate mSctxPassenger;

    /**
     * 地图引用
     */
    private Map mMap;

    /**
     * 地图提供商切换回调
     */
    private Map.OnMapVendorChangeListener mOnMapVendorChangeListener;

    /**
     * 构造函数
     */
    public SctxPassenger(Context context, Map map, String passengerPhoneNumber) {
        // Stored before the listener is built because the listener reads mMap when a vendor change
        // fires, not the constructor parameter.
        mMap = map;
        createSctxPassenger(context, mMap, passengerPhoneNumber);
        // The listener captures passengerPhoneNumber, so every delegate rebuilt after a vendor
        // change uses the same number as the first one.
        mOnMapVendorChangeListener = new Map.OnMapVendorChangeListener() {
            @Override
            public void onMapVendorChange(MapVendor mapVendor) {
                // A vendor change swaps in a new delegate. The old one is destroyed first, but
                // callbacks, margins, order data and other settings passed earlier are not carried
                // over to the new one.
                if (null != mSctxPassenger) {
                    mSctxPassenger.destroy();
                }
                // Rebuilds with mMap.getContext() rather than the Context passed to the
                // constructor.
                createSctxPassenger(mMap.getContext(), mMap, passengerPhoneNumber);
            }
        };
        // Registered only after the first delegate exists; until destroy() removes it, the map
        // holds a reference to this listener and through it to this object.
        mMap.addOnMapVendorChangeListener(mOnMapVendorChangeListener);
    }

    /**
     * Any Exception from the factory is swallowed without logging; the only visible sign of
     * failure is that later calls return the defaults below.
     */
    private void createSctxPassenger(Context context, Map map, String passengerPhoneNumber) {
        try {
            mSctxPassenger = SctxDelegateFactory.create(context, map, passengerPhoneNumber);
        } catch (Exception e) {
            // Setting null here also matters after a vendor change, where the previous delegate
            // has already been destroyed and must not stay reachable.
            mSctxPassenger = null;
        }
    }

    /**
     * 设置路线contain回调
     */
    public void setAttachRouteCallback(final IAttachRouteCallback callback) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setAttachRouteCallback(callback);
        }
    }

    /**
     * 设置视觉引导路线距离屏幕的边距
     *
     * @param left   左边的边距(像素)
     * @param top    上边的边距(像素)
     * @param right  右边的边距(像素)
     * @param bottom 下边的边距(像素)
     */
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setNavigationLineMargin(left, top, right, bottom);
        }
    }

    /**
     * 设置当车辆进入视觉引导的时候，地图是否自动缩放到合适的比例
     */
    public void setAutoZoomToNaviRoute(final boolean zoom) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setAutoZoomToNaviRoute(zoom);
        }
    }

    /**
     * 查询， 车辆进入视觉引导的时候，地图是否自动缩放到合适的比例
     *
     * @return true -- 自动缩放到合适比例
     * false -- 不会
     */
    public boolean isAutoZoomToNaviRoute() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.isAutoZoomToNaviRoute();
        }
        // With no delegate this reports true, matching the answer of a map that auto-zooms;
        // isShown() by contrast reports false.
        return true;
    }

    /**
     * 设置车辆图标
     *
     * @param descriptor
     */
    public void setCarMarkerBitmap(final BitmapDescriptor descriptor) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setCarMarkerBitmap(descriptor);
        }
    }

    /**
     * 设置车辆动画时长
     *
     * @param duration
     */
    public void setCarAnimateDuration(final int duration) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setCarAnimateDuration(duration);
        }
    }

    /**
     * 设置路线变化回调
     */
    public void setRouteChangeCallback(final ISctxRouteChangeCallback callback) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setRouteChangeCallback(callback);
        }
    }

    /**
     * 设置途经点相关信息回调
     */
    public void setRoutePassPointInfoCallback(final ISctxRoutePassPointInfoCallback callback) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setRoutePassPointInfoCallback(callback);
        }
    }

    /**
     * 设置订单参数
     *
     * @param bizId     bizId
     * @param cityId    cityId
     * @param productId productId
     * @param startPos  起点
     * @param routeId   routeId
     * @param endPos    终点
     * @param phone     手机号
     * @param driverId  driverId
     */
    public void setOrderProperty(String bizId, int cityId, int productId,
                                 LatLng startPos, LatLng routeId, LatLng endPos,
                                 String phone, long driverId) {
        // Both setOrderProperty overloads forward to separate delegate methods; the longer one
        // additionally passes param and buffer unchanged.
        if (null != mSctxPassenger) {
            mSctxPassenger.setOrderProperty(bizId, cityId, productId,
                    startPos, routeId, endPos, phone, driverId);
        }
    }

    /**
     * 设置订单参数
     *
     * @param bizId     bizId
     * @param cityId    cityId
     * @param productId productId
     * @param startPos  起点
     * @param routeId   routeId
     * @param endPos    终点
     * @param phone     手机号
     * @param driverId  driverId
     * @param param     param
     * @param buffer    buffer
     */
    public void setOrderProperty(String bizId, int cityId, int productId,
                                 LatLng startPos, LatLng routeId, LatLng endPos,
                                 String phone, long driverId, String param, String buffer) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setOrderProperty(bizId, cityId, productId,
                    startPos, routeId, endPos, phone, driverId, param, buffer);
        }
    }

    /**
     * 显示视觉引导
     */
    public void show() {
        if (null != mSctxPassenger) {
            mSctxPassenger.show();
        }
    }

    /**
     * 隐藏视觉引导
     */
    public void hide() {
        if (null != mSctxPassenger) {
            mSctxPassenger.hide();
        }
    }

    /**
     * 视觉引导是否显示
     */
    public boolean isShown() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.isShown();
        }
        // No delegate means nothing can be on screen, so false is returned.
        return false;
    }

    /**
     * 获取最新的路线请求
     */
    public byte[] getOrderRouteRequest() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getOrderRouteRequest();
        }
        // An empty array rather than null, so callers can check length without a null test.
        return new byte[0];
    }

    /**
     * 设置路线返回
     *
     * @param response
     */
    public void setOrderRouteResponse(byte[] response) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setOrderRouteResponse(response);
        }
    }

    /**
     * 获取当前订单路线的RouteId
     */
    public long getCurrentRouteId() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getCurrentRouteId();
        }
        // 0 is returned when there is no delegate, so callers cannot tell that case from a
        // delegate that itself reports 0.
        return 0;
    }

    /**
     * 获取当前订单阶段
     *
     * @return 订单阶段
     */
    public int getOrderStage() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getOrderStage();
        }
        return 0;
    }

    /**
     * 获取当前司机最新的位置
     *
     * @return 司机位置
     */
    public LatLng getCurrentDriverPosition() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getCurrentDriverPosition();
        }
        // Null when there is no delegate; callers must check before reading coordinates.
        return null;
    }

    /**
     * 销毁
     */
    public void destroy() {
        // The listener is removed first so a vendor change arriving during teardown cannot build a
        // new delegate after this one is destroyed.
        if (null != mMap && null != mOnMapVendorChangeListener) {
            mMap.removeOnMapVendorChangeListener(mOnMapVendorChangeListener);
        }
        if (null != mSctxPassenger) {
            mSctxPassenger.destroy();
        }
    }

    /**
     * With no delegate both getLeftEta and getLeftDistance report 0.
     */
    public int getLeftEta() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getLeftEta();
        }
        return 0;
    }

    public int getLeftDistance() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getLeftDistance();
        }
        return 0;
    }

    /**
     * 获取车辆图标引用
     *
     * @return 实际显示的图标
     */
    public Marker getCarMarker() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getCarMarker();
        }
        // Null when there is no delegate, so the car marker cannot be changed directly in that
        // case.
        return null;
    }

    /**
     * 设置地图范围 @see setZoomPoints 相似
     *
     * @deprecated please use {@link #setZoomPoints(List)} instead.
     */
    @Deprecated
    public void zoomToNaviRoute() {
        // Deprecated no-argument form; it forwards to the delegate's own no-argument zoom and
        // takes no points.
        if (null != mSctxPassenger) {
            mSctxPassenger.zoomToNaviRoute();
        }
    }

    /**
     * @param logger NavLogger脚本引用
     */
    public void setNavLogger(final NavLogger logger) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setNavLogger(logger);
        }
    }

    /**
     * 设置是否需要自动擦除路线
     *
     * @param erase true 擦除, 否则不擦
     */
    public void setEraseHistoryTrack(boolean erase) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setEraseHistoryTrack(erase);
        }
    }

    /**
     * The zoomToNaviRoute overloads forward straight away, while setZoomPoints and
     * setZoomPointsElements forward to separate setter methods on the delegate.
     */
    public void zoomToNaviRoute(List<LatLng> points, List<IMapElement> visibleElements) {
        if (null != mSctxPassenger) {
            mSctxPassenger.zoomToNaviRoute(points, visibleElements);
        }
    }

    public void zoomToNaviRoute(List<LatLng> points) {
        if (null != mSctxPassenger) {
            mSctxPassenger.zoomToNaviRoute(points);
        }
    }

    public void setZoomPointsElements(List<LatLng> points, List<IMapElement> visibleElements) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setZoomPointsElements(points, visibleElements);
        }
    }

    public void setZoomPoints(List<LatLng> points) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setZoomPoints(points);
        }
    }

    public void setTrafficDownloaderEnabled(boolean enable) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setTrafficDownloaderEnabled(enable);
        }
    }

    /**
     * 设置个性化路线回调
     */
    public void setRoutePersonalCallback(final IRoutePersonalCallback callback) {
        // Early-return style; behaves the same as the null checks above, doing nothing when no
        // delegate exists.
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setRoutePersonalCallback(callback);
    }

    /**
     * 设置客户端版本号
     */
    public void setClientVersion(final String version) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setClientVersion(version);
    }

    /**
     * 设置PsgBizType
     */
    public void setPsgBizType(final int type) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setPsgBizType(type);
    }

    /**
     * 设置测试环境
     */
    public void setDebugUrls(final boolean debug) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setDebugUrls(debug);
    }

    /**
     * 设置路线返回
     *
     * @param routeResp 路线数据
     * @param isUpsend  是否为主动请求
     */
    public void setOrderRouteResponse(final byte[] routeResp, final boolean isUpsend) {
        // Separate from the one-argument setOrderRouteResponse; this one passes the isUpsend flag
        // through to a different delegate method.
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setOrderRouteResponse(routeResp, isUpsend);
    }

    /**
     * 获取当前订单路线解析后的returnCode
     */
    public int getOrderRouteParseRet() {
        if (mSctxPassenger != null) {
            return mSctxPassenger.getOrderRouteParseRet();
        }
        // -1 marks the no-delegate case, unlike the 0 default used by the other int getters.
        return -1;
    }

    /**
     * 界面恢复，对前台界面的一些操作
     */
    public void onResume() {
        // onResume and onPause only reach the delegate current at call time; a delegate rebuilt
        // after a vendor change does not receive earlier lifecycle calls.
        if (null != mSctxPassenger) {
            mSctxPassenger.onResume();
        }
    }

    /**
     * 界面暂停，对前台界面的一些操作
     */
    public void onPause() {
        if (null != mSctxPassenger) {
            mSctxPassenger.onPause();
        }
    }
}
