/*
 * Holds the parameters of a route-planning request as public fields on top of the inherited from,
 * to, feature and city. The four constructors fill the same core fields and differ only in the
 * extra values they accept. No request is built here: getUrl and toByteArray return null and the
 * protocol type is fixed at 1, so subclasses such as the wrapper supply the actual query string.
 */
package com.didi.hawiinav.outer.json;

import com.didi.hawiinav.guidance.NavigationException;
import com.didi.hawiinav.guidance.NavPoiPoint;
import com.didi.hawiinav.guidance.NavRouteRequest;
import com.didi.hawiinav.route.data.Poi;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The json parameters of the routes request
 */
public class NavigationPlanParamJson extends NavRouteRequest {

    // user origion and multiple destination
    public List<LatLng> userPoints = new ArrayList<LatLng>();

    // user attach points
    public List<NavigationGpsDescriptor> userAttachPoints = null;

    // way point for the road
    public List<NavPoiPoint> passes = new ArrayList<NavPoiPoint>();

    public boolean noHighway;

    public boolean noTolls;

    /**
     * The wrapper's getUrl sends this together with wayOutIndex through UrlBuilder.appendFence.
     */
    public int fenceRadius;

    /**
     * The wrapper's getUrl sends this heading together with location accuracy and speed through
     * UrlBuilder.appendLocation.
     */
    public float angle;

    //route
    public String originalRouteId;

    public String currentRouteId;

    public int wayOutIndex;

    public boolean multiRoute;

    /**
     * Initialised to false here, then set by every constructor: the shortest one forces true, and
     * the others take it from the argument.
     */
    public boolean needGasStation=false;
    /**
     * Set only by the longest constructor; otherwise it stays 0.
     */
    public short routeType;
    /**
     * Set only by the two longest constructors; otherwise it stays null.
     */
    public String vehicle;
    /**
     * Create the origion and destination point
     */
    public NavigationPlanParamJson(Poi from, Poi to, int feature,
                                   boolean noHighway,
                                   boolean noTolls,
                                   int fenceRadius,
                                   String city, float angle, String originalRouteId, String currentRouteId, int wayOutIndex, boolean multiRoute, List<NavPoiPoint> passList) {
        this.from = from;
        this.to = to;
        this.feature = feature;
        this.noHighway = noHighway;
        this.noTolls = noTolls;
        this.fenceRadius = fenceRadius;
        this.city = city;
        this.angle = angle;
        this.originalRouteId = originalRouteId;
        this.currentRouteId = currentRouteId;
        this.wayOutIndex = wayOutIndex;
        this.multiRoute = multiRoute;
        // This constructor always sets needGasStation to true, unlike the longer ones, which take
        // it as an argument.
        this.needGasStation=true;
        // The entries of passList are added to the field's own list, so a null or empty list
        // leaves passes empty rather than null.
        if (passList != null && passList.size() > 0) {
            passes.addAll(passList);
        }
    }

    public NavigationPlanParamJson(Poi from, Poi to, int feature, boolean noHighway,
                                   boolean noTolls,
                                   int fenceRadius,
                                   String city, float angle, String originalRouteId, String currentRouteId, int wayOutIndex, boolean multiRoute, List<NavPoiPoint> passList, boolean needGasStation) {
        this.from = from;
        this.to = to;
        this.feature = feature;
        this.noHighway = noHighway;
        this.noTolls = noTolls;
        this.fenceRadius = fenceRadius;
        this.city = city;
        this.angle = angle;
        this.originalRouteId = originalRouteId;
        this.currentRouteId = currentRouteId;
        this.wayOutIndex = wayOutIndex;
        this.multiRoute = multiRoute;
        if (passList != null && passList.size() > 0) {
            passes.addAll(passList);
        }
        this.needGasStation=needGasStation;
    }

    /**
     * Same as the previous constructor, with vehicle also stored.
     */
    public NavigationPlanParamJson(Poi from, Poi to, int feature, boolean noHighway,
                                   boolean noTolls,
                                   int fenceRadius,
                                   String city, float angle, String originalRouteId, String currentRouteId, int wayOutIndex, boolean multiRoute, List<NavPoiPoint> passList, boolean needGasStation, String vehicle) {
        this.from = from;
        this.to = to;
        this.feature = feature;
        this.noHighway = noHighway;
        this.noTolls = noTolls;
        this.fenceRadius = fenceRadius;
        this.city = city;
        this.angle = angle;
        this.originalRouteId = originalRouteId;
        this.currentRouteId = currentRouteId;
        this.wayOutIndex = wayOutIndex;
        this.multiRoute = multiRoute;
        if (passList != null && passList.size() > 0) {
            passes.addAll(passList);
        }
        this.needGasStation=needGasStation;
        this.vehicle = vehicle;
    }

    /**
     * Adds routeType and a list of already-passed points to the fields stored by the shorter
     * constructors.
     */
    public NavigationPlanParamJson(Poi from, Poi to, int feature, boolean noHighway,
                                   boolean noTolls,
                                   int fenceRadius,
                                   String city, float angle, String originalRouteId, String currentRouteId, int wayOutIndex, boolean multiRoute, List<NavPoiPoint> passList, boolean needGasStation, String vehicle, short routeType, List<LatLng> passedPointList) {
        this.from = from;
        this.to = to;
        this.feature = feature;
        this.noHighway = noHighway;
        this.noTolls = noTolls;
        this.fenceRadius = fenceRadius;
        this.city = city;
        this.angle = angle;
        this.originalRouteId = originalRouteId;
        this.currentRouteId = currentRouteId;
        this.wayOutIndex = wayOutIndex;
        this.multiRoute = multiRoute;
        if (passList != null && passList.size() > 0) {
            passes.addAll(passList);
        }
        this.needGasStation=needGasStation;
        this.vehicle = vehicle;
        this.routeType = routeType;
        // The passed points are added to userPoints, which otherwise stays an empty list.
        if (passedPointList!=null && passedPointList.size()>0){
            this.userPoints.addAll(passedPointList);
        }
    }

    @Override
    public int getProtocolType() {
        return 1;
    }

    @Override
    public String getUrl(boolean obsolete, int routeRetryCount) {
        // Returns null here; the wrapper subclass overrides it to build the query string.
        return null;
    }

    @Override
    public byte[] toByteArray() throws NavigationException {
        // Returns null here, and no subclass shown overrides it.
        return null;
    }

}
