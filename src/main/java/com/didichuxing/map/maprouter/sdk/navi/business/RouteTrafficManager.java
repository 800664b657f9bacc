/*
 * Turns per-route traffic results into coloured blocks placed as fractions of the route length,
 * and corrects a traveled percentage. selectRoute must come first. It caches the route under its
 * id with a cumulative distance array, and calcColorBlocks then looks the route up by the traffic
 * result's id. extraDistance is set by getActualPercent and reset by stopNavigation. It adds a
 * leading length that shifts every block.
 */
package com.didichuxing.map.maprouter.sdk.navi.business;

import android.graphics.RectF;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.NavigationTrafficResult;
import com.didichuxing.map.maprouter.sdk.log.DebugLog;
import com.didichuxing.map.maprouter.sdk.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteTrafficManager {

  private HashMap<String, RouteInfo2> routeInfoMap = new HashMap<>();
  private String currentRouteId;
  /**
   * Stays 0 until getActualPercent runs with positive traveled meters.
   */
  private float extraDistance;

  public void stopNavigation() {
    extraDistance = 0;
    logInfo("stopNavi");
  }

  /**
   * The map is set to null, so after this selectRoute creates a new one; calcColorBlocks
   * and getActualPercent still return early.
   */
  public void clearRoutes() {
    logInfo("clear");
    if (routeInfoMap != null) {
      routeInfoMap.clear();
      routeInfoMap = null;
    }
  }

  public void selectRoute(String routeId, List<LatLng> pointList) {
    // An empty id, or a null or empty point list, leaves the current route unchanged.
    if (TextUtils.isEmpty(routeId) || pointList == null || pointList.size() == 0) {
      logError("resetRoute TextUtils.isEmpty(routeId) || pointList == null || pointList.size() == 0");
      return;
    }
    logError("selectRoute routeId " + routeId + ", " + pointList.size() + ", mCurRouteId " + currentRouteId);
    if (!TextUtils.isEmpty(currentRouteId)) {
      currentRouteId.equals(routeId);
    }
    currentRouteId = routeId;

    if (routeInfoMap == null) {
      routeInfoMap = new HashMap<>();
    }
    // An id already in the map keeps its first point list; points passed later for the same id are
    // ignored.
    if (routeInfoMap.get(routeId) == null) {
      logInfo("resetRoute mRouteInfoMap.get(routeId) == null, then put mRouteInfoMap.put() routeId " + routeId);
      routeInfoMap.put(routeId, new RouteInfo2(routeId, pointList));
    }
    if (routeInfoMap.get(routeId).offsetArray == null) {
      // 第一次选中这条路线时计算偏移量数组，之后不需要再算
      computeOffsets(routeInfoMap.get(routeId));
    }
  }

  public List<ColorBlock> calcColorBlocks(NavigationTrafficResult trafficResult) {
    if (trafficResult == null || routeInfoMap == null) {
      logError("requestCalcTraffic trafficResult = null " + (trafficResult == null) + ", mRouteInfoMap = " + routeInfoMap);
      return null;
    }
    logInfo("requestCalcTraffic，" + " (NavigationTrafficResult trafficResult) " + trafficResult.routeId);
    // The lookup uses the result's own route id, not currentRouteId. An id never passed to
    // selectRoute gives null.
    RouteInfo2 routeInfo = routeInfoMap.get(trafficResult.routeId);
    if (routeInfo == null) {
      logError("requestCalcTraffic routeInfo == null trafficResult.routeId = " + trafficResult.routeId + ", mRouteInfoMap = " + routeInfoMap.keySet());
      return null;
    }
    // The result is stored before the traffic-list check, so even a result with no list replaces
    // the previous one.
    routeInfo.trafficResult = trafficResult;
    if (routeInfo.trafficResult.navigationTraffics == null) {
      logError("requestCalcTraffic routeInfo != null routeInfo.trafficResult.navigationTraffics == null, routeId = " + trafficResult.routeId + ", mRouteInfoMap = " + routeInfoMap.keySet());
      return null;
    }
    buildColorBlocks(routeInfo);
    return routeInfo.colorBlocks;
  }

  private void logInfo(String log) {
  }

  private void logError(String log) {
  }

  private void computeOffsets(RouteInfo2 routeInfo) {
    if (routeInfo == null) {
      return;
    }
    routeInfo.offsetArray = new float[routeInfo.points.size()];
    routeInfo.offsetArray[0] = 0;
    // Entry i is the distance along the route from the first point to point i. For example, gaps
    // of 100 and 50 give [0, 100, 150]. At least one point is needed, which selectRoute ensures.
    for (int i = 1; i < routeInfo.points.size(); i++) {
      routeInfo.offsetArray[i] = routeInfo.offsetArray[i - 1] + (float) Logger2.getDistance(routeInfo.points.get(i - 1), routeInfo.points.get(i));
    }
  }

  private void buildColorBlocks(RouteInfo2 routeInfo) {
    if (routeInfo == null || routeInfo.offsetArray == null || routeInfo.offsetArray.length <= 0) {
      logError("transferFromTrafficResultToColorBlocks routeInfo == null || routeInfo.offsetArray == null");
      return;
    }
    float[] offsets = routeInfo.offsetArray;
    routeInfo.colorBlocks = new ArrayList<>(routeInfo.trafficResult.navigationTraffics.size() + 1);
    // Example: offsets [0, 100, 150] with extraDistance 50 give a total of 200. The leading
    // colour-0 block spans 0 to 0.25. A segment from index 1 plus 10 to index 2 plus 0 spans
    // (100+10+50)/200 = 0.8 to 1.0.
    float totalLength = extraDistance + offsets[offsets.length - 1];

    ColorBlock defaultColorBlock = new ColorBlock();
    defaultColorBlock.colorIndex = 0;
    defaultColorBlock.bottomScale = 0.0f;
    defaultColorBlock.topScale = extraDistance / totalLength;
    RectF rectF = new RectF();
    rectF.left = 1;
    rectF.top = 1;
    rectF.right = 1;
    rectF.bottom = 1;
    defaultColorBlock.rect = rectF;
    routeInfo.colorBlocks.add(defaultColorBlock);

    for (NavigationTrafficResult.NavigationTraffic navigationTraffic : routeInfo.trafficResult.navigationTraffics) {
      // A segment with either index outside the offset array is dropped; the others still get
      // blocks.
      if (navigationTraffic.startCoorIndex < 0 || navigationTraffic.startCoorIndex >= offsets.length) {
        continue;
      }
      if (navigationTraffic.endCoorIndex < 0 || navigationTraffic.endCoorIndex >= offsets.length) {
        continue;
      }
      ColorBlock colorBlock = new ColorBlock();
      colorBlock.colorIndex = navigationTraffic.status;
      colorBlock.bottomScale = (offsets[navigationTraffic.startCoorIndex] + navigationTraffic.startShapeOffset + extraDistance) / totalLength;
      colorBlock.topScale = (offsets[navigationTraffic.endCoorIndex] + navigationTraffic.endShapeOffset + extraDistance) / totalLength;
      RectF rectF2 = new RectF();
      rectF2.left = 1;
      rectF2.top = 1;
      rectF2.right = 1;
      rectF2.bottom = 1;
      colorBlock.rect = rectF2;
      routeInfo.colorBlocks.add(colorBlock);
    }
  }

  public float getActualPercent(float traveledPercent, float traveledMeters) {
    if (traveledMeters <= 0) return traveledPercent;
    if (routeInfoMap == null) return traveledPercent;
    RouteInfo2 routeInfo = routeInfoMap.get(currentRouteId);
    if (routeInfo == null || routeInfo.offsetArray == null || routeInfo.offsetArray.length == 0) {
      DebugLog.log("getActuelyPercent routeInfo == null || routeInfo.offsetArray == null || routeInfo.offsetArray.length == 0");
      return traveledPercent;
    }
    float total = routeInfo.offsetArray[routeInfo.offsetArray.length - 1];
    // Example: a total of 150, a percent of 0.4 and 100 meters give an extra of 100 − 60 = 40, and
    // a result of 100/190 ≈ 0.526. The stored extra also shifts later colour blocks.
    extraDistance = traveledMeters - traveledPercent * total;
    return traveledMeters / (total + extraDistance);
  }


  /**
   * selectRoute fills points and offsetArray; calcColorBlocks fills trafficResult and colorBlocks.
   */
  private static class RouteInfo2 {
    public String routeId;
    public List<LatLng> points;
    public NavigationTrafficResult trafficResult;
    public float[] offsetArray;
    public List<ColorBlock> colorBlocks;

    public RouteInfo2(String routeId, List<LatLng> points) {
      this.routeId = routeId;
      this.points = points;
    }
  }

  /**
   * colorIndex is 0 for the leading block, otherwise the traffic status. bottomScale and topScale
   * are fractions of the total length.
   */
  public static class ColorBlock {
    public int colorIndex;
    public float bottomScale;
    public float topScale;
    public RectF rect;

    @Override
    public String toString() {
      return "colorIndex #" + colorIndex + ", bottomScale #" + bottomScale +
              ", topScale # " + topScale + ", rectF # " + rect;
    }
  }

}
