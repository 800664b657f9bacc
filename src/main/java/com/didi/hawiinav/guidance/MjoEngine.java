/*
 * Wraps a native route-matching handle in MJO mode. create must run before setRoute and match;
 * destroy frees the handle and clears it. setRoute sends the route in engine coordinates. match
 * feeds a map-matched result to the engine as one GPS point and writes the engine's position,
 * coordinate index and heading into input. It returns whether the engine marks the point as
 * movable on the route.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.CoordUtil;
import com.didi.hawiinav.core.model.LonLatPoint;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;

public class MjoEngine {
    private SWIGTYPE_p_void handle;

    public void create(){
        // The handle is created for the engine version from ApolloHawaii and then switched into
        // MJO mode.
        handle=swig_hawiinav_didi.RG_PG_CreateVPHandler(ApolloHawaii.getNavEngineVersion());
        swig_hawiinav_didi.RG_PG_SetMJOMode(handle,true);
    }

    public void setRoute(ArrayList<LatLng> route){
        int size=route.size();
        // The native array has one slot per route point, each converted with
        // CoordUtil.toLonLatPoint, and the same size is passed to RG_PG_SetRoute.
        RGGeoPoint_tArray rgGeoPoint_tArray=new RGGeoPoint_tArray(size);
        for(int i=0;i<size;i++) {
            LonLatPoint lp = CoordUtil.toLonLatPoint(route.get(i));
            RGGeoPoint_t geoPoint_t=new RGGeoPoint_t();
            geoPoint_t.setLng(lp.longitude);
            geoPoint_t.setLat(lp.latitude);
            rgGeoPoint_tArray.setitem(i,geoPoint_t);
        }
        swig_hawiinav_didi.RG_PG_SetRoute(handle,rgGeoPoint_tArray.cast(),size);
    }

    public boolean match(NavigationAttachResult mappedResult, NavigationAttachResult input){
        LatLng matched=mappedResult.attached;
        HWLog.i("MJOEngineImpl","mm gps output:"+matched.longitude+","+matched.latitude+","+mappedResult.direction+","+mappedResult.locationAccuracy+","+mappedResult.velocity+","+mappedResult.timeStamp);

        LonLatPoint point=CoordUtil.toLonLatPoint(matched);

        RGGPSPoint_t inputgps = new RGGPSPoint_t();
        RGMapRoutePoint_t inputmrp = new RGMapRoutePoint_t();
        RGGeoPoint_t iput = new RGGeoPoint_t();

        iput.setLng(point.longitude);
        iput.setLat(point.latitude);
        inputmrp.setGeoPoint(iput);
        // The input point carries no route position of its own, so its coordinate index and shape
        // offset are set to 0.
        inputmrp.setCoorIdx(0);
        inputmrp.setShapeOffset(0);

        inputgps.setRouteMapPos(inputmrp);
        inputgps.setHeading(mappedResult.direction);
        inputgps.setLocationAccuracy(mappedResult.locationAccuracy);
        inputgps.setVelocity(mappedResult.velocity);
        // Converts milliseconds to whole seconds, for example 5999 becomes 5.
        inputgps.setTimestamp((int) (mappedResult.timeStamp / 1000));
        // The flp fields, source and provider are fixed values (bearing 0, confidence 1, status 0,
        // source 0, provider 0, VDR confidence 1), not taken from mappedResult.
        inputgps.setFlpBearing(0);
        inputgps.setFlpConfidence(1);
        inputgps.setFlpStatus(0);
        inputgps.setSource(0);
        inputgps.setGpsProvider(0);
        inputgps.setVdrConf(1);

        RGGPSPoint_t matc=new RGGPSPoint_t();
        int route_vp_result = swig_hawiinav_didi.RG_PG_Match(handle,inputgps,matc);

        // input is overwritten even when the return value below is false.
        input.attached=CoordUtil.toLatLng(matc.getRouteMapPos().getGeoPoint().getLng(),matc.getRouteMapPos().getGeoPoint().getLat());
        input.prePointIndex=matc.getRouteMapPos().getCoorIdx();
        input.direction=matc.getHeading();

        // The result is true only if bit value 2 is set and the coordinate index is not -1. For
        // example, status 3 with index 5 gives true, while status 1 gives false.
        HWLog.i("MJOEngineImpl","after mjo match: location="+input.attached+",coorIndex="+input.prePointIndex+",bearing="+input.direction+",status="+route_vp_result);
        // 匹配结果第2位表示可移动
        return ((route_vp_result & 2) != 0)&&(matc.getRouteMapPos().getCoorIdx()!=-1);
    }

    public void destroy(){
        swig_hawiinav_didi.RG_PG_DestroyVPHandler(handle);
        // Clearing the field drops the Java reference to the destroyed native handle.
        handle=null;
    }
}
