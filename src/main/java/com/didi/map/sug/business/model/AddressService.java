/*
 * Declares the reverse-geocoding endpoint as an annotated RPC interface whose implementation comes
 * from BaseModel.getService. Every call uses RootCATransporter and UrlRpcInterceptorV2, and the
 * endpoint is given by the class-level and method-level paths.
 */
package com.didi.map.sug.business.model;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.sug.business.data.ReverseAddress;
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

@Path("/poiservice")
@Transportation(value = RootCATransporter.class)
@Interception(UrlRpcInterceptorV2.class)
public interface AddressService extends RpcService {

    /**
     * Empty marker interface: BaseModel implements it and ISearchAddressModel extends it, so the
     * models share one type.
     */
    public interface IModel {
    }

    /**
     * GET request whose query map is bound with an empty parameter name, and SearchAddressModel
     * fills in its entries; the ReverseAddress decoded by Gson reaches the callback on the main
     * thread.
     */
    @Path("/reversegeotop")
    @Get
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getReverseAddress(@QueryParameter("") HashMap<String, Object> map,
                           @TargetThread(ThreadType.MAIN) Callback<ReverseAddress> callback);

}
