/*
 * Builds the route request for a driver order and turns the protobuf response into route points
 * plus one destination waypoint. getRouteDownloader records the start, destination, pass-through
 * points and driver details in fields and hands out one lazily created downloader. Its doParamGet
 * reads those fields at call time, so each later getRouteDownloader call changes what the same
 * downloader sends. When bytes arrive, onRouteGet decodes them and createRouteProxy replaces
 * routeProxy, which getNaviRouteProxy returns and which stays null until a response decodes.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.util.Log;

import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.proto.driver.DiffGeoPoints;
import com.didi.map.sdk.proto.driver.DoublePoint;
import com.didi.map.sdk.proto.driver.DriverOrderRouteRes;
import com.didi.map.sdk.sharetrack.soso.inner.DDConvertor;
import com.didi.map.travel.DriverProperty;
import com.didi.map.travel.SameRouteAdapter;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.OnNavigationPlanner;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

public class DidiSameRouteProxy implements SameRouteAdapter {

    private OnNavigationDataDownloaderJson mDownloader = null;
    private OnNavigationPlanner routeProxy = null;

    private DriverProperty driverProperty;
    private NavigationGpsDescriptor startGpsPt;
    private LatLng destinationPt;
    private List<LatLng> listPassWayPoints;

    private Context mContext;

    public DidiSameRouteProxy() {
    }

    /**
     * Only this constructor initializes NetUtils, using the application context; the no-arg
     * constructor or a null context never calls NetUtils.init.
     */
    public DidiSameRouteProxy(Context ctx) {
        this.mContext = ctx;
        if (mContext != null){
            // 初始化网络组件
            NetUtils.init(mContext.getApplicationContext());
        }
    }

    @Override
    public OnNavigationDataDownloaderJson getRouteDownloader(NavigationGpsDescriptor startGpsPt, LatLng destPt, List<LatLng> listPassWayPoints, DriverProperty driverProperty) {
        this.startGpsPt = startGpsPt;
        this.destinationPt = destPt;
        this.listPassWayPoints = listPassWayPoints;
        this.driverProperty = driverProperty;
        // The downloader is created once and reused until destroyRouteDownloader clears it; it
        // reads the outer fields rather than captured copies, so the values stored above apply to
        // its next request.
        if (mDownloader == null) {
            mDownloader = new OnNavigationDataDownloaderJson() {
                @Override
                public void onRouteGet(byte[] arg0) throws Exception {
                    DriverOrderRouteRes ret = null;
                    // A parse failure is logged and swallowed, leaving any previous routeProxy in
                    // place.
                    try {
                        Wire wire = new Wire();
                        ret = wire.parseFrom(arg0, DriverOrderRouteRes.class);
                    } catch (Exception e) {
                        Log.d("ccc", "driver-mDownloader-doRouteGet-Exception2, " + e.toString());
                        return;
                    }
                    if (null == ret) {
                        Log.d("ccc", "driver-mDownloader-doRouteGet- null == res");
                        return;
                    }

                    createRouteProxy(ret);

                }

                @Override
                public DriverRouteParamReq doParamGet() {

                    // Only latitude and longitude are copied into fresh descriptors; a missing
                    // start or destination is passed to the builder as null.
                    NavigationGpsDescriptor start = null;
                    NavigationGpsDescriptor end = null;
                    if (null != DidiSameRouteProxy.this.startGpsPt) {
                        start = new NavigationGpsDescriptor();
                        start.latitude = DidiSameRouteProxy.this.startGpsPt.latitude;
                        start.longitude = DidiSameRouteProxy.this.startGpsPt.longitude;
                    }

                    if (null != DidiSameRouteProxy.this.destinationPt) {
                        end = new NavigationGpsDescriptor();
                        end.latitude = DidiSameRouteProxy.this.destinationPt.latitude;
                        end.longitude = DidiSameRouteProxy.this.destinationPt.longitude;
                    }

                    DriverRouteParamReq.Builder builder = new DriverRouteParamReq.Builder();
                    builder.from(start)
                            .to(end)
                            .wayPoints(DDConvertor.convertToDidiOrderPointsFromLatLng(DidiSameRouteProxy.this.listPassWayPoints))
                            .source(getDriverRouteSourceReq());
                    // Driver id, phone number, ticket and traverId are set only when driver
                    // details were supplied.
                    DriverProperty property = DidiSameRouteProxy.this.driverProperty;
                    if (null != property) {
                        builder.driverId(String.valueOf(property.driverId))
                                .phoneNum(property.driverPhoneNumber)
                                .ticket(property.driverTicket)
                                .traverId(property.traverId);
                    }
                    DriverRouteParamReq req = builder.build();
                    return req;
                }
            };
        }

        return mDownloader;
    }

    @Override
    public OnNavigationPlanner getNaviRouteProxy() {
        return routeProxy;
    }

    @Override
    public void destroyRouteDownloader() {
        // Start, destination and pass-through points are kept; once the downloader is dropped, the
        // next getRouteDownloader call builds a new one.
        driverProperty = null;
        mDownloader = null;
    }

    @Override
    public void destroyNaviRouteProxy() {
        routeProxy = null;
    }

    private void createRouteProxy(DriverOrderRouteRes res) {
        List<LatLng> points = new ArrayList<LatLng>();
        List<NavigationNodeDescriptor> wayPoints = new ArrayList<NavigationNodeDescriptor>();

        // A response without exactly one route geometry, including an empty list, is ignored and
        // routeProxy keeps its previous value.
        if (res.routeGeos.size() != 1) {
            return;
        }
        DiffGeoPoints geos = res.routeGeos.get(0);
        if (geos == null) {
            return;
        }
        double lat = 0;
        double lng = 0;

        //base
        if (null != geos.base) {
            // If base is missing, the differences accumulate from zero and no starting point is
            // added.
            lat = geos.base.lat.floatValue();
            lng = geos.base.lng.floatValue();
            LatLng gp = new LatLng(lat / 100000, lng / 100000);
            points.add(gp);
        }

        //diffPoint
        if (geos.dlats != null && geos.dlngs != null && geos.dlats.size() == geos.dlngs.size()) {
            // Each difference is divided by 100 and added to the running total, which is then
            // divided by 100000 like the base; for example base lat 3990000 gives 39.9, and a dlat
            // of 500 adds 5 to reach 3990005, giving 39.90005. A null list or lists of different
            // length add no points.
            for (int i = 0; i < geos.dlats.size(); ++i)// 从起始点开始依次累加差值
            {
                lat += geos.dlats.get(i) / 100.0;
                lng += geos.dlngs.get(i) / 100.0;
                LatLng gp = new LatLng(lat / 100000, lng / 100000);
                points.add(gp);
            }
        }

        NavigationNodeDescriptor descriptor = new NavigationNodeDescriptor();
        descriptor.coorIndex = res.curDstRouteGeoIndex;
        // An out-of-range index leaves the descriptor's point unset while coorIndex still holds
        // that index.
        if (descriptor.coorIndex >= 0 && descriptor.coorIndex < points.size())
            descriptor.point = points.get(descriptor.coorIndex);

        wayPoints.add(descriptor);

        // The planner returns these same list instances on every call.
        routeProxy = new OnNavigationPlanner() {
            @Override
            public List<NavigationNodeDescriptor> getWayPoints() {
                return wayPoints;
            }

            @Override
            public List<LatLng> getRoutePoints() {
                return points;
            }
        };
    }

    /**
     * Fixed source value placed in every request that doParamGet builds.
     */
    public int getDriverRouteSourceReq() {
        return 2;
    }
}
