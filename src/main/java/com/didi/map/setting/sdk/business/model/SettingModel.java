/*
 * Keeps a driver's navigation settings in step with a server over HTTP, sending Wire-encoded
 * protobuf Request messages and decoding Response messages. requestSettingData fetches the server
 * copy and compares its confVersion with the version held in MapSettingManager memory. Depending
 * on the result, it either adopts the server data into preferences and memory or pushes local data
 * up. pushSettingData uploads the given data, or what preferences hold with defaults as a
 * fallback, and then records the version the server returns. The two methods can trigger each
 * other from their callbacks: a fetch that returns version 0 starts a push, and a push answered
 * with error code 10003 starts a fetch.
 */
package com.didi.map.setting.sdk.business.model;

import android.content.Context;
import android.util.Log;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.setting.sdk.MapSettingLog;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingPreferences;
import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.pb.ConfInfo;
import com.didi.map.setting.sdk.business.pb.NaviType;
import com.didi.map.setting.sdk.business.pb.NightMode;
import com.didi.map.setting.sdk.business.pb.Request;
import com.didi.map.setting.sdk.business.pb.Response;
import com.didi.map.setting.sdk.business.pb.ViewMode;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.squareup.wire.Wire;

import java.io.IOException;

public class SettingModel extends BaseModel implements ISettingModel {
    private final static String TAG = "SettingModel ";

    public SettingModel(Context context) {
        // The context is kept by BaseModel as mContext, which every MapSettingManager lookup in
        // this class uses.
        super(context);
    }

    @Override
    public void requestSettingData(final MapSettingPreferences mapSettingPreferences, final MapSettingDriverInfo driverInfo) {
        MapSettingLog.log2sd(TAG, "requestSettingData begin");
        // The fetch carries the same driver fields and local version as a push, plus the settings
        // stored in preferences for this driver, or defaults if none are stored.
        com.didi.map.setting.sdk.business.pb.Request.Builder bulider = getDriverInfoParams(driverInfo);
        //设置信息
        bulider.confInfo(getConfInfoParams(driverInfo.getDriverID(), mapSettingPreferences));
        // 构造 HTTP 请求
        final HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        // The body is the serialized Request protobuf, sent as a raw octet-stream POST.
        builder.setUrl("https://api.navi-settings.example/navi-conf/v1/fetch")
                .setMethod(
                        HttpMethod.POST,
                        HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, bulider.build().toByteArray())
                )
                ;
        // 发送 HTTP 请求
        HttpRpcClient httpRpcClient = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(mHttpRpcClient.newBuilder()).build();
        // enqueue returns without waiting, so the outcome is only visible through this callback.
        httpRpcClient.newRpc(builder.build())
                .enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onSuccess(HttpRpcResponse httpRpcResponse) {
                        MapSettingLog.log2sd(TAG, "requestSettingData onSuccess");
                        try {
                            ByteArrayDeserializer byteArrayDeserializer = new ByteArrayDeserializer();
                            // An IOException from reading the body is caught below and logged, and
                            // nothing else changes.
                            byte[] dataBytes = byteArrayDeserializer.deserialize(httpRpcResponse.getEntity().getContent());
                            if (dataBytes != null) {
                                Response response = new Wire().parseFrom(dataBytes, Response.class);
                                if (response != null) {
                                    MapSettingLog.log2sd(TAG, "update version code is " + response.confVersion);
                                    // Any error code stops processing here, so local data is left
                                    // untouched.
                                    if (response.errCode != null) {
                                        MapSettingLog.log2sd(TAG, "response " + response.errCode);
                                    } else {
                                        if (response.confVersion == 0) {
                                            //中台没有存储设置信息
                                            //直接上传本地数据,如果本地都没有存储则上传默认值
                                            MapSettingLog.log2sd(TAG, "response response.confVersion == 0");
                                            pushSettingData(mapSettingPreferences, driverInfo, null);
                                        } else if (response.confVersion > getConfVersion()) {
                                            //如果拉取的数据版本比本地的高 替换本地的数据
                                            MapSettingLog.log2sd(TAG, "response.confVersion is bigger " + response.confVersion + " the local version is " + getConfVersion());
                                            // Preferences are written first, then a MapSettingData
                                            // built from the same response is put in memory, so
                                            // later calls to getConfVersion see the new version.
                                            mapSettingPreferences.updateStringData(driverInfo.getDriverID(), response);
                                            MapSettingData settingData = mapSettingPreferences.conInfoToSettingData(response.confInfo, response.confVersion);
                                            MapSettingManager.getInstance(mContext).updateMapSettingDataToMemory(settingData);
                                        } else if (response.confVersion <= getConfVersion()) {
                                            //如果拉取的数据版本不高于本地的
                                            MapSettingLog.log2sd(TAG, "response.confVersion is smaller " + response.confVersion + " the local version is " + getConfVersion());
                                            //如果本地上传数据失败则直接上传本地数据
                                            if (!isUploadSuccess()) {
                                                // Because isUploadSuccess returns true when memory
                                                // holds no data, this re-push only happens for
                                                // in-memory data whose flag is false.
                                                pushSettingData(mapSettingPreferences, driverInfo, null);
                                            }
                                            //如果本地没有存储信息 直接使用拉取的信息
                                            if (mapSettingPreferences.getSettingData(driverInfo.getDriverID()) == null) {
                                                mapSettingPreferences.updateStringData(driverInfo.getDriverID(), response);
                                                MapSettingData settingData = mapSettingPreferences.conInfoToSettingData(response.confInfo, response.confVersion);
                                                MapSettingManager.getInstance(mContext).updateMapSettingDataToMemory(settingData);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            MapSettingLog.log2sd(TAG, "requestSettingData IOException");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                        MapSettingLog.log2sd(TAG, "requestSettingData onFailure");
                    }
                });
    }

    /**
     * driverID must parse as a decimal long, or Long.valueOf throws NumberFormatException before
     * any request is built.
     */
    private Request.Builder getDriverInfoParams(MapSettingDriverInfo driverInfo) {
        Request.Builder builder = new Request.Builder();
        builder.driverId(Long.valueOf(driverInfo.getDriverID()))
                .bizType(driverInfo.getBizType())
                .confVersion(getConfVersion())
                .version(driverInfo.getAppVersion())
                .timestamp(System.currentTimeMillis())
                .idempotence(String.valueOf(driverInfo.getDriverID() + System.currentTimeMillis()))
                .token(driverInfo.getToken())
                .phone(driverInfo.getPhone());
        return builder;
    }

    /**
     * 获取本地设置的版本号
     */
    private long getConfVersion() {
        // It reads the in-memory copy rather than preferences, and returns 0 when nothing is
        // loaded, which the server comparison treats as the lowest version.
        MapSettingData data = MapSettingManager.getInstance(mContext).getMapSettingDataFromMemory();
        if (data != null) {
            return data.confVersion;
        }
        return 0;
    }

    private boolean isUploadSuccess() {
        // Missing in-memory data counts as uploaded, so requestSettingData will not re-push on its
        // account.
        MapSettingData data = MapSettingManager.getInstance(mContext).getMapSettingDataFromMemory();
        if (data != null) {
            return data.isUploadSuccess;
        }
        return true;
    }

    /**
     * This overload encodes exactly the data passed in and is used when pushSettingData receives
     * explicit settings.
     */
    private ConfInfo getConfInfoParams(MapSettingData settingData) {
        ConfInfo.Builder builder = new ConfInfo.Builder();
        setConfInfo(settingData, builder);
        return builder.build();
    }

    private ConfInfo getConfInfoParams(String key, MapSettingPreferences mapSettingPreferences) {
        ConfInfo.Builder builder = new ConfInfo.Builder();
        // With null preferences, the ConfInfo is built with no fields set.
        if (mapSettingPreferences != null) {
            MapSettingData settingData = mapSettingPreferences.getSettingData(key);
            //如果本地没有缓存的信息返回默认值
            if (settingData == null) {
                settingData = mapSettingPreferences.getDefaultMapSettingData();
            }
            setConfInfo(settingData, builder);
        }
        return builder.build();
    }

    @Override
    public void pushSettingData(final MapSettingPreferences mapSettingPreferences, final MapSettingDriverInfo driverInfo, MapSettingData settingData) {
        MapSettingLog.log2sd(TAG, "pushSettingData begin");
        // The confVersion sent is the in-memory version at the time of the call, not the
        // settingData's own version.
        com.didi.map.setting.sdk.business.pb.Request.Builder bulider = getDriverInfoParams(driverInfo);
        // 构造 HTTP 请求参数
        if (settingData == null) {
            //设置信息
            bulider.confInfo(getConfInfoParams(driverInfo.getDriverID(), mapSettingPreferences));
        }
        else {
            bulider.confInfo(getConfInfoParams(settingData));
            // This logs at error level under a fixed tag, only for explicitly passed data.
            Log.e("before push version", "  code is " + settingData.confVersion);
        }
        final HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        builder.setUrl("https://api.navi-settings.example/navi-conf/v1/update")
                .setMethod(
                        HttpMethod.POST,
                        HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, bulider.build().toByteArray())
                )
                ;
        // 发送 HTTP 请求
        HttpRpcClient httpRpcClient = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(mHttpRpcClient.newBuilder()).build();
        // The callback only acts on a decoded, error-free response. An error code other than 10003
        // is logged and ignored.
        httpRpcClient.newRpc(builder.build())
                .enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onSuccess(HttpRpcResponse httpRpcResponse) {
                        MapSettingLog.log2sd(TAG, "pushSettingData onSuccess");
                        try {
                            ByteArrayDeserializer byteArrayDeserializer = new ByteArrayDeserializer();
                            byte[] dataBytes = byteArrayDeserializer.deserialize(httpRpcResponse.getEntity().getContent());
                            if (dataBytes != null) {
                                Response response = new Wire().parseFrom(dataBytes, Response.class);
                                if (response != null) {
                                    if (response.errCode != null) {
                                        //错误码 10003 时重新拉取中台信息
                                        MapSettingLog.log2sd(TAG, "pushSettingData response.errCode " + response.errCode);
                                        if (response.errCode == 10003) {
                                            // This refetch runs asynchronously, and a zero version
                                            // in its reply leads to another push.
                                            requestSettingData(mapSettingPreferences, driverInfo);
                                        }
                                    } else {
                                        MapSettingLog.log2sd(TAG, "pushSettingData  onSuccess push version code is " + response.confVersion);
                                        // The server's new version is persisted for this driver,
                                        // then copied into the in-memory data, if any, together
                                        // with true as the second argument.
                                        mapSettingPreferences.updateConfVersion(driverInfo.getDriverID(), response.confVersion);
                                        MapSettingData data = MapSettingManager.getInstance(mContext).getMapSettingDataFromMemory();
                                        if (data != null) {
                                            data.updateConfVersion(response.confVersion, true);
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                    }
                });
    }

    private void setConfInfo(MapSettingData settingData, ConfInfo.Builder builder) {
        // If the builder or the data is null, nothing is set, so the caller builds an empty
        // ConfInfo.
        if (builder != null) {
            if (settingData != null) {
                // The timestamp is the moment of encoding, not when the settings were changed.
                builder.timestamp(System.currentTimeMillis())
                        .naviType(getNavSelectedByPath(settingData.naviType))
                        .autoNavi(settingData.autoNav)
                        .tripAutoNavi(settingData.tripAutoNav)
                        .nightmode(getNightModeByLocal(settingData.nightMode))
                        .viewMode(getViewModeByLocal(settingData.viewModel))
                        .traffic(settingData.traffic)
                        .dstGuideLine(settingData.dstGuideLine)
                        .broadcast(settingData.broadCast)
                        .lightColumn(settingData.lightColumn)
                        .mjoNavi(settingData.mjoNavi)
                        .voiceAssist(settingData.voiceAssist);
            }
        }
    }

    private NightMode getNightModeByLocal(int localNightMode) {
        // Local codes map as 1 to Auto, 2 to DayOnly and 3 to NightOnly. Any other value,
        // including 0, also becomes Auto.
        switch (localNightMode) {
            case 1:
                return NightMode.Auto;
            case 2:
                return NightMode.DayOnly;
            case 3:
                return NightMode.NightOnly;
            default:
                return NightMode.Auto;
        }
    }

    private ViewMode getViewModeByLocal(int localViewModel) {
        // Only 2 selects North. Every other code, including unknown ones, falls back to FollowCar.
        switch (localViewModel) {
            case 1:
                return ViewMode.FollowCar;
            case 2:
                return ViewMode.North;
            default:
                return ViewMode.FollowCar;
        }
    }

    /**
     * 将地图的包名转换成对应的类型
     */
    private NaviType getNavSelectedByPath(String path) {
        // Mapping happens in two steps: the path string gives an int code, and the code gives the
        // enum. For example, "local" becomes 1, which becomes NativeMap.
        int navType = 0;
        // A null path makes this String switch throw NullPointerException, so settingData.naviType
        // must be non-null.
        switch (path) {
            case "local":
                navType = 1;
                break;
            case "com.autonavi.minimap":
                navType = 2;
                break;
            case "com.autonavi.xmgd.navigator":
                navType = 3;
                break;
            case "com.baidu.BaiduMap":
                navType = 4;
                break;
            case "com.baidu.navi":
                navType = 5;
                break;
            // Empty and unrecognized paths both end at code 0 and so at Unknown.
            case "":
                navType = 0;
                break;
            default:
                navType = 0;
                break;
        }
        switch (navType) {
            case 0:
                return NaviType.Unknown;
            case 1:
                return NaviType.NativeMap;
            case 2:
                return NaviType.GaodeMap;
            case 3:
                return NaviType.GaodeNavi;
            case 4:
                return NaviType.BaiduMap;
            case 5:
                return NaviType.BaiduNavi;
            default:
                return NaviType.Unknown;
        }
    }
}
