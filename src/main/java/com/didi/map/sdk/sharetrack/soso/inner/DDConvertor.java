/*
 * Converts order points, coordinates and route callbacks between this SDK's types and the
 * navigation library's types. The list converters return null, not an empty list, for null or
 * empty input, so callers must handle null.
 */
package com.didi.map.sdk.sharetrack.soso.inner;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.navigation.adapter.didiadapter.converter.DiDiAdapter;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.sharetrack.callback.onAutoChooseRouteListener;
import com.didi.map.sdk.sharetrack.entity.OrderPoint;
import com.didi.map.travel.DriverController;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;
import java.util.List;

public class DDConvertor {

    /**
     * Wraps the SDK listener in a library callback that converts each returned route with the
     * adapter before forwarding it with the boolean flag; callback is not checked for null and is
     * used only when a route arrives.
     */
    public  static DriverController.AutoChooseRouteCallback convertToDidiAutoChooseRouteListener(final onAutoChooseRouteListener callback) {
        DriverController.AutoChooseRouteCallback autoChooseRouteCallback = new DriverController.AutoChooseRouteCallback() {
            @Override
            public void onGetNaviRoute(boolean b, NavigationPlanDescriptor naviRoute) {
                callback.onGetNaviRoute(b, DiDiAdapter.convertFromDidiNaviRoute(naviRoute));
            }
        };
        return autoChooseRouteCallback;
    }

    public  static DriverRouteParamReq.OrderPoint convertToDidiOrderPoint(OrderPoint orderPoint) {
        if (null == orderPoint) {
            return null;
        }

        DriverRouteParamReq.OrderPoint result = new DriverRouteParamReq.OrderPoint();
        result.orderId = orderPoint.orderId;
        result.orderType = orderPoint.orderType;
        // Only the coordinate needs converting; id, type and point type are copied as they are.
        LatLng latLng = Converter.convertToDidiLatLng(orderPoint.point);
        result.point = latLng;
        result.pointType = orderPoint.pointType;
        return result;
    }

    public static List<DriverRouteParamReq.OrderPoint> convertToDidiOrderPoints(List<OrderPoint> orderPoints) {

        if (orderPoints == null || orderPoints.isEmpty()) {
            return null;
        }

        final int size = orderPoints.size();
        List<DriverRouteParamReq.OrderPoint> result = new ArrayList<>(size);
        // A null element maps to a null entry, so the output keeps the input's size and order.
        for (OrderPoint point : orderPoints) {
            DriverRouteParamReq.OrderPoint temp = convertToDidiOrderPoint(point);
            result.add(temp);
        }

        return result;
    }

    public static List<LatLng> convertToDidiLatLngs(List<DriverRouteParamReq.OrderPoint>  orderPoints) {
        if (orderPoints == null || orderPoints.isEmpty()) {
            return null;
        }

        int size = orderPoints.size();
        List<LatLng> result = new ArrayList<>(size);
        for (DriverRouteParamReq.OrderPoint orderPoint : orderPoints) {
            // Null entries and entries without a point are skipped, so the result can be shorter
            // than the input, or empty.
            if (orderPoint != null && orderPoint.point != null) {
                result.add(orderPoint.point);
            }
        }

        return result;
    }

    public static List<DriverRouteParamReq.OrderPoint> convertToDidiOrderPointsFromLatLng(List<LatLng> points) {

        if (points == null || points.isEmpty()) {
            return null;
        }

        int size = points.size();
        List<DriverRouteParamReq.OrderPoint> result = new ArrayList<>(size);
        for (LatLng point : points) {
            if (point != null) {
                // Only point is set; id and types keep the defaults of a new OrderPoint.
                DriverRouteParamReq.OrderPoint orderPoint = new DriverRouteParamReq.OrderPoint();
                orderPoint.point = point;
                result.add(orderPoint);
            }
        }

        return result;
    }
}
