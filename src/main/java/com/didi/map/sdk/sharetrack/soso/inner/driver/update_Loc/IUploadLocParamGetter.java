package com.didi.map.sdk.sharetrack.soso.inner.driver.update_Loc;

import com.didi.map.sdk.proto.driver.DriverStatus;

/**
 * 上传定位信息的数据获取者
 */
public interface IUploadLocParamGetter {

    /**
     * 获取上传的定位数据
     */
    DriverStatus getUploadParam();
}
