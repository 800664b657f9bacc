package com.didi.map.poiconfirm;

import android.text.TextUtils;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.model.Location;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.model.PoiConfirmCityModel;
import com.didi.map.poiconfirm.model.PoiConfirmLatLngInfo;
import com.didi.map.poiconfirm.model.PoiConfirmReverseInfo;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseClient;
import com.sdk.poibase.PoiLogger;
import com.sdk.poibase.model.RpcCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.dropoff.DropOffPointParam;
import com.sdk.poibase.model.poi.FenceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding the state of one poi-confirm (drop-off) pin session: the last reverse result,
 * the current and previous pin address, its recommended points and fence. It asks the POI server
 * for the drop-off points at the pin and tells its receivers (the selector) each new pin address:
 * event arg 1 carries the PoiConfirmAddress, arg 2 the LatLng that found no address. Call clear()
 * between sessions.
 */
public class PoiConfirmLocationStore extends BaseStore {
    public static final String ACTION_MODIFY_ABOARD_ADDRESS = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";

    private static volatile PoiConfirmLocationStore mInstance;

    private PoiConfirmReverseInfo mReverseInfo;
    private PoiConfirmAddress mPinAddress;
    private PoiConfirmAddress mPrePoiConfirmAddress;
    private LatLng mPoiConfirmLatLng;
    private PoiConfirmCityModel mPrePoiConfirmCityModel;
    private FenceInfo mCurrentFenceInfo;
    private RpcPoi mInitialDropOffPoi;
    private RpcPoi mSugRecPoi;
    private String mOperation;
    private String mAbsorbType;

    private PoiConfirmLocationStore() {
        super("framework-PoiConfirmLocationStore");
    }

    public static PoiConfirmLocationStore getInstance() {
        if (null == mInstance) {
            synchronized (PoiConfirmLocationStore.class) {
                if (null == mInstance) {
                    mInstance = new PoiConfirmLocationStore();
                }
            }
        }
        return mInstance;
    }

    public void setSugRecPoi(RpcPoi sugRecPoi) {
        mSugRecPoi = sugRecPoi;
    }

    public RpcPoi getSugRpcPoi() {
        return mSugRecPoi;
    }

    public void setOperation(String operation) {
        mOperation = operation;
    }

    public String getOperation() {
        return mOperation;
    }

    public String getAbsorbType() {
        return mAbsorbType;
    }

    public void setAbsorbType(String absorbType) {
        mAbsorbType = absorbType;
    }

    /** True only for the operations "rec_poi" and "sug_poi". */
    public boolean isSugOrRecOperation() {
        return "rec_poi".equals(mOperation) || "sug_poi".equals(mOperation);
    }

    /** The place the page was opened on; it goes with each drop-off request as the clicked place. */
    public void setInitialDropOffPoiAddress(RpcPoi poi) {
        mInitialDropOffPoi = poi;
    }

    public PoiConfirmAddress getPinAddress() {
        return mPinAddress;
    }

    public PoiConfirmAddress getPrePoiConfirmAddress() {
        return mPrePoiConfirmAddress;
    }

    public void setPrePoiConfirmAddress(PoiConfirmAddress address) {
        mPrePoiConfirmAddress = address;
    }

    /** Where the pin stood when its address last changed. */
    public LatLng getPoiConfirmLatLng() {
        return mPoiConfirmLatLng;
    }

    PoiConfirmCityModel getPrePoiConfirmCityModel() {
        return mPrePoiConfirmCityModel;
    }

    void setPrePoiConfirmCityModel(PoiConfirmCityModel model) {
        mPrePoiConfirmCityModel = model;
    }

    public FenceInfo getCurrentFenceInfo() {
        return mCurrentFenceInfo;
    }

    /** Whether the last reverse result lets the pin snap to a recommended point anywhere. */
    public boolean getEnableGlobalRecAbsorb() {
        return mReverseInfo != null && mReverseInfo.isGlobalRecAbsorb;
    }

    /** A fresh list of the last reverse result's recommended points, each with its search id. */
    public List<RpcPoi> getRecommendPoiConfirmAddressList() {
        ArrayList<RpcPoi> list = new ArrayList<>();
        if (mReverseInfo != null && !CollectionUtil.isEmpty(mReverseInfo.getPoiConfirmPoints())) {
            list.addAll(mReverseInfo.getPoiConfirmPoints());
        }
        return list;
    }

    /** A fence with an empty fenceId counts as no fence. */
    public void setReverseResult(PoiConfirmReverseInfo reverseInfo) {
        mReverseInfo = reverseInfo;
        if (reverseInfo != null) {
            FenceInfo fence = reverseInfo.recPoiConfirmFenceInfo;
            mCurrentFenceInfo = fence == null || TextUtils.isEmpty(fence.fenceId) ? null : fence;
        }
    }

    public void clear() {
        mReverseInfo = null;
        mPinAddress = null;
        mPrePoiConfirmAddress = null;
        mPoiConfirmLatLng = null;
        mPrePoiConfirmCityModel = null;
        mCurrentFenceInfo = null;
        mInitialDropOffPoi = null;
        mSugRecPoi = null;
        mOperation = null;
        mAbsorbType = null;
    }

    /**
     * The pin now stands at latLng on address (address.base_info non-null); the current pin
     * becomes the previous one.
     */
    public void notifyPoiConfirmAddressChanged(RpcPoi address, boolean isRecommendPoi, LatLng latLng, int bizId,
                                               boolean notify, String language) {
        mPrePoiConfirmAddress = mPinAddress;
        mPinAddress = new PoiConfirmAddress(address, isRecommendPoi, address.base_info.displayname);
        mPinAddress.setLanguage(language);
        mPinAddress.setFenceInfo(mCurrentFenceInfo);
        mPoiConfirmLatLng = latLng;
        if (notify) {
            dispatchEvent(new DefaultEvent(ACTION_MODIFY_ABOARD_ADDRESS, 1, mPinAddress));
        }
    }

    /**
     * The pin's address from a reverse result: rpcPoi when one was picked (a recommended point),
     * else the result's own address; op, when given, is set on it as its special poi list. With no
     * address at all the receivers get latLng (arg 2).
     */
    public void notifyPoiConfirmAddressChanged(PoiConfirmReverseInfo reverseInfo, LatLng latLng, RpcPoi rpcPoi,
                                               String op, int bizId, boolean notify) {
        mReverseInfo = reverseInfo;
        RpcPoi address = rpcPoi != null ? rpcPoi : reverseInfo.getRecPoiConfirmAddress();
        if (address == null || address.base_info == null) {
            if (notify) {
                dispatchEvent(new DefaultEvent(ACTION_MODIFY_ABOARD_ADDRESS, 2, latLng));
            }
            return;
        }
        if (!TextUtils.isEmpty(op)) {
            address.specialPoiList = op;
        }
        mPrePoiConfirmAddress = mPinAddress;
        mPinAddress = new PoiConfirmAddress(address, rpcPoi != null, address.base_info.displayname);
        mPinAddress.setLanguage(reverseInfo.language);
        mPinAddress.setGeofenceTags(reverseInfo.geofenceTags);
        mPinAddress.setFenceInfo(mCurrentFenceInfo);
        mPoiConfirmLatLng = latLng;
        if (notify) {
            dispatchEvent(new DefaultEvent(ACTION_MODIFY_ABOARD_ADDRESS, 1, mPinAddress));
        }
    }

    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }

    /**
     * Asks the POI server for the drop-off points at the pin. An answer without any point, an
     * error number or a failed call give callback.onFail (the error number, or -1); a cancelled
     * call is not reported.
     */
    public void fetchPoiConfirmLocation(PoiConfirmSelectorConfig config, PoiConfirmLatLngInfo target,
                                        Location accurateLocation, final FetchCallback<PoiConfirmReverseInfo> callback) {
        if (config == null || config.context == null || target == null) {
            return;
        }
        final int poiConfirmType = config.poiConfirmType;
        DropOffPointParam param = new DropOffPointParam();
        param.productid = config.bizId;
        param.accKey = config.accKey;
        RpcPoiBaseInfo pin = new RpcPoiBaseInfo();
        pin.lat = target.latLng.latitude;
        pin.lng = target.latLng.longitude;
        param.searchTargetAddress = pin;
        param.preChoosePoiInfor = mSugRecPoi != null && mSugRecPoi.isBaseInforNotEmpty() ? mSugRecPoi.base_info : pin;
        if (mInitialDropOffPoi != null) {
            param.dropOffInitialPoiInfor = mInitialDropOffPoi.base_info;
        }
        if (accurateLocation != null) {
            RpcPoiBaseInfo current = new RpcPoiBaseInfo();
            current.lat = accurateLocation.latitude;
            current.lng = accurateLocation.longtitude;
            param.currentAddress = current;
            param.userLocAccuracy = accurateLocation.accuracy;
            param.userLocProvider = accurateLocation.provider;
        }
        if (TextUtils.isEmpty(target.coordinateType) && config.map != null) {
            target.coordinateType = config.map.getMapVendor() == MapVendor.GOOGLE ? "wgs84" : "gcj02";
        }
        param.coordinateType = target.coordinateType;
        if (config.user != null) {
            param.token = config.user.getToken();
            param.phoneNum = config.user.getPhoneNumber();
            param.passengerId = config.user.getUid();
        }
        param.requesterType = "1";
        if (config.vendor != null) {
            param.mapType = config.vendor.toString();
        }
        param.requestSourceType = mOperation;
        param.fromSrcTag = config.fromSrcTag;
        PoiLogger.d("PoiConfirmLocationStore", "dropoff request: " + param);
        PoiBaseClient.create(config.context, config.roaming).fetchDropOffPoint(param, new RpcCallback<DropOffPointInfo>() {
            @Override
            public void onSuccess(DropOffPointInfo response) {
                if (callback == null) {
                    return;
                }
                if (response == null) {
                    callback.onFail(-1);
                } else if (response.errno != 0) {
                    callback.onFail(response.errno);
                } else if (CollectionUtil.isEmpty(response.recEndPoints) && CollectionUtil.isEmpty(response.result)) {
                    callback.onFail(-1);
                } else {
                    callback.onSuccess(PoiConfirmReverseInfo.getReverseInfoFromDroppOf(response, poiConfirmType));
                }
            }

            @Override
            public void onFail(IOException ex) {
                if (ex != null && "Canceled".equals(ex.getMessage())) {
                    return;
                }
                if (callback != null) {
                    callback.onFail(-1);
                }
            }
        });
        setSugRecPoi(null);
    }
}
