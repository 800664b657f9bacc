/*
 * Contract for a passenger location poller. Callers set the passengers, callback and interval,
 * then drive polling with start, pause, resume, stop and destroy, and updated lists arrive through
 * PassengerListCallback.
 */
package com.didichuxing.map.maprouter.sdk.modules.psglocation;

import com.didichuxing.map.maprouter.sdk.base.PassengerLocation;

import java.util.List;

public interface PassengerLocationService {

    /*初始化乘客列表*/

    public void setPassengers(List<PassengerLocation> passengerLocationList);

    /*设置回调*/

    public void setCallback(PassengerLocationService.PassengerListCallback callback);

    /*获取乘客位置列表*/
    public List<PassengerLocation> getPassengers();

    /*设置请求时间间隔*/
    public void setInterval(long seconds);

    /*开始请求*/
    public void start();

    /*请求停止*/
    public void stop();

    /**
     * Ends polling for good; PassengerLocationManager stops first, then drops its lists and any
     * undelivered results.
     */
    public void destroy();

    /*回调接口*/

    public interface PassengerListCallback {
        public void onPassengersUpdated(List<PassengerLocation> passengers);
    }

    /*请求暂停*/

    public void pause();

    /*请求唤醒*/

    public void resume();

}
