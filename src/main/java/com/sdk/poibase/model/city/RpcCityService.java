package com.sdk.poibase.model.city;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.sdk.poibase.ResultCallback;

import java.util.HashMap;

/**
 * The address service's city list: the params go into the query string (getcity_version is the
 * version already held), the list comes back on the main thread.
 */
@Path("/poiservice")
public interface RpcCityService extends RpcService {

    @Path("/getcities")
    @Get
    @Deserialization(GsonDeserializer.class)
    void getCities(@QueryParameter("") HashMap<String, Object> params,
                   @TargetThread(ThreadType.MAIN) ResultCallback<RpcCities> callback);
}
