package com.sdk.poibase;

import android.content.Context;

import com.sdk.poibase.model.RpcCallback;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.dropoff.DropOffPointParam;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.endpoint.EndPointParam;

import java.util.Map;

/**
 * The POI client of the map pickers: it asks the same POI server as {@link ServiceFactory}'s
 * service (end points around a destination pin). roaming tells a trip abroad; one server answers
 * both here.
 */
public class PoiBaseClient {
    private final Context context;
    private final PoiServiceImpl service;

    private PoiBaseClient(Context context, PoiServiceImpl service) {
        this.context = context;
        this.service = service;
    }

    public static PoiBaseClient create(Context context, boolean roaming) {
        return new PoiBaseClient(context, (PoiServiceImpl) ServiceFactory.create(context, false));
    }

    public void fetchEndPoint(EndPointParam param, RpcCallback<EndPointInfo> callback) {
        Map<String, Object> params = param.getParamMap(context);
        params.putAll(param.getBodyMap());
        service.get("endpoint", params, EndPointInfo.class, callback);
    }

    public void fetchDropOffPoint(DropOffPointParam param, RpcCallback<DropOffPointInfo> callback) {
        Map<String, Object> params = param.getParamMap(context);
        params.putAll(param.getBodyMap());
        service.get("dropoffpoint", params, DropOffPointInfo.class, callback);
    }
}
