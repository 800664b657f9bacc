/*
 * Wraps the VDR location provider and the sensor trace manager behind one lazily created
 * singleton. It forwards GPS, GNSS status, NMEA and map-matching inputs to those components and
 * relays VDR output to a single VDRListener. init must run first, because it creates both
 * components on the given work Handler and installs the provider callback. Most other methods
 * quietly do nothing before init, but setBaMaiLogInterface and getVDRStatus require it.
 */
package com.didi.flp;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Handler;

import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.StringUtils;
import com.didi.vdr.DidiVDRLocationProvider;
import com.didi.vdr.VDRLocationListener;
import com.didi.vdr.VDRLogInterface;
import com.didi.vdr.VDRSensorTraceManager;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.Map;

class VDRManager {

    private DidiVDRLocationProvider mVDRProvider;

    private VDRSensorTraceManager mVDRSensorManager;

    private Context mContext;

    private VDRListener mListener;

    /**
     * Receives VDR fixes and status changes. Both calls run on whatever thread the provider uses
     * for its callback.
     */
    interface VDRListener {
        void onLocationChanged(DidiVDRLocation location);
        void onLocationError(int errorCode);
    }

    private VDRManager() {
    }

    static VDRManager getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that thread-safe without locking.
     */
    private static class InstanceHolder {
        static final VDRManager sInstance = new VDRManager();
    }

    void init(Context context, Handler workHandler) {
        mContext = context;
        mVDRProvider = DidiVDRLocationProvider.getInstance(mContext, workHandler);
        mVDRSensorManager = VDRSensorTraceManager.getInstance();
        mVDRSensorManager.init(mContext, workHandler);
        // mListener is read at callback time, so setVDRListener may be called before or after
        // init. While it is null, callbacks are dropped.
        mVDRProvider.setVDRLocationListener(new VDRLocationListener() {
            @Override
            public void onLocationChanged(DidiVDRLocation didiVDRLocation) {
                if (mListener != null) {
                    mListener.onLocationChanged(didiVDRLocation);
                }
            }

            // VDR状态变化时，用此回调通知FLP框架
            @Override
            public void onVDRStatusChanged(int status) {
                if (mListener != null) {
                    // The status value is discarded; every status change reaches the listener as
                    // error code 0.
                    mListener.onLocationError(0);
                }

            }
        });
    }

    void setTraceUID(String uid) {
        if (mVDRSensorManager != null) {
            mVDRSensorManager.setUID(uid);
        }
    }

    void setPhoneType(String type) {
        if (mVDRProvider != null) {
            mVDRProvider.setPhoneType(type);
        }
    }

    /**
     * Requires init, since the provider is used without a null check.
     */
    void setBaMaiLogInterface(final IBamaiLogInterface logInterface) {
        mVDRProvider.setVDRLogInterface(new VDRLogInterface() {
            @Override
            public void log(String s) {
                logInterface.log(s);
            }
        });
    }

    void startSensorTrace() {
        // The duration comes from the ApolloProxy config. A value of zero or less skips both
        // setMaxTraceTime and start, so no trace runs.
        long duration = ApolloProxy.getInstance().requestSensorTraceApollo();
        if (mVDRSensorManager != null && duration > 0) {
            mVDRSensorManager.setMaxTraceTime(duration);
            mVDRSensorManager.start();
            StringUtils.toBamai("[FLP.VDR] --> start sensor trace with " + duration);
        }
    }

    void stopSensorTrace() {
        if (mVDRSensorManager != null) {
            mVDRSensorManager.stop();
            StringUtils.toBamai("[FLP.VDR] --> stop sensor trace at " + System.currentTimeMillis());
        }
    }

    /**
     * Both components receive the same fix, the sensor trace first and then the provider.
     */
    void updateGPS(Location location) {
        if (mVDRSensorManager != null) {
            mVDRSensorManager.updateGPS(location);
        }
        if (mVDRProvider != null) {
            mVDRProvider.updateGPS(location);
        }
    }

    void updateGpsStatus(GpsStatus gpsStatus) {
        if (mVDRSensorManager != null) {
            mVDRSensorManager.updateGpsStatus(gpsStatus);
        }
    }

    void updateNmeaInfo(long mnmaeTimestamp, String nmeaStr) {
        if (mVDRSensorManager != null) {
            mVDRSensorManager.updateNmeaInfo(mnmaeTimestamp, nmeaStr);
        }
    }

    void setMMInfo(VDRLinkInfo link) {
        if (mVDRProvider != null) {
            mVDRProvider.setMMInfo(link);
        }
    }

    void setTunnelFlag(int flag) {
        if (mVDRProvider != null) {
            mVDRProvider.setTunnelFlag(flag);
        }
    }

    void setSlopeStatus(int type) {
        if (mVDRProvider != null) {
            mVDRProvider.setSlopeStatus(type);
        }
    }

    public void setTunnelGeoPoints(GeoPoint[] geoPoints) {
        if (mVDRProvider != null) {
            mVDRProvider.setTunnelGeoPoints(geoPoints);
        }
    }

    public void setVDRInertialConfig(boolean isEnable, Map<String, String> map) {
        if (mVDRProvider != null) {
            mVDRProvider.setVDRInertialConfig(isEnable, map);
        }
    }

    void startVDR() {
        if (mVDRProvider != null) {
            mVDRProvider.start();
        }
    }

    void stopVDR() {
        if (mVDRProvider != null) {
            mVDRProvider.stop();
        }
    }

    boolean getVDRStatus() {
        // Requires init, since the provider is used without a null check.
        return mVDRProvider.isRunning();
    }

    void setVDRListener(VDRListener listener) {
        mListener = listener;
    }

}
