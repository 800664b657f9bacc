/*
 * Declares the two server operations for navigation settings, fetching them and uploading them,
 * each tied to a preferences store and one driver's info.
 */
package com.didi.map.setting.sdk.business.model;

import com.didi.map.setting.sdk.MapSettingPreferences;
import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;

public interface ISettingModel {

    /**
     * 从服务器获取设置数据
     */
    void requestSettingData(MapSettingPreferences mapSettingPreferences, MapSettingDriverInfo driverInfo);

    /**
     * 上传设置数据到服务器
     */
    void pushSettingData(MapSettingPreferences mapSettingPreferences,MapSettingDriverInfo driverInfo,MapSettingData settingData);
}
