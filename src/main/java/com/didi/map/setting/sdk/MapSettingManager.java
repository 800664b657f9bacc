/*
 * Holds one process-wide settings store for the map SDK, keyed by the current driver.
 * setDriverInfo must come first: it records the driver and lazily loads that driver's
 * MapSettingData from preferences, or the preference defaults, into an in-memory cache that every
 * getter reads. Each save method changes one field of the cached object and, only when the value
 * differs, writes it to preferences with isUploadSuccess cleared and pushes it to the server
 * through SettingModel. Getters fall back to fixed defaults while no data is loaded.
 */
package com.didi.map.setting.sdk;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.model.SettingModel;
import com.didichuxing.apollo.sdk.a_2;

public class MapSettingManager {

    private static final String TAG = "MapSettingManager ";
    /**
     * Application context, so the singleton does not hold on to the Activity that first created
     * it.
     */
    private Context mContext;
    private MapSettingDriverInfo driverInfo;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MapSettingManager instance;
    private MapSettingPreferences preferences;
    private SettingModel settingModel;

    public boolean isShowNavVendor() {
        return showNavVendor;
    }

    public void setShowNavVendor(boolean showNavVendor) {
        this.showNavVendor = showNavVendor;
    }

    public boolean isShowOpenNav() {
        return showOpenNav;
    }

    public void setShowOpenNav(boolean showOpenNav) {
        this.showOpenNav = showOpenNav;
    }

    /**
     * In-memory flags with no persistence here; both start true and reset with the process.
     */
    private boolean showNavVendor = true;
    private boolean showOpenNav = true;

    /**
     * Cached settings for the current driver; filled once by initMapSettingData and then reused,
     * even if setDriverInfo later switches drivers.
     */
    private MapSettingData mapSettingData;
    private MapSettingManager(Context context){
        this.mContext = context.getApplicationContext();
        preferences = new MapSettingPreferences(mContext);
        settingModel = new SettingModel(mContext);
    }

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static MapSettingManager getInstance(Context context){
        if (instance == null){
            synchronized (MapSettingManager.class){
                if (instance == null) {
                    instance  = new MapSettingManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null phone, token and app version become empty strings before storing, while driverID is
     * passed through unchanged. The same MapSettingDriverInfo object is reused on later calls.
     */
    public void setDriverInfo(String driverID, int businessID, String phoneNumber, String token, int cityId, String appVersion) {
        if (phoneNumber == null) {
            MapSettingLog.log2sd(TAG, "setDriverInfo phone == null");
            phoneNumber = "";
        }
        if (token == null) {
            MapSettingLog.log2sd(TAG, "setDriverInfo token == null");
            token = "";
        }
        if (appVersion == null) {
            MapSettingLog.log2sd(TAG, "setDriverInfo appVersion == null");
            appVersion = "";
        }
        if (this.driverInfo == null){
            this.driverInfo = new MapSettingDriverInfo();
            driverInfo.setDriverInfo( driverID,  businessID,  phoneNumber,  token,  cityId, appVersion);
            MapSettingLog.log2sd(TAG, "setDriverInfo " + driverInfo.toString());

        } else {
            driverInfo.setDriverInfo( driverID,  businessID,  phoneNumber,  token,  cityId, appVersion);
        }

        // Called here so getters have data as soon as a driver is known.
        initMapSettingData();
    }


    /**
     * Stays null while driverInfo is unset, so each getter retries the load until setDriverInfo
     * has run.
     */
    private void initMapSettingData(){
        if (mapSettingData == null) {
            mapSettingData = getMapSettingDataFromLocal();
        }
    }

    public MapSettingDriverInfo getDriverInfo(){
        return driverInfo;
    }

    /**
     * Expects the cache to be loaded already; the save path reaches this only after checking that
     * mapSettingData is non-null.
     */
    public void updateMapSettingDataToMemory(MapSettingData data){
        mapSettingData.updateData(data);
    }

    /**
     * Does nothing until a driver is set; preferences and settingModel are assigned in the
     * constructor, so only driverInfo can be null here.
     */
    public void getMapSettingDataFromServer(){
        if (settingModel != null && preferences != null && driverInfo != null){
            settingModel.requestSettingData(preferences, driverInfo);
        }
    }

    public void updateMapSettingDataToServer(MapSettingData data){
        if (settingModel != null && preferences != null && driverInfo != null){
            settingModel.pushSettingData(preferences, driverInfo, data);
        }
    }

    public MapSettingData getMapSettingDataFromMemory(){
        initMapSettingData();
        return mapSettingData;
    }

    public MapSettingData getDefaultMapSettingData(){
        if (preferences != null) {
               return preferences.getDefaultMapSettingData();
        }
        return new MapSettingData();
    }

    public void updateMapSettingDataToLocal(MapSettingData data) {
        if (preferences != null && driverInfo != null){
            // Clears isUploadSuccess before both the memory update and the write under the
            // driver's ID.
            data.isUploadSuccess = false;
            updateMapSettingDataToMemory(data);
            preferences.updateStringData(driverInfo.getDriverID(), data);

        }
    }

    public MapSettingData getMapSettingDataFromLocal() {
        if (driverInfo != null){
            return getMapSettingDataFromLocal(driverInfo.getDriverID());
        }
        return null;
    }

    /**
     * Returns the stored data for driverID, or the preference defaults when none is stored; null
     * only if preferences is missing.
     */
    public MapSettingData getMapSettingDataFromLocal(String driverID) {
        if (preferences != null){
            MapSettingData data = preferences.getSettingData(driverID);
            if (data == null) {
                data = preferences.getDefaultMapSettingData();
            }
            return data;
        }
        return null;
    }


    public void setWindowShow(boolean windowShow){
        if (preferences != null){
            preferences.setWindowShow(windowShow);
        }
    }

    /**
     * Like the other getters below, loads the cache first and returns a fixed fallback (1 here)
     * when nothing could be loaded.
     */
    public int getNavigationDirection(){
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.viewModel;
        }

        return 1;
    }

    public boolean getOpenNavigationStatus(){
        initMapSettingData();
        if (mapSettingData != null && driverInfo != null){
             // Business ID 101 reads autoNav and any other ID reads tripAutoNav; with no driver
             // set the result is false.
             if ( driverInfo.getBusinessID() == 101 ) {
                 return  mapSettingData.autoNav;
             } else {
                 return mapSettingData.tripAutoNav;
             }
        }
        return false;
    }

    public boolean getNavVoice(){
        initMapSettingData();
        if (mapSettingData != null) {
            return  mapSettingData.broadCast;
        }
        return true;
    }

    /**
     * Returns true whenever cached data exists, even if broadCast already equals the argument and
     * nothing is saved; false means no data was loaded. The three save methods below follow the
     * same pattern.
     */
    public boolean saveNavVoice(boolean broadCast){
        boolean allowSave = false;
        initMapSettingData();
        if (mapSettingData != null) {
            allowSave = true;
            if (mapSettingData.broadCast != broadCast ){
                mapSettingData.broadCast = broadCast;
                // Passes the cached object itself, so the memory update in
                // updateMapSettingDataToLocal receives the same instance it updates.
                save(mapSettingData);
            }
        }
        return allowSave;
    }

    public boolean saveRouteTrafficStatus(boolean traffic) {
        boolean allowSave = false;
        initMapSettingData();
        if (mapSettingData != null){
            allowSave = true;
            if (mapSettingData.traffic != traffic) {
                mapSettingData.traffic = traffic;
                save(mapSettingData);
            }
        }
        return allowSave;
    }

    public boolean saveMapNightModeStatus(int nightMode) {
        boolean allowSave = false;
        initMapSettingData();
        if (mapSettingData != null) {
            allowSave = true;
           if (mapSettingData.nightMode != nightMode) {
               mapSettingData.nightMode = nightMode;
               save(mapSettingData);
           }
        }
        return allowSave;
    }

    public boolean saveNavigationDirection(int viewModel) {
        boolean allowSave = false;
        initMapSettingData();
        if (mapSettingData != null) {
            allowSave = true;
            if (mapSettingData.viewModel != viewModel) {
                mapSettingData.viewModel = viewModel;
                save(mapSettingData);
            }
        }
        return allowSave;
    }

    public boolean getRouteTrafficStatus(){
        initMapSettingData();
        if (mapSettingData != null) {
            return  mapSettingData.traffic;
        }
        return  true;
    }

    public boolean getGuideLineStatus(){
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.dstGuideLine;
        }
        return false;
    }
    public boolean getTrafficBreviary(){
        initMapSettingData();
        if (mapSettingData != null) {
            return  mapSettingData.lightColumn;
        }
        return  true;
    }

    public int getMapNightModeStatus(){
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.nightMode;
        }
        return 1;
    }

    public String getNavSelectedPath(){
        initMapSettingData();
        if (mapSettingData != null){
            return mapSettingData.naviType;
        }
        return "";
    }

    /**
     * driverId is used only when the cache is empty; if another driver's data is already loaded,
     * that data's naviType is returned.
     */
    public String getNavSelectedPath(String driverId){
        initMapSettingData(driverId);
        if (mapSettingData != null){
            return mapSettingData.naviType;
        }
        return "";
    }


    private void initMapSettingData(String driverId) {
        if (mapSettingData == null) {
            mapSettingData = getMapSettingDataFromLocal(driverId);
        }
    }

    /**
     * Auto-mock, window-show and the per-order path live only in preferences, not in
     * MapSettingData.
     */
    public boolean getNavAutoMock(){
        if (preferences != null){
            return preferences.getAutoMock();
        }
        return false;
    }

    public void setNavAutoMock(boolean navAutoMock){
        if (preferences != null){
            preferences.setAutoMock(navAutoMock);
        }
    }

    public boolean getNavWindowShow(){
        if (preferences != null){
            return preferences.getWindowShow();
        }

        return false ;
    }

    public String getNavPathForOrder(){
        if (preferences != null) {
            return preferences.getNavPathForOrder();
        }
        return "";
    }

    public void setNavPathForOrder(String path) {
        if (preferences != null) {
            preferences.setNavPathForOrder(path);
        }
    }

    public void clearNavPathForOrder() {
        if (preferences != null) {
            preferences.clearNavPathForOrder();
        }
    }


    public String getDriverID(){
        if (driverInfo != null) {
            return driverInfo.getDriverID();
        }
        return "";
    }

    /**
     * Falls back to 101, the same ID that getOpenNavigationStatus maps to autoNav.
     */
    public int getBusinessID(){
        if (driverInfo != null) {
            return  driverInfo.getBusinessID();
        }
        return  101;
    }

    /**
     * 打开地图配置页
     *
     * @param context   context
     * @param pageType  page type
     *                  1：MapSettingSelectedActivity
     *                  其他：MapSettingNavigationActivity
     */
    public void startMapSettingActivity(Context context, int pageType) {
        // context must be a FragmentActivity because both branches cast it before starting the
        // page with the "home" argument.
        if(context == null) {
            return;
        }
        if(pageType != 1) {
            MapSettingNavigationActivity.startMapSettingActivity((FragmentActivity) context, "home");
        } else {
            MapSettingSelectedActivity.startSelectedActivity((FragmentActivity) context, true, "home");
        }
    }

    public boolean getIsAllowMjonav() {
        boolean isAllowMjo = false;
        // The stored mjoNavi value counts only when the device check in MapSettingApollo passes;
        // otherwise the result is false without loading data.
        if (MapSettingApollo.getAllowMjoApollo()) {
            initMapSettingData();
            if (mapSettingData != null) {
                isAllowMjo =  mapSettingData.mjoNavi;
            }
        }
        return isAllowMjo;
    }

    public boolean getIsAllowVoiceAssist() {
        boolean isAllowVoiceAssist = false;
        // The stored voiceAssist value is read only when the c() call on the looked-up entry
        // returns true.
        if (a_2.a("map_navi_hmi_didi_assistant_feature").c()) {
            initMapSettingData();
            if (mapSettingData != null) {
                isAllowVoiceAssist =  mapSettingData.voiceAssist;
            }
        }
        return isAllowVoiceAssist;
    }

    /**
     * The local write comes first so memory and preferences already hold the change, with
     * isUploadSuccess false, before the server push.
     */
    private  void save(MapSettingData data) {
        updateMapSettingDataToLocal(data);
        updateMapSettingDataToServer(data);
    }

}
