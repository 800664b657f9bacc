/*
 * Adapts a NavigationPlanDescriptor route to the INaviRouteDelegate interface. Each getter reads
 * from the wrapped route on every call, converting coordinates through Converter and way points
 * through DiDiAdapter, and caches nothing. When the route is null, every getter returns null, 0 or
 * false instead of throwing. getLineColorInfos decodes the route's flat traffic index list into
 * per-segment color entries, while getRouteTrafficIndex hands back that same list without
 * decoding.
 */
package com.didi.common.navigation.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.adapter.didiadapter.converter.DiDiAdapter;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.common.navigation.data.WayPoint;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * INaviRoute代理,相当于处理didi的路线跟INaviRoute接口设计不一样的地方
 *
 */
public class NaviRouteDelegate implements INaviRouteDelegate {
    /**
     * May be null; it is set only by the constructor, and all getters check it first.
     */
    private NavigationPlanDescriptor mRoute;

    public NaviRouteDelegate(final NavigationPlanDescriptor route) {
        mRoute = route;
    }

    public NavigationPlanDescriptor getRoute() {
        return mRoute;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        // A null route yields null, not an empty list, so callers must null-check.
        if (mRoute == null) {
            return null;
        }

        // 路线点
        List<LatLng> didiResult = Converter.convertFromDidiLatLngs(mRoute.getRoutePoints());

        return didiResult;
    }

    @Override
    public List<String> getRoadNames() {
        if (mRoute == null) {
            return null;
        }

        return mRoute.getRoadNames();
    }

    @Override
    public String getDistanceInfo() {
        if (mRoute == null) {
            return null;
        }

        return mRoute.getDistanceInfo();
    }

    @Override
    public int getTime() {
        // Time and distance both fall back to 0 for a null route.
        if (mRoute == null) {
            return 0;
        }

        return mRoute.getTime();
    }

    @Override
    public int getDistance() {
        if (mRoute == null) {
            return 0;
        }

        return mRoute.getDistance();
    }

    @Override
    public List<WayPoint> getWayPoints() {
        if (mRoute == null) {
            return null;
        }
        mRoute.getWayPoints();
        return DiDiAdapter.convertFromDidiWayPoints(mRoute.getWayPoints());
    }

    @Override
    public int getSegmentSize() {
        if (mRoute == null) {
            return 0;
        }

        return mRoute.getSegmentSize();
    }

    @Override
    public int getSegmentDistance(final int index) {
        // The index goes to the route unchanged; no range check is done here.
        if (mRoute == null) {
            return 0;
        }

        return mRoute.getSegmentDistance(index);
    }

    @Override
    public boolean hasFeeSegment() {
        if (mRoute == null) {
            return false;
        }

        return mRoute.hasFeeSegment();
    }

    @Override
    public LatLng getRouteStartPoint() {
        if (mRoute == null) {
            return null;
        }

        // Start and destination points are converted one at a time, the same way getRoutePoints
        // converts the whole list.
        return Converter.convertFromDidiLatLng(mRoute.getRouteStartPoint());
    }

    @Override
    public LatLng getRouteDestPoint() {
        if (mRoute == null) {
            return null;
        }

        return Converter.convertFromDidiLatLng(mRoute.getRouteDestPoint());
    }

    @Override
    public boolean isRouteTypePersonal() {
        if (mRoute == null) {
            return false;
        }
        return mRoute.isRouteTypePersonal();
    }

    @Override
    public String getRouteRecommendMsg() {
        if (mRoute == null) {
            return null;
        }
        return mRoute.getRouteRecommendMsg();
    }

    @Override
    public LineOptions.MultiColorLineInfo[] getLineColorInfos() {
        if (mRoute == null) {
            return null;
        }

        ArrayList<Integer> indexList = mRoute.getRouteTrafficIndex();
        // A null or empty list yields null rather than an empty array.
        if (indexList == null || indexList.size() <= 0) {
            return null;
        }

        // 每3个值为一组: 路况, 起始点索引, 保留
        int indexSize = indexList.size() / 3;
        // Integer division drops a trailing incomplete group; for example, 7 entries give 2 items
        // and the last entry is ignored.
        LineOptions.MultiColorLineInfo[] result = new LineOptions.MultiColorLineInfo[indexSize];

        for (int i = 0; i < indexSize; i++) {
            int colorIndex = indexList.get(i * 3);
            // Translates the route's traffic value into a line color index; 0 and any value
            // outside 1 to 4 both map to 6. For example, entries [2, 0, x, 3, 15, x] give items
            // {colorIndex 3, pointIndex 0} and {colorIndex 2, pointIndex 15}.
            switch (colorIndex) {
                case 0:
                    colorIndex = 6;// 默认
                    break;
                case 1:
                    colorIndex = 4;
                    break;
                case 2:
                    colorIndex = 3;
                    break;
                case 3:
                    colorIndex = 2;
                    break;
                case 4:
                    colorIndex = 9;
                    break;
                default:
                    colorIndex = 6;// 默认
                    break;
            }
            LineOptions.MultiColorLineInfo item = new LineOptions.MultiColorLineInfo();
            item.colorIndex = colorIndex;
            // The second value of each triple is the starting point index; the third value is
            // never read.
            item.pointIndex = indexList.get(i * 3 + 1);
            result[i] = item;
        }
        return result;
    }

    @Override
    public String getRouteId() {
        if (mRoute == null) {
            return null;
        }

        return mRoute.getRouteId();
    }

    @Override
    public List<LatLng> getTrafficInsertPoint() {
        if (mRoute == null) {
            return null;
        }

        List<LatLng> result = Converter.convertFromDidiLatLngs(mRoute.getTrafficInsertPoint());
        return result;
    }

    @Override
    public List<Integer> getRouteTrafficIndex() {
        if (mRoute == null) {
            return null;
        }

        // Returned without the color mapping or grouping applied in getLineColorInfos.
        List<Integer> result = mRoute.getRouteTrafficIndex();
        return result;
    }
}
