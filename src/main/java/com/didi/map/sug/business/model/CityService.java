/*
 * Declares two GET endpoints as an annotated RPC interface, one for the city list and one for text
 * search. There is no class-level path, so each method path stands alone under the base URL passed
 * to getService. Calls use the same transporter and interceptor as AddressService.
 */
package com.didi.map.sug.business.model;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.sug.business.data.CityList;
import com.didi.map.sug.business.data.QueryAddress;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.HashMap;

@Transportation(value = RootCATransporter.class)
@Interception(UrlRpcInterceptorV2.class)
public interface CityService extends RpcService {

    /**
     * The response is decoded with Gson into a CityList and delivered to the callback on the main
     * thread.
     */
    @Path("/geo/cities")
    @Get
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getCityList(@QueryParameter("") HashMap<String, Object> map,
                     @TargetThread(ThreadType.MAIN) Callback<CityList> callback);

    /**
     * Called from SearchAddressModel.getQueryAddress: the map holds every query field, and the
     * decoded QueryAddress arrives on the main thread.
     */
    @Path("/mapapi/textsearch")
    @Get
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getQueryAddress(@QueryParameter("") HashMap<String, Object> map,
                         @TargetThread(ThreadType.MAIN) Callback<QueryAddress> callback);

}
