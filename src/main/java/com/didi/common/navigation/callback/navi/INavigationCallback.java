/*
 * Receives guidance events during a navigation session. These cover enlarged junction and camera
 * images, lane pictures, remaining time and distance, off-route and reroute progress, voice
 * prompts, GPS and speed-limit changes, and arrival at way points or the destination. Nearly every
 * method is a one-way notification that returns void, so the implementation only reacts and cannot
 * steer navigation. Several features arrive as a show method paired with a hide method: crossing
 * enlargement, camera warning, lane picture, speed icon, MJO and pay icon. Whatever one of these
 * draws has a matching call that takes it away.
 */
package com.didi.common.navigation.callback.navi;

import android.graphics.drawable.Drawable;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.LaneInfo;
import com.didi.common.navigation.data.NavArrivedEventBackInfo;
import com.didi.common.navigation.data.NavSpeedInfo;
import com.didi.common.navigation.data.NavigationTrafficResult;
import com.didi.common.navigation.data.TtsText;

import java.util.List;

/**
 * Some events come as a sequence rather than alone. Turn arrows start with onTurnStart, then
 * onTurnDirection passes a guide index and an index list, and onTurnCompleted ends them. A reroute
 * starts with onRecomputeRouteStarted and ends with onRecomputeRouteFinished, which carries a
 * success flag.
 */
public interface INavigationCallback {
    /**
     * 隐藏放大图
     */
    public void onHideCrossingEnlargement();

    /**
     * 显示放大图
     */
    public void onShowCrossingEnlargement(String filePath, Drawable dayValue, int current);

    /**
     * 显示Toast
     */
    public void onShowToastText(int seconds, String text);

    /**
     * 车位置改变
     */
    public void onCarPositionChange(int x, int y, float heading);

    /**
     * 更新下一个road名
     */
    public void onSetNextRoadName(String nextRoadName);

    /**
     * 设置剩余的时间
     */
    public void onSetTimeTotalLeft(int second);
    

    /**
     * 剩余里程
     */
    public void onSetDistanceTotalLeft(int left);

    /**
     * 下一个事件的剩余距离
     */
    public void onSetDistanceToNextEvent(int distance);

    /**
     * 选择路径回调
     */
    public void onSelectRoute(String select, List<LatLng> routePoints);
    
    /**
     *  偏航通知回调
     */
    public void onOffRoute(int status);

    /**
     * 设置交通事件回调
     */
    public void onSetTrafficEvent(List<Long> tmcSegmentList);

    /**
     * 语音播报的回调
     */
    public void onVoiceBroadcast(TtsText text);

    /**
     * 绘制转向箭头回调
     *
     */
    public void onTurnDirection(int guideIndex, long[] indexList);

    /**
     * 开始绘制转向箭头回调
     *
     */
    public void onTurnStart();

    /**
     * 转向箭头绘制结束回调
     */
    public void onTurnCompleted();

    /**
     * 复位状态，导航结束后执行 调用方不需要做复位操作
     *
     */
    public void onResetState();

    /**
     * 到目的地回调
     */
    public void onArriveDestination(NavArrivedEventBackInfo info);

    /**
     * 到途经点回调
     */
    public void onPassPassed(String id, NavArrivedEventBackInfo info);

    /**
     * 更新下一个途经点
     *
     * @param distance 下一个途经点距离
     */
    public void onUpdateNextPass(int distance);

    /**
     * 卫星数量更新回调
     *
     * @param value 卫星数量
     */
    public void onSatelliteValidCountChanged(int value);

    /**
     * 重新规划结束回调
     *
     */
    public void onRecomputeRouteFinished(boolean success);

    /**
     * 限速变化回调
     *
     * @param speedInfo 当前限速、当前速度
     */
    public void onShowSpeedIcon(NavSpeedInfo speedInfo);

    /**
     * 导航过程中隐藏限速
     */
    public void onHideSpeedIcon();

    /**
     * 进入导航回调
     *
     */
    public void onRoute(boolean higher);

    /**
     *  导航开启和关闭回调
     */
    public void onOperationStatus(boolean open);

    /**
     * GPS 开启和关闭回调
     */
    public void onGpsSwitched(boolean open);

    /**
     * 将导航页变为全屏
     */
    public void onFullScreen();

    /**
     * gps状态更新回调
     */
    public void onGpsStatusChanged(boolean good);

    /**
     * gps信号弱，卫星永久定位成功点数阈值
     */
    public void onGpsSignalLow(boolean lowSignal);

    /**
     *  出高架
     */
    public void onHighWayExit(String roadAlias);

    /**
     * 上高架
     */
    public void onHighWayEntry(String roadAlias);

    /**
     * 显示车道线图片
     */
    public void onShowLanePicture(String filePath, LaneInfo laneInfo);

    /**
     * 隐藏车道线图片
     */
    public void onHideLanePicture(int startIndex, int laneCount, long link);

    /**
     * 上或下桥
     */
    public void onBridgeRoad(boolean onBridge, boolean nearBridge);

    /**
     * 下一条路名
     */
    public void onUpdateDrivingRoadName(String roadName);

    /**
     * 隐藏passpoint 验证
     */
    public void onHidePassPointVerify();

    /**
     * 弹出passpoint 验证
     */
    public void onShowPassPointVerify();

    /**
     * 平行路(主辅路切换)
     */
    public void onParallelRoad(boolean success, boolean needRequest, int error);

    /**
     * 接近路口
     */
    public void onNearRoad(boolean isApproach);

    /**
     *  隐藏支付信息
     */
    public void onHideQRPayIcon();

    /**
     *  ARCode 广播展示
     */
    public void onShowQRPayIcon(String url);

    /**
     * 进入山路回调
     */
    public void onEnterMountainRoad();

    /**
     * 出山路回调
     */
    public void onExitMountainRoad();

    /**
     * 加载文图播片
     */
    public void onShowMJO();

    /**
     * Counterpart of onShowMJO; removes what that call loaded.
     */
    public void onHideMJO();

    /**
     * The only method here that hands a value back: the implementation reports whether its MJO
     * content is ready, so the caller can decide whether to show it.
     */
    public boolean isMJOReady();

    /**
     *
     * 取实时路况结果
     */
    public void onTrafficBtnIconShow(boolean show);

    /**
     * 获取实时路况数据
     */
    public void onTrafficGetFinish(NavigationTrafficResult navigationTrafficResult);

    /**
     * 显示相机预警
     */
    public void onShowCameraEnlargement(String filePath, Drawable dayValue);

    /**
     * 隐藏相机预警
     */
    public void onHideCameraEnlargement();

    /**
     * 置灰路径
     */
    public void onChangeVehicleGray(boolean showGray);

    /**
     * 导航偏航状态处理回调，交给应用自行处理
     */
    public void onRecomputeRouteStarted();
}
