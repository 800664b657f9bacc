/*
 * Declares the upload call that RpcServiceFactory.newRpcService implements from its annotations: a
 * multipart/form-data POST through RootCATransporter whose byte array goes out, via
 * MultipartSerializer, as the part navitrace. GsonDeserializer turns the JSON reply into
 * UploadResult, and the callback runs on the main thread.
 */
package com.didichuxing.map.maprouter.sdk.uploader.upload;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

@Transportation(RootCATransporter.class)
public interface UploadService extends RpcService {

    @Post(contentType = "multipart/form-data")
    @Deserialization(GsonDeserializer.class)
    @Serialization(MultipartSerializer.class)
    void uploadTrace(@BodyParameter("navitrace") byte[] formData, @TargetThread(ThreadType.MAIN) Callback<UploadResult> callback);
}
