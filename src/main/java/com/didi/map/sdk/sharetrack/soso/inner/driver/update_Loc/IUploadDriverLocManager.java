/*
 * Contract for a start/stop uploader of driver status that takes its data from a getter and can
 * send through a long connection.
 */
package com.didi.map.sdk.sharetrack.soso.inner.driver.update_Loc;

import com.didi.map.sdk.sharetrack.callback.ILongConnectionProvider;

public interface IUploadDriverLocManager {

    /**
     * 参数获取器，通过其获取上传的数据
     */
    void setParamGetter(IUploadLocParamGetter getter);

    boolean isRunning();

    /**
     * 设置长连接提供者，可动态控制上传数据是使用长连接发送还是使用http方式上传
     */
    void setLongConnectionProvider(ILongConnectionProvider provider);

    void start();

    void stop();
}
