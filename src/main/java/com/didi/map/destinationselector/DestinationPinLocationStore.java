/*
 * Keeps one shared record of the destination chosen with the map pin and the data around it, and
 * announces changes as events. fetchDestinationLocation builds an end-point request from a config,
 * the target point and the user's location, then passes the cleaned-up response to a callback;
 * setReverseResult stores such a response, taking its fence info and recommended points from it.
 * The notifyDestinationAddressChanged overloads build a new DestinationPinAddress, keep the
 * previous one and dispatch ACTION_MODIFY_ABOARD_ADDRESS. All state lives in fields of the single
 * instance, and clear() resets every field except lastGeoFence.
 */
package com.didi.map.destinationselector;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.model.DestinationCityModel;
import com.didi.map.destinationselector.model.DestinationLatLngInfo;
import com.didi.map.destinationselector.model.DestinationMatcher;
import com.didi.map.destinationselector.model.DestinationPinAddress;
import com.didi.map.destinationselector.model.Location;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.log.Logger;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseClient;
import com.sdk.poibase.PoiLogger;
import com.sdk.poibase.model.RpcCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.endpoint.EndPointParam;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DestinationPinLocationStore extends BaseStore {
    /**
     * Action of the event sent with code 1 (new pin address) or code 2 (no destination found,
     * payload is the lat/lng).
     */
    public static final String ACTION_MODIFY_ABOARD_ADDRESS = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";
    /**
     * Action of the event sent with code 3 and a Bundle holding the old and new fence id arrays.
     */
    public static final String ACTION_GEO_FENCE_CHANGED = "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built store.
     */
    private static volatile DestinationPinLocationStore mInstance;

    /**
     * Last end-point response, set by setReverseResult or by the end-point overload of
     * notifyDestinationAddressChanged; it supplies language, recommendations, station data and the
     * searchId.
     */
    private EndPointInfo mReverseStationsInfo;
    private DestinationPinAddress mDestinationPinAddress;
    private LatLng departureLatLng;
    /**
     * The pin address that was current just before the latest successful notify call.
     */
    private DestinationPinAddress mPreDestinationPinAddress;
    private List<RpcPoi> mCurrentRecommendPoi;
    private FenceInfo mCurrentFenceInfo = null;
    private DestinationMatcher mDestinationMatcher;
    private DestinationCityModel mPreDestinationCityModel;
    /**
     * Set by the first successful notify call after creation or clear(), and never replaced until
     * clear() runs.
     */
    private RpcPoi mFirstDestinationAddress;
    private String mOperation;
    private RpcPoi mSugRecPoi;
    private String mAbsorbType;
    /**
     * Holds its own copy of the id array last seen by sendBroadcastIfGeoFenceChanged, so later
     * changes to the caller's GeoFence do not affect the comparison.
     */
    private GeoFence lastGeoFence;

    /**
     * Compared with the response countryId in roaming mode to decide whether to copy city data
     * onto results.
     */
    private static int CHINA_COUNTRY_CODE = 86;

    private DestinationPinLocationStore() {
        super("framework-DestinationPinLocationStore");
    }


    public void setSugRecPoi(RpcPoi sugRecPoi) {
        this.mSugRecPoi = sugRecPoi;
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

    /**
     * The first null check skips the lock once the instance exists; the second inside the lock
     * stops two threads that both saw null from each creating a store.
     */
    public static DestinationPinLocationStore getInstance() {
        if (null == mInstance) {
            synchronized (DestinationPinLocationStore.class) {
                if (null == mInstance) {
                    mInstance = new DestinationPinLocationStore();
                }
            }
        }
        return mInstance;
    }

    /**
     * set selected recommendations
     *
     * @param list List of <code>RpcPoi</code>
     */
    public void setCurrentRecommendPoi(List<RpcPoi> list) {
        // The stored list is reused and refilled, so later changes to the caller's list do not
        // show here; the argument must not be null, since ArrayList.addAll throws on null.
        if (mCurrentRecommendPoi != null) {
            mCurrentRecommendPoi.clear();
        } else {
            mCurrentRecommendPoi = new ArrayList<>();
        }
        mCurrentRecommendPoi.addAll(list);
    }

    public FenceInfo getCurrentFenceInfo() {
        return mCurrentFenceInfo;
    }

    public void setCurrentFenceInfo(FenceInfo fenceInfo) {
        mCurrentFenceInfo = fenceInfo;
    }

    public DestinationPinAddress getDestinationPinAddress() {
        return mDestinationPinAddress;
    }

    public LatLng getDepartureLatLng() {
        return departureLatLng;
    }

    /**
     * With a matcher from the last notify call, the departure point goes through matchDestination
     * with the given type; before any notify call, or after clear(), the raw point is returned.
     */
    public LatLng getDepartureLatLng(int type) {
        if (mDestinationMatcher != null) {
            return mDestinationMatcher.matchDestination(departureLatLng, type);
        } else {
            return departureLatLng;
        }
    }

    public DestinationPinAddress getPreDestinationAddress() {
        return mPreDestinationPinAddress;
    }

    public RpcPoi getFirstDestinationAddress() {
        return mFirstDestinationAddress;
    }

    DestinationCityModel getPreDestinationCityModel() {
        return mPreDestinationCityModel;
    }

    void setPreDestinationCityModel(DestinationCityModel model) {
        this.mPreDestinationCityModel = model;
    }

    /**
     * get recommended address list
     *
     * @return List of <code>RpcPoi</code>
     */
    public List<RpcPoi> getRecommendDestinationAddressList() {
        // A new list is returned so callers cannot change the stored one, but the RpcPoi objects
        // are shared and the loop stamps the stored searchId on them in place.
        ArrayList<RpcPoi> list = new ArrayList<>();
        if (!CollectionUtil.isEmpty(mCurrentRecommendPoi)) {
            for (RpcPoi p : mCurrentRecommendPoi) {
                if (mReverseStationsInfo != null) {
                    p.searchId = mReverseStationsInfo.searchId;
                }
            }
            list.addAll(mCurrentRecommendPoi);
        }
        return list;
    }

    public void clear() {
        mReverseStationsInfo = null;
        mDestinationPinAddress = null;
        departureLatLng = null;
        mPreDestinationPinAddress = null;
        if (mCurrentRecommendPoi != null) {
            mCurrentRecommendPoi.clear();
            mCurrentRecommendPoi = null;
        }
        mCurrentFenceInfo = null;
        mDestinationMatcher = null;
        mPreDestinationCityModel = null;
        mFirstDestinationAddress = null;
        mOperation = null;
        mSugRecPoi = null;
        mAbsorbType = null;
    }

    /**
     * Takes the destination straight from the caller; address and its base_info must be non-null
     * because displayname is read from them. Station, recommendation and fence data are copied
     * only when an end-point response is already stored.
     */
    public void notifyDestinationAddressChanged(RpcPoi address,
                                                boolean cleanOpt,
                                                LatLng currentLatlng,
                                                int matchRequired,
                                                boolean fromVoice,
                                                String language) {
        // The current address must be saved before it is replaced, or getPreDestinationAddress
        // would return the new one.
        mPreDestinationPinAddress = mDestinationPinAddress;
        mDestinationPinAddress = new DestinationPinAddress(address, cleanOpt, address.base_info.displayname);
        mDestinationPinAddress.setLanguage(language);
        departureLatLng = currentLatlng;
        // The matcher is built from the new address and later drives getDepartureLatLng(int).
        mDestinationMatcher = new DestinationMatcher(matchRequired, mDestinationPinAddress.getAddress());
        if (mReverseStationsInfo != null) {
            mDestinationPinAddress.setRecommendDestinations(mReverseStationsInfo.recDestination);
            mDestinationPinAddress.setShowStationInfo(mReverseStationsInfo.showStationInfo);
            mDestinationPinAddress.setFenceInfo(mCurrentFenceInfo);
            mDestinationPinAddress.setStationInfo(mReverseStationsInfo.stationInfo);
        }
        if (mFirstDestinationAddress == null) {
            mFirstDestinationAddress = mDestinationPinAddress.getAddress();
        }
        // Code 1 with the new pin address as payload; the end-point overload sends the same code
        // on success.
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_ABOARD_ADDRESS,
                1,
                mDestinationPinAddress));
    }

    /**
     * Passes null as the chosen point, so the destination always comes from endPointInfo; the
     * boolean given here fills the last parameter of the longer overload.
     */
    public void notifyDestinationAddressChanged(EndPointInfo endPointInfo, LatLng currentLatlng, String specialPoiList, int matchRequired, boolean fromVoice) {
        notifyDestinationAddressChanged(endPointInfo, currentLatlng, null, specialPoiList, matchRequired, fromVoice);
    }

    /**
     * send modify aboard address
     *
     * @param rpcPoi         chosen address, or null to use the destination of the end point info
     * @param specialPoiList set on the destination when not empty
     * @param latLng         current latlng
     */
    public void notifyDestinationAddressChanged(EndPointInfo endPointInfo, LatLng latLng, RpcPoi rpcPoi, String specialPoiList, int requirementMatchType, boolean cleanOpt) {

        // Stored before any check, so the response is kept even when no destination is found and
        // only the code 2 event goes out; endPointInfo must be non-null, as it is read below on
        // every path that reaches it.
        this.mReverseStationsInfo = endPointInfo;

        RpcPoi destination = null;
        boolean byOpt = false;
        // An explicit point marks the address as chosen by operation (byOpt true) and wins over
        // the response's destination; specialPoiList overwrites the field on the caller's object
        // only when non-empty.
        if (rpcPoi != null) {
            destination = rpcPoi;
            if (!TextUtils.isEmpty(specialPoiList)) {
                destination.specialPoiList = specialPoiList;
            }
            byOpt = true;
        } else {
            destination = mReverseStationsInfo.getDestinationAddress();
            if(destination != null && !TextUtils.isEmpty(specialPoiList)){
                destination.specialPoiList = specialPoiList;
            }
        }
        // No destination: code 2 carries the lat/lng, and the current, previous and first
        // addresses, departure point and matcher stay as they were.
        if (destination == null) {
            dispatchEvent(new DefaultEvent(ACTION_MODIFY_ABOARD_ADDRESS,
                    2,
                    latLng));
            return;
        }
        mPreDestinationPinAddress = mDestinationPinAddress;

        // A cityId of -1 is only logged; the address is still built and sent.
        if(mReverseStationsInfo.cityId == -1){
            Logger.t("DestinationPinLocationStore").d("getcityid is null");
        }
        // Unlike the first overload, language, recommendations, station data and fence info are
        // always copied from the stored response.
        mDestinationPinAddress = new DestinationPinAddress(destination, byOpt, destination.base_info.displayname);
        mDestinationPinAddress.setLanguage(mReverseStationsInfo.language);
        mDestinationPinAddress.setRecommendDestinations(mReverseStationsInfo.recDestination);
        mDestinationPinAddress.setShowStationInfo(mReverseStationsInfo.showStationInfo);
        mDestinationPinAddress.setFenceInfo(mCurrentFenceInfo);
        mDestinationPinAddress.setStationInfo(mReverseStationsInfo.stationInfo);

        departureLatLng = latLng;
        mDestinationMatcher = new DestinationMatcher(requirementMatchType, mDestinationPinAddress.getAddress());
        if (mFirstDestinationAddress == null) {
            mFirstDestinationAddress = mDestinationPinAddress.getAddress();
        }
        dispatchEvent(new DefaultEvent(
                ACTION_MODIFY_ABOARD_ADDRESS,
                1,
                mDestinationPinAddress));
    }

    /**
     * Compares sorted copies of the id arrays, so order does not matter: with a stored {3,1}, a
     * new {1,3} sends nothing and a new {1,4} sends from {1,3} to {1,4}. On the first call the
     * "from" side is an empty array and nothing is sent if the new array is empty. A null fence or
     * null id array leaves the stored state unchanged.
     */
    private void sendBroadcastIfGeoFenceChanged(GeoFence geoFence) {
        if (lastGeoFence == null) {
            if (geoFence != null && geoFence.id != null) {
                int[] to = Arrays.copyOf(geoFence.id, geoFence.id.length);
                if (to.length != 0) {
                    Arrays.sort(to);
                    dispatchGeoFenceChangeMsg(new int[0], to);
                }
                lastGeoFence = new GeoFence();
                lastGeoFence.id = Arrays.copyOf(geoFence.id, geoFence.id.length);
            }
        } else if (lastGeoFence.id != null) {
            int[] from = Arrays.copyOf(lastGeoFence.id, lastGeoFence.id.length);
            if (geoFence != null && geoFence.id != null) {
                int[] to = Arrays.copyOf(geoFence.id, geoFence.id.length);
                Arrays.sort(from);
                Arrays.sort(to);
                if (from.length == to.length) {
                    for (int idx = 0; idx < from.length; ++idx) {
                        if (from[idx] != to[idx]) {
                            dispatchGeoFenceChangeMsg(from, to);
                            break;
                        }
                    }
                } else {
                    dispatchGeoFenceChangeMsg(from, to);
                }
                lastGeoFence = new GeoFence();
                lastGeoFence.id = Arrays.copyOf(geoFence.id, geoFence.id.length);
            }
        }
    }

    /**
     * The Bundle keys are what receivers of ACTION_GEO_FENCE_CHANGED read to get the old and new
     * id arrays.
     */
    private void dispatchGeoFenceChangeMsg(int[] fromId, int[] toId) {
        Bundle bundle = new Bundle();
        bundle.putIntArray("OLD_GEO_FENCE_DATA_KEY", fromId);
        bundle.putIntArray("NEW_GEO_FENCE_DATA_KEY", toId);
        dispatchEvent(new DefaultEvent(ACTION_GEO_FENCE_CHANGED, 3, bundle));
    }

    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }

    /**
     * get destination address list
     *
     * @param target target location info
     */
    public void fetchDestinationLocation(DestinationPinSelectorConfig config, DestinationLatLngInfo target, Location accurateLocation, final FetchCallback<EndPointInfo> callback) {
        // Returns without calling the callback when config or its context is missing.
        if (config == null || config.context == null) {
            return;
        }
        if (target != null) {
            Logger.t("DestinationPinLocationStore").d("fetch location:" + target.latLng.latitude + "," + target.latLng.longitude);
        }
        final EndPointParam param = new EndPointParam();
        param.productid = config.bizId;
        param.accKey = config.accKey;
        RpcPoiBaseInfo end = new RpcPoiBaseInfo();
        end.lat = target.latLng.latitude;
        end.lng = target.latLng.longitude;
        param.searchTargetAddress = end;
        // The user's own position, accuracy and provider are optional and sent only when given.
        if (accurateLocation != null) {
            RpcPoiBaseInfo start = new RpcPoiBaseInfo();
            start.lat = accurateLocation.latitude;
            start.lng = accurateLocation.longtitude;
            param.currentAddress = start;

            param.userLocAccuracy = accurateLocation.accuracy;
            param.userLocProvider = accurateLocation.provider;
        }
        // A missing coordinate type is written back into the caller's target, so it is still set
        // on later use of that object.
        if (TextUtils.isEmpty(target.coordinateType) && config != null && config.map != null) {
            if (config.map.getMapVendor() == MapVendor.GOOGLE) { //default select gcj02
                target.coordinateType = "wgs84";
            } else {
                target.coordinateType = "gcj02";
            }
        }
        param.coordinateType = target.coordinateType;
        // Token, phone number and uid are each sent only when non-empty.
        if (config != null && config.user != null) {
            if (!TextUtils.isEmpty(config.user.getToken())) {
                param.token = config.user.getToken();
            }
            String phoneNum = config.user.getPhoneNumber();
            if (!TextUtils.isEmpty(phoneNum)) {
                param.phoneNum = phoneNum;
            }
            String uid = config.user.getUid();
            if (!TextUtils.isEmpty(uid)) {
                param.passengerId = uid;
            }
        }
        param.requesterType = "1";
        // config.vendor must be non-null, since toString is called on it.
        param.mapType = config.vendor.toString();
        param.requestSourceType = mOperation;
        // A suggested or recommended point with base info takes priority over config.start; it is
        // cleared at the end of this method, so it applies to one request only.
        if (mSugRecPoi != null && mSugRecPoi.isBaseInforNotEmpty()) {
            param.startPoint = mSugRecPoi.base_info;
        } else if (config.start != null) {
            param.startPoint = config.start;
        }
        if (config.dest != null) {
            param.destPoint = config.dest;
        }
        param.fromSrcTag = config.entranceType;
        // The hex hash of param tags the request log so it can be matched with the response log
        // written in onSuccess.
        PoiLogger.d("DestinationPinLocationStore", "getstartpoint request, index: " + Integer.toHexString(param.hashCode())
                + ", param: " + param);
        // A new client is created for each fetch, using the config's roaming flag.
        final PoiBaseClient poiBaseClient = PoiBaseClient.create(config.context, config.roaming);
        poiBaseClient.fetchEndPoint(param, new RpcCallback<EndPointInfo>() {

            @Override
            public void onSuccess(EndPointInfo response) {
                // Runs before the null check below; appendAddressTime returns at once for a null
                // response.
                appendAddressTime(response);
                Logger.t("DestinationPinLocationStore").d("DapartureAddressesModel:" + response);
                PoiLogger.d("DestinationPinLocationStore", "getstartpoint response, index: " + Integer.toHexString(param.hashCode())
                        + ", response: " + response);
                // Result mapping: null response or both lists empty gives -1, a non-zero errno is
                // passed on as is, and anything else is a success.
                if (callback != null) {
                    if (response != null) {
                        if (response.errno == 0) {
                            if (CollectionUtil.isEmpty(response.getRecEndPoints()) && CollectionUtil.isEmpty(response.getList())) {
                                callback.onFail(-1);
                            } else {
                                // Only when roaming and the response country is 86 does each
                                // result with base info take the response's city id and name.
                                if (config.roaming && response.countryId == CHINA_COUNTRY_CODE && !CollectionUtil.isEmpty(response.result)) {
                                    for (RpcPoi poi : response.result) {
                                        if (poi.base_info != null) {
                                            poi.base_info.city_id = response.cityId;
                                            poi.base_info.city_name = response.city;
                                        }
                                    }
                                }
                                // Station data, fence info and showStationInfo are removed before
                                // the callback sees the response, so passing it to
                                // setReverseResult later sets the current fence info to null.
                                response.stationInfo = null;
                                response.endFenceInfo = null;
                                response.showStationInfo = 0;
                                callback.onSuccess(response);
                            }
                        } else {
                            callback.onFail(response.errno);
                        }
                    } else {
                        callback.onFail(-1);
                    }
                }
            }

            @Override
            public void onFail(IOException ex) {
                // A failure whose message is "Canceled" is only logged and the callback is never
                // called; any other failure reports -1.
                if (ex != null && "Canceled".equals(ex.getMessage())) {
                    Logger.t("DestinationPinLocationStore").d("取消了请求");
                } else if (callback != null) {
                    callback.onFail(-1);
                }
            }
        });
        // Runs as soon as the request is handed to the client, not when the response arrives.
        setSugRecPoi(null);
    }

    /**
     * Gives every point in both lists the same timestamp, taken once per response.
     */
    public void appendAddressTime(EndPointInfo response) {
        if (response == null) {
            return;
        }
        long current = System.currentTimeMillis();
        if (response.getList() != null) {
            for (RpcPoi poi : response.getList()) {
                poi.curTimeMills = current;
            }
        }
        if (response.getRecEndPoints() != null) {
            for (RpcPoi poi : response.getRecEndPoints()) {
                poi.curTimeMills = current;
            }
        }
    }

    /**
     * A null argument is stored but leaves fence info and recommendations as they were. Otherwise
     * fence info is kept only when it has a non-empty fenceId, and the recommendation list is
     * refilled from recEndPoints, which must be non-null.
     */
    public void setReverseResult(EndPointInfo reverseStationsInfo) {
        this.mReverseStationsInfo = reverseStationsInfo;
        if (this.mReverseStationsInfo != null) {
            if (this.mReverseStationsInfo.endFenceInfo == null || TextUtils.isEmpty(this.mReverseStationsInfo.endFenceInfo.fenceId)) {
                mCurrentFenceInfo = null;
            } else {
                mCurrentFenceInfo = this.mReverseStationsInfo.endFenceInfo;
            }
            if (mCurrentRecommendPoi != null) {
                mCurrentRecommendPoi.clear();
                mCurrentRecommendPoi.addAll(mReverseStationsInfo.recEndPoints);
            } else {
                mCurrentRecommendPoi = new ArrayList<>();
                mCurrentRecommendPoi.addAll(mReverseStationsInfo.recEndPoints);
            }
        }
    }

    /**
     * get the store lang
     *
     * @return language string
     */
    public String getCurrentStoreLang() {
        // Language of the last stored end-point response, or null when none is stored.
        if (mReverseStationsInfo != null) {
            return mReverseStationsInfo.language;
        }
        return null;
    }

    /**
     * True only for the operations "rec_poi" and "sug_poi"; null or any other value gives false.
     */
    public boolean isSugOrRecOperation() {
        return "rec_poi".equals(mOperation) || "sug_poi".equals(mOperation);
    }
}
