/*
 * Builds the query string of a route request from the inherited route fields plus location
 * accuracy, speed and free-form args set through setters. getUrl validates the endpoints, then
 * appends the parameter groups through UrlBuilder in a fixed order, followed by flags read at call
 * time, and prefixes the result with a fixed query head. The setters must be called before getUrl
 * for their values to appear, because the defaults are 0, 0 and an empty string.
 */
package com.didi.hawiinav.outer.json;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.guidance.NavPoiPoint;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.route.data.Poi;
import com.didi.navi.outer.navigation.NavigationGlobal;

import java.util.List;

public class NavigationPlanParamWrapperJson extends NavigationPlanParamJson {
    protected int locationAccury = 0;
    protected float gpsspeed = 0;
    protected String args = "";

    /**
     * Written into the query as ngFlag; string concatenation prints it in decimal, so the query
     * gets ngFlag=4.
     */
    public static final int OPENING_FLAG = 0x0004;

    public NavigationPlanParamWrapperJson(Poi from, Poi to, int feature, boolean noHighway,
                                          boolean noTolls,
                                          int fenceRadius, String city, float angle, String originalRouteId, String currentRouteId, int wayOutIndex, boolean multiRoute, List<NavPoiPoint> passList) {
        // Goes through the shortest parent constructor, so needGasStation is true and vehicle
        // stays null.
        super(from, to, feature, noHighway, noTolls, fenceRadius, city, angle, originalRouteId, currentRouteId, wayOutIndex, multiRoute, passList);
    }

    public NavigationPlanParamWrapperJson(Poi from, Poi to, int feature, boolean noHighway,
                                          boolean noTolls,
                                          int fenceRadius, String city, float angle, String originalRouteId, String currentRouteId, int wayOutIndex, boolean multiRoute, List<NavPoiPoint> passList, String vehicle) {
        // Goes through the vehicle constructor with needGasStation passed as false.
        super(from, to, feature, noHighway, noTolls, fenceRadius, city, angle, originalRouteId, currentRouteId, wayOutIndex, multiRoute, passList, false, vehicle);
    }

    public void setLocationAccury(int in) {
        locationAccury = in;
    }

    public void setVolecity(float in) {
        gpsspeed = in;
    }

    public void setArgs(String in) {
        args = in;
    }

    public int getLocationAccury() {
        return locationAccury;
    }

    public float getVolecity() {
        return gpsspeed;
    }

    @Override
    public String getUrl(boolean obsolete, int routeRetryCount) {

        // Each failed check logs its reason and returns null instead of a partial URL.
        if (from == null || to == null) {

            HWLog.i("hw","NavigationPlanParamWrapperJson getUrl from == null || to == null");
            return null;
        }
        // An endpoint with no coordinate and no non-empty name cannot be described, so the request
        // is abandoned.
        if (from.point == null && StringUtil.isEmpty(from.name)) {
            HWLog.i("hw","NavigationPlanParamWrapperJson getUrl from.point == null && StringUtil.isEmpty(from.name)");
            return null;
        }
        if (to.point == null && StringUtil.isEmpty(to.name)) {

            HWLog.i("hw","NavigationPlanParamWrapperJson getUrl to.point == null && StringUtil.isEmpty(to.name)");
            return null;
        }

        // Every parameter is collected here first and prefixed with the fixed query head only at
        // the end.
        StringBuffer passParam = new StringBuffer();

        UrlBuilder.appendCity(passParam, city);

        // routeRetryCount goes to the from, to and passes helpers as well as into rt, so all of
        // them see the same retry value.
        UrlBuilder.appendFrom(passParam, from, routeRetryCount);

        UrlBuilder.appendTo(passParam, to, routeRetryCount);

        UrlBuilder.appendFixedParams(passParam);

        UrlBuilder.appendFence(passParam, fenceRadius, wayOutIndex);

        UrlBuilder.appendPasses(passParam, passes, routeRetryCount);

        UrlBuilder.appendLocation(passParam, this.angle, locationAccury, gpsspeed);

        UrlBuilder.appendArgs(passParam, args);

        UrlBuilder.appendImei(passParam, NavigationGlobal.getImei());
        // This flag, not the inherited multiRoute field, decides the multi value.
        if (ApolloHawaii.isUseMultiRoute()) {
            passParam.append("&multi=1");
        } else {
            passParam.append("&multi=0");
        }

        passParam.append("&protocol=pb&v=" + NavigationPlanner.NG_VERSION);

        // The absolute value is sent, so a retry count of -2 produces rt=2.
        passParam.append("&rt=" + Math.abs(routeRetryCount));
        passParam.append("&ngFlag=" + OPENING_FLAG);
        // The lite-only marker is added only when this flag is set; the log line records both
        // outcomes.
        if (NavigationGlobal.iSGangAoTai()) {
            passParam.append("&onlylite=1");
            HWLog.i("hw","NavigationPlanParamWrapperJson getUrl gangaotai true");
        } else {
            HWLog.i("hw","NavigationPlanParamWrapperJson getUrl gangaotai false");
        }

        if (ApolloHawaii.isUseNewCameraDisplayStyle()) {
            passParam.append("&camera_display=1");
        } else {
            passParam.append("&camera_display=0");
        }

        if(com.didi.map.common.ApolloHawaii.MJO_ENABLED){
            passParam.append("&need_mjo=1");
        }

        if(ApolloHawaii.useVecEnlargeMap()){
            passParam.append("&vector=1");
        }else {
            passParam.append("&vector=0");
        }
        StringBuffer url = new StringBuffer();
        // Fixed query head, starting with the query separator; the parameters in passParam, each
        // starting with an ampersand, follow directly.
        url.append("?token=YOUR_TOKEN&q=test&strategy=2&fm=1");
        url.append(passParam.toString());
        return url.toString();
    }
}
