/*
 * Holds one computed route: its totals, geometry, traffic, start and end POIs, pass points and a
 * native parser handle. Each Route owns a PassPointProgress created in the constructor.
 * addPassPoint registers one status per pass point, setEndPoi resets the destination status, and
 * advancePassPoint steps through the pass points in list order and then onto the destination.
 * equals compares type, totals, routeKey, start and end POIs and the points list, and finalize
 * destroys the native handle.
 */
package com.didi.hawiinav.route.data;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.ObjectUtil;
import com.didi.hawiinav.guidance.RoutePbParser;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/*
 * 描述一个路线的数据类
 */
public class Route {
    private final int VERSION = 101;
    public int ret_code = 0; // 错误码
    public int type = 1;
    public final int time; // 路线预估时间
    public final int distance; // 路线距离

    public List<RouteSectionWithName> upserts = new ArrayList<RouteSectionWithName>(); //当前路线添加的高亮信息

    public ArrayList<Integer> indices = new ArrayList<Integer>(); // 保存route的indicesList信息

    public ArrayList<RouteGuidanceTrafficStatus> traffics = new ArrayList<RouteGuidanceTrafficStatus>(); // 保存路况信息

    public byte[] pathData;
    public int selectedIndex = -1;
    public LatLng center;

    public String summary; // 路线使用道路名称

    private Poi startPoi;
    private Poi endPoi;

    public boolean multiRoute = false;
    public byte[] geometry; // 道路关联

    public boolean avoidTolls = false; //是否避开收费站

    public Collection<RouteSectionWithName> sectionSet = new HashSet<RouteSectionWithName>();

    // Route的标识，参与路线比较
    public String routeKey = "";

    // Route的标识
    private String routeId;

    /**
     * 用户自定义对象
     */
    private Object userData;

    /*
     * 高亮描述信息
     */
    public RouteHighlight segment;

    /*
      算路返回数据
     */
    public String args;

    /*
     * 途经点列表
     */
    private List<PassPoint> passPoints = new ArrayList<PassPoint>();

    public byte[] extendData; //扩展数据，一个byte[]数组
    public byte[] extraData; //额外信息，一个byte[]数组

    public final List<LatLng> coordinates = new ArrayList<LatLng>();

    /*
     * 路线类型，默认值为0
     */
    public int pathType = 0;

    public long costTime; // 操作耗费时间
    public long timestamp; // 算路结束的时间戳

    public final ArrayList<LatLng> points = new ArrayList<LatLng>();

    private final PassPointProgress progress;

    /**
     * time is in minutes, and progress multiplies it by 60.
     */
    public Route(int time, int distance) {
        this.time = time;
        this.distance = distance;
        // time and distance must already be assigned here, because PassPointProgress reads both in
        // its constructor to build the destination status; created any earlier, it would see
        // zeros.
        this.progress = new PassPointProgress(this);
    }

    /**
     * 添加路线经过的途径点
     *
     * @param passPoint 途径点，为null时忽略
     * @param time 到达该途径点的时间（分钟，内部换算为秒）
     * @param distance 到达该途径点的距离
     */
    public void addPassPoint(PassPoint passPoint, int time, int distance) {
        if(passPoint == null) return;
        passPoints.add(passPoint);
        // The status is keyed by pointIndex, but advancePassPoint looks it up by list position, so
        // the two must match for arrivals to register. A repeated pointIndex replaces the earlier
        // status.
        progress.statuses.put(passPoint.pointIndex, new PassPointProgress.PassPointStatus(passPoint.pointIndex, time * 60, distance));
    }

    public List<PassPoint> getPassPoints() {
        return passPoints;
    }

    /**
     * 获取经过passpoint的个数
     *
     */
    public int getPassPointCount() {
        return passPoints.size();
    }

    /**
     * 获取指定下标的passpoint，越界时返回null
     *
     * @param index
     */
    public PassPoint getPassPoint(int index) {
        if (index >= 0 && index < passPoints.size()) {
            return passPoints.get(index);
        }
        return null;
    }

    public void setEndPoi(Poi poi) {
        this.endPoi = poi;
        // Restores the destination status to the route totals, which clears any earlier arrival
        // mark.
        progress.resetDestination();
    }

    public Poi getEndPoi() {
        return endPoi;
    }

    public void setStartPoi(Poi poi) {
        this.startPoi = poi;
    }

    public Poi getStartPoi() {
        return startPoi;
    }

    public PassPointProgress getProgress() {
        return progress;
    }

    /**
     * 高亮描述
     */
    public class RouteHighlight {
        public String text;
        public int startIndex;
        public int endIndex;
    }

    @Override
    public boolean equals(Object object) {
        // 非Route类型 继续调用超类操作
        if (object == null || !(object instanceof Route)) {
            // For null or a non-Route object this is Object.equals, which returns false.
            return super.equals(object);
        }

        Route route = (Route) object;

        if (route.type!= type) {
            return false;
        }

        if (route.distance != distance) {
            return false;
        }

        if (!ObjectUtil.isEqual(route.routeKey, routeKey)) {
            return false;
        }

        if (!ObjectUtil.isEqual(route.startPoi, startPoi)) {
            return false;
        }

        if (!ObjectUtil.isEqual(route.endPoi, endPoi)) {
            return false;
        }

        if (route.time != time) {
            return false;
        }

        // A size mismatch ends the check early, before the element-wise loop.
        if (route.points.size() != points.size()) {
            return false;
        }

        // 比较点序列是否相同
        for (int i = 0; i < route.points.size(); ++i) {
            LatLng p1 = route.points.get(i);
            LatLng p2 = points.get(i);
            if (!ObjectUtil.isEqual(p1, p2)) {
                return false;
            }
        }

        return true;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteId() {
        return routeId;
    }

    public int getCurrentPassPointIndex() {
        return progress.currentIndex;
    }

    public int advancePassPoint() {

        // Returns 2 on moving to the next pass point, 1 on moving past the last one onto the
        // destination, and 0 when already at the destination. With two pass points, starting from
        // -1, the results are 2 (index 0), 2 (index 1), 1 (index 2), then 0.
        if (progress.currentIndex + 1 < passPoints.size()) {
            progress.currentIndex++;
            // MIN_VALUE for both values marks the status as arrived, so its getters return 0.
            progress.markPassPointArrived(progress.currentIndex, Integer.MIN_VALUE, Integer.MIN_VALUE);
            return 2;
        }

        if (progress.currentIndex + 1 == passPoints.size()) {
            // currentIndex now equals passPoints.size(), which matches neither branch on the next
            // call, so that call logs and returns 0.
            progress.currentIndex++;
            progress.markDestinationArrived(Integer.MIN_VALUE, Integer.MIN_VALUE);
            return 1;
        }

        HWLog.e(1, "Route", "can't set passpoint because " + progress.currentIndex + ", while passpoint.size=" + passPoints.size());
        return 0;
    }

    /**
     * Statuses keyed at or below index become arrived, and the rest go back to the whole-route
     * totals, not to their own earlier values.
     */
    public void resetProgress(int index){
        progress.reset(index);
    }

    public boolean markPassPointArrived(int index, int time, int distance) {
        // Only pass points beyond the current one can be updated; indices already reached return
        // false without touching progress.
        if(index > getCurrentPassPointIndex()){
            return progress.markPassPointArrived(index, time, distance);
        }
        return false;
    }

    public boolean markDestinationArrived(int time, int distance) {
        return progress.markDestinationArrived(time, distance);
    }

    private int requestType = -1;

    public void setRequestType(int type) {
        this.requestType = type;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setUserData(Object obj) {
        userData = obj;
    }

    public Object getUserData() {
        return userData;
    }

    public ArrayList<LatLng> getTrafficInsertPoint() {
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        // Builds a new list on each call, holding one start point per traffic entry in the order
        // of traffics.
        for (RouteGuidanceTrafficStatus traffic : traffics) {
            points.add(traffic.startPoint);
        }
        return points;
    }

    private String startNaviSentence;

    public String getStartNaviSentence() {
        return startNaviSentence;
    }

    public void setStartNaviSentence(String s) {
        startNaviSentence = s;
    }

    private String guideText = "";

    public String getGuideText() {
        return guideText;
    }

    public void setGuideText(String text) {
        guideText = text;
    }

    private int confidence = -1;

    public int getConfidence() {
        return confidence;
    }

    public void setConfidence(double confidence) {
        // Stores the fraction as a truncated percentage: 0.876 becomes 87. The default of -1 means
        // it was never set.
        this.confidence = (int) (confidence * 100);
    }

    private RoutePbParser nativeHandle;

    public RoutePbParser getNativeHandle() {
        return nativeHandle;
    }

    public void setNativeHandle(RoutePbParser nativeHandler) {
        this.nativeHandle = nativeHandler;
    }

    @Override
    protected void finalize() throws Throwable {
        // 内部持有 nativeHandle 必须主动释放
        if (nativeHandle != null) {
            // Nulling the handle after destroy keeps it from being destroyed a second time.
            nativeHandle.destroy();
            nativeHandle = null;
        }
        super.finalize();
    }
}
