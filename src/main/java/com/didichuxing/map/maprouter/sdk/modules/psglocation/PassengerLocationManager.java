/*
 * Polls passenger locations on a background HandlerThread and delivers each result on the main
 * thread. start creates the thread and posts pollRunnable. That runnable asks the
 * PassengerLocationApi client for the locations of the OrderSession passenger list, then reposts
 * itself after intervalSeconds. The client's callback wraps the result in a message with what 900
 * for mainHandler, which stores it in passengers and forwards it to the PassengerListCallback.
 * pause and resume remove or re-post the runnable on the same thread, stop quits the thread, and
 * destroy also drops held lists and queued deliveries.
 */
package com.didichuxing.map.maprouter.sdk.modules.psglocation;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.map.maprouter.sdk.base.PassengerLocation;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.psglocation.model.PassengerLocationApi;
import com.didichuxing.map.maprouter.sdk.modules.psglocation.model.PassengerLocationRpc;

import java.util.List;

public final class PassengerLocationManager implements PassengerLocationService {

    /*请求背景*/
    private HandlerThread pollThread;
    /*触发线程*/
    private Handler handler;
    /*请求间隔*/
    private long intervalSeconds;
    /*停止*/
    private volatile boolean stopped = false;
    /*回调接口*/
    private PassengerListCallback callback;
    /*列表:内部持有*/
    private List<PassengerLocation> passengers;
    /*列表:外部传入*/
    private List<PassengerLocation> pendingPassengers;
    /*rpc接口*/
    private PassengerLocationApi client;
    private Context context;

    private Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void dispatchMessage(Message msg) {
            // Results are handled here after the default dispatch, so message 900 needs no
            // handleMessage override.
            super.dispatchMessage(msg);
            if (msg != null && msg.what == 900) {
                // 主线程更新结果并进行回调
                Logger2.log("PassengerLocationManager", " handler message callback");
                // The received list replaces passengers before the callback runs, so getPassengers
                // returns the same list the callback was given.
                passengers = (List<PassengerLocation>) msg.obj;
                if (callback != null) {
                    callback.onPassengersUpdated(passengers);
                }
            }
        }

    };

    /*请求runnable*/
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {


            // stop sets this flag, so a run that was already dequeued when stop was called neither
            // requests nor reschedules.
            if (stopped) return;

            Logger2.log("PassengerLocationManager", ",PassengerLocationRunnable loop start ");
            if (client != null) {
                client.requestLocations(OrderSession.getInstance().getPassengerList(),new PassengerLocationApi.LocationResultCallback() {
                    public void onLocationsReceived(List<PassengerLocation> result) {
                        Logger2.log("PassengerLocationManager", " getPassengerLocation success ");

                        // mainHandler is null after destroy, so results arriving later are dropped
                        // instead of delivered.
                        if (mainHandler != null && result != null) {
                            // 回调
                            Message message = mainHandler.obtainMessage();
                            message.what = 900;
                            message.obj = result;
                            mainHandler.sendMessage(message);
                        }
                    }
                });

            }
            if (handler != null) {
                try {
                    // Reschedules without waiting for the request to answer. With intervalSeconds
                    // 5 the next run comes 5000 ms later, and with the default 0 it is reposted at
                    // once, so setInterval should precede start.
                    handler.postDelayed(this, intervalSeconds * 1000);
                } catch (Exception ignore) {
                }
            }
        }
    };

    /*构造器*/
    public PassengerLocationManager(Context context) {

        this.context = context;
        client = new PassengerLocationRpc(context);
    }

    @Override
    public void setPassengers(List<PassengerLocation> passengerLocationList) {
        this.pendingPassengers = passengerLocationList;
    }

    @Override
    public void setInterval(long seconds) {
        this.intervalSeconds = seconds;
    }

    @Override
    public void start() {
        Logger2.log("PassengerLocationManager", " PassengerLocationRunnable start ");
        // A second start while running is ignored; stop clears pollThread, so a later start
        // creates a fresh thread.
        if (pollThread == null) {
            stopped = false;
            pollThread = new HandlerThread("psg-location-runnable");
            pollThread.start();
            handler = new Handler(pollThread.getLooper());
            handler.post(pollRunnable);
        }
    }

    @Override
    public void stop() {
        Logger2.log("PassengerLocationManager", " PassengerLocationRunnable  stop ");
        // The flag is set before the thread quits, so a run racing with shutdown stops at its
        // stopped check.
        stopped = true;
        if (pollThread != null) {
            pollThread.quit();
            pollThread = null;
        }

        if (null != handler) {
            handler.removeCallbacks(pollRunnable);
            handler = null;
        }
    }

    @Override
    public void destroy() {

        stop();
        this.pendingPassengers = null;
        this.passengers = null;
        if (mainHandler != null) {
            //清除未发送的消息
            mainHandler.removeMessages(900);
            // Once mainHandler is gone, any later result is discarded at the null check inside
            // pollRunnable's callback.
            mainHandler = null;
        }
    }

    @Override
    public void setCallback(PassengerListCallback callback) {
        this.callback = callback;
    }

    @Override
    public List<PassengerLocation> getPassengers() {
        return this.passengers;
    }


    @Override
    public void pause() {
        Logger2.log("PassengerLocationManager", " PassengerLocationRunnable  pause ");

        if (null != handler) {
            // Keeps the thread and handler and removes only the next scheduled run; a request
            // already sent can still deliver its result.
            handler.removeCallbacks(pollRunnable);
        }
    }

    @Override
    public void resume() {

        Logger2.log("PassengerLocationManager", " PassengerLocationRunnable  resume ");

        if (null != handler) {
            // Posts a run immediately and pairs with pause: each post starts its own
            // self-rescheduling chain, so posting while one is still scheduled doubles the
            // polling.
            handler.post(pollRunnable);
        }
    }

}
