/*
 * Runs one fused-location pipeline that starts when the first observer registers and stops when
 * the last one leaves. While it runs, GPS fixes are fed into FusionLocationProvider. Its fused
 * results are stored in FlpLocationHolder and pushed to observers on the flp thread. Its
 * network-location requests run on the network thread through LocationServiceClient, and their
 * outcomes are posted back on the main thread. Business state changes are turned into integer
 * driver-state codes and passed to the provider.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.Context;
import android.location.Location;

import com.didi.flp.FLPLocationListener;
import com.didi.flp.FLPNlpManager;
import com.didi.flp.FusionLocationProvider;
import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.NetLocation;
import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;
import com.didichuxing.bigdata.dp.locsdk.GpsLocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.biz.BizEventListener;
import com.didichuxing.bigdata.dp.locsdk.biz.BizManager;
import com.didichuxing.bigdata.dp.locsdk.biz.BizState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * flp定位的管理类， 使用单例模式，
 * 负责监听flp定位结果和网络定位的NLP请求，
 * 负责GPS源数据更新
 */
public class FlpLocationManager implements BizEventListener {

    /**
     * Must be set before the first register, because start returns early while it is null.
     */
    private Context context;

    /** flp定位的入口类 */
    private FusionLocationProvider flpProvider;

    /** GPS 源管理类 */
    private GpsLocationSource gpsManager;

    /** 网络定位请求的id, 用于异步返回定位结果后onResult时的判断 */
    private long nlpRequestTime;

    /** 记录最后一次发起网络定位请求的时间 */
    private long lastRequestTime;

    /**
     * Set by FLPNlpManager through setNLPResultListener and read on the main thread; results and
     * errors are dropped while it is null.
     */
    private FLPNlpManager.NLPResultListener nlpListener;

    /** GPS 位置更新的监听器 */
    GpsLocationSource.LocationCallback gpsListener = new GpsLocationSource.LocationCallback() {
        @Override
        public void onLocation(GpsLocationInfo locInfo) {
            if (flpProvider != null) {
                flpProvider.updateGPS(locInfo.getLocation());
            }
        }
    };


    /**
     * Holder idiom: INSTANCE is built once, on the first call, by class initialization.
     */
    public static FlpLocationManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static final FlpLocationManager INSTANCE = new FlpLocationManager();
    }

    /**
     * Its size decides start and stop; copy-on-write lets notifyListeners iterate on the flp
     * thread while register or unregister change it.
     */
    CopyOnWriteArraySet<LocationObserver> listeners = new CopyOnWriteArraySet<LocationObserver>();

    private FlpLocationManager() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The network thread is started first because requestNLPAsync posts to it, and the listener
     * and NLP model are installed before flpProvider.start is called.
     */
    private void start() {
        if (context == null) {
            return;
        }
        TaskExecutor.networkThread().start();

        this.flpProvider = FusionLocationProvider.getInstance(context.getApplicationContext());

        flpProvider.setFLPLogInterface(new IBamaiLogInterface() {
            @Override
            public void log(String message) {
                ErrorLogger.log(message);
            }
        });

        flpProvider.setFLPLocationListener(new FLPLocationListener() {
            @Override
            public void onLocationChanged(final FLPLocation location) {
                // Both steps run on the flp thread, so the holder is already updated when
                // observers are called.
                TaskExecutor.flpThread().post(new Runnable() {
                    @Override
                    public void run() {
                        FlpLocationHolder.update(location);
                        notifyListeners(location);
                    }
                });
            }

            // Provider errors are ignored, so observers receive only successful locations.
            @Override
            public void onLocationError(int errCode) {
            }
        });

        FLPNlpManager nlpManager = FLPNlpManager.getInstance(context);
        nlpManager.setNLPModel(new FLPNlpManager.INLPModel() {
            @Override
            public void requestNLPAsync(final long requestTime, final Location location) {
                // 切换到网络线程执行网络定位请求
                TaskExecutor.networkThread().post(new Runnable() {
                    @Override
                    public void run() {
                        // The id is stored on the network thread before the request and copied by
                        // handleNlpRequest, so a later request cannot change this result's id.
                        nlpRequestTime = requestTime;
                        handleNlpRequest(location);
                    }
                });
            }

            @Override
            public void setNLPResultListener(FLPNlpManager.NLPResultListener listener) {
                nlpListener = listener;
            }
        });
        flpProvider.start();

        gpsManager = GpsLocationSource.getInstance();
        gpsManager.setContext(context);
        gpsManager.addListener(gpsListener);

        BizManager.getInstance().addListener(this);

    }

    /**
     * Runs on the network thread. Only wifi or mixed requests go to the service, with the given
     * location as reference. Each outcome reaches nlpListener on the main thread as requestId with
     * a NetLocation list, as err's code, or as code 0 when the request has no wifi data. A null
     * location produces no callback.
     */
    private void handleNlpRequest(Location location) {
        if (location == null) {
            return;
        }
        final long requestId = nlpRequestTime;
        LocationServiceClient client = new LocationServiceClient(context);

        client.prepare();

        // Taken before the request is sent, so every NetLocation from this response carries the
        // send time.
        lastRequestTime = System.currentTimeMillis();
        LocationServiceRequest req = client.buildRequest();

        // valid_flag is compared with enum ordinals, so reordering ValidFlagEnum changes which
        // requests pass.
        boolean validFlag = req.valid_flag == ValidFlagEnum.wifi.ordinal() ||
                req.valid_flag == ValidFlagEnum.mixed.ordinal();
        if (validFlag) {
            final List<NetLocation> netLocations = new ArrayList<NetLocation>();
            final LocationError err = new LocationError();
            client.setReferenceLocation(location);
            LocationServiceResponse res = client.requestLocation(err);
            // A null response or null location list reports the filled error instead of a result.
            if (res != null && res.locations != null) {
                for (location_info_t l : res.locations) {
                    netLocations.add(toNetLocation(l, lastRequestTime));
                }
                TaskExecutor.mainThread().post(new Runnable() {
                    @Override
                    public void run() {
                        if (nlpListener != null) {
                            nlpListener.onNLPResult(requestId, netLocations);
                        }
                    }
                });
            } else {
                TaskExecutor.mainThread().post(new Runnable() {
                    @Override
                    public void run() {
                        if (nlpListener != null) {
                            nlpListener.onNLPErr(err.getErrorCode());
                        }
                    }
                });
            }
        } else {
            // 请求中没有可用的wifi数据，通知flp网络定位失败
            TaskExecutor.mainThread().post(new Runnable() {
                @Override
                public void run() {
                    if (nlpListener != null) {
                        nlpListener.onNLPErr(0);
                    }
                }
            });
        }
    }

    /**
     * Only accuracy, confidence and the lat_gcj/lon_gcj pair are copied, and the timestamp is the
     * requestTime passed in.
     */
    private NetLocation toNetLocation(location_info_t loc, long requestTime) {
        NetLocation location = new NetLocation();
        location.setTimeStamp(requestTime);
        location.setAccuracy(loc.accuracy);
        location.setConfidence(loc.confidence);
        location.setLat(loc.lat_gcj);
        location.setLon(loc.lon_gcj);
        return location;
    }

    /**
     * Undoes start in order: quits the network thread, stops and drops the provider, then detaches
     * the GPS and biz listeners.
     */
    private void stop() {
        ErrorLogger.log("FLPManager stop mFLPProvider=" + flpProvider + " mGpsManager=" + gpsManager);
        TaskExecutor.networkThread().quit();
        if (flpProvider != null) {
            flpProvider.stop();
            this.flpProvider = null;
        }

        if (gpsManager != null) {
            gpsManager.removeListener(gpsListener);
            this.gpsManager = null;
        }
        BizManager.getInstance().removeListener(this);
    }


    public interface LocationObserver {
        void onLocation(FLPLocation flpLocation);
    }

    /**
     * Synchronized with register so the size check cannot interleave with start or stop. Removing
     * an observer that is absent while the set is empty still calls stop.
     */
    public synchronized void unregister(LocationObserver locationObserver) {
        listeners.remove(locationObserver);
        if (listeners.size() == 0) {
            stop();
        }
    }

    /**
     * start runs only when the set was empty before the add. If context was null, start returns
     * early but the observer is kept, so later registers do not start.
     */
    public synchronized void register(LocationObserver locationObserver) {
        if (listeners.size() == 0) {
            start();
        }
        listeners.add(locationObserver);
    }

    private void notifyListeners(FLPLocation location) {

        for (LocationObserver listener : listeners) {
            listener.onLocation(location);
        }
    }

    /**
     * Conversion and logging happen on the caller's thread, and the provider is checked again on
     * the flp thread because stop may have cleared it.
     */
    @Override
    public void onStateChanged(BizState bizState, String pid, String oid) {

        final int driverState = toDriverStateCode(bizState);

        ErrorLogger.log("FLPManager.onBizStateChanged" +
                " bizState=" + bizState +
                " phone=" + pid +
                " orderId=" + oid +
                " vdrProvider.vaild=" + (flpProvider != null));
        final String phone = pid;
        final String orderId = oid;
        TaskExecutor.flpThread().post(new Runnable() {
            @Override
            public void run() {
                // Integer.MIN_VALUE marks an unmapped BizState, which is logged but not forwarded.
                if (flpProvider != null && driverState != Integer.MIN_VALUE) {
                    flpProvider.onDriverStateChanged(driverState, phone, orderId);
                }
            }
        });

    }

    /**
     * Maps the seven handled states to 0 to 6 in case order, for example ORDER_WAIT to 3; any
     * other state keeps Integer.MIN_VALUE.
     */
    private int toDriverStateCode(BizState state) {
        int driverState = Integer.MIN_VALUE;
        switch (state) {
            case USER_DRIVER_START_OFF:
                driverState = 0;
                break;
            case USER_DRIVER_END_OFF:
                driverState = 1;
                break;
            case ORDER_PICKUP:
                driverState = 2;
                break;
            case ORDER_WAIT:
                driverState = 3;
                break;
            case ORDER_ONTRIP:
                driverState = 4;
                break;
            case ORDER_COMPLETE:
                driverState = 5;
                break;
            case ORDER_CANCEL:
                driverState = 6;
                break;
        }
        return driverState;
    }


}
