/*
 * Turns platform location callbacks and sensor readings into trace records. init stores the
 * context and worker handler and creates an NMEA parser. start needs a nonzero limit from
 * setMaxTraceTime; it registers the sensor listener with VDRSensorManager and starts
 * VDRTraceManager with that daily limit in milliseconds. Location fixes are written into one
 * reused GPSData, which updateGpsStatus and updateNmeaInfo fill with satellite counts and DOP
 * values; updateGPS inserts that object, and sensor readings are forwarded with a type code. stop
 * ends the trace and unregisters the listener.
 */
package com.didi.vdr;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.didi.vdr.TraceSensorData.VDRTraceManager;
import com.didi.vdr.entity.GPSData;

import java.util.ArrayList;
import java.util.Iterator;

public class VDRSensorTraceManager
{
    private static final class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation makes that creation thread-safe.
         */
        final static VDRSensorTraceManager sInstance = new VDRSensorTraceManager();
    }
    public static VDRSensorTraceManager getInstance() {return InstanceHolder.sInstance;}

    private VDRSensorTraceManager() {}

    private Context mContext;
    private volatile boolean mIsRunning = false;
    /**
     * Seconds; while it is 0, start() returns without doing anything.
     */
    private long mSensorSampleTimeS = 0L;

    private volatile Handler mWorkHandler = null;

    private VDRTraceManager mVDRTraceManager;
    private VDRSensorManager mVDRSensorManager;
    private GPSData mNewestGPS = null;
    private NmeaParser mNmeaParser = null;

    public void init(Context context,Handler workHandler)
    {
        this.mContext = context;
        this.mWorkHandler = workHandler;
        this.mNmeaParser = new NmeaParser(System.currentTimeMillis() + "");
    }

    /**
     * @param seconds  最大采的时间，单位是秒
     */
    public void setMaxTraceTime(long seconds)
    {
        // Read only inside start(), so a change made while running takes effect on the next start.
        this.mSensorSampleTimeS = seconds;
    }

    public void setUID(final String uID)
    {
        // Before start() the trace manager is null, so the UID is dropped.
        if (this.mVDRTraceManager != null)
        {
            this.mVDRTraceManager.setUID(uID);
        }
    }

    public void start()
    {
        if (this.mSensorSampleTimeS == 0)
        {
            return;
        }
        if (mIsRunning == true)
        {
            return ;
        }
        try
        {
            // The listener is registered before the trace starts; if any step throws, the catch
            // unregisters it so a failed start leaves no listener attached.
            this.mVDRSensorManager  = VDRSensorManager.getInstance();
            this.mVDRSensorManager.init(this.mContext,this.mWorkHandler);
            this.mVDRSensorManager.requestListenSensor(this.sensorListener);

            this.mVDRTraceManager = VDRTraceManager.getInstance(mContext);
            // Converts seconds to milliseconds, for example 3600 becomes 3600000.
            this.mVDRTraceManager.setTraceTimeOneDay(this.mSensorSampleTimeS * 1000L);
            this.mVDRTraceManager.startTrace();
            this.mIsRunning = true;
        }
        catch (Throwable t)
        {
            this.mIsRunning = false ;
            if (this.mVDRSensorManager != null)
            {
                try
                {
                    this.mVDRSensorManager.removeListenSensor(this.sensorListener);
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                }
            }
        }

    }

    public void stop()
    {
        if (this.mIsRunning == false)
        {
            return  ;
        }

        try
        {
            if (this.mVDRTraceManager != null)
            {
                // stopTrace is called, and the reference cleared, only when the manager reports it
                // is tracing.
                if (this.mVDRTraceManager.isTracing())
                {
                    this.mVDRTraceManager.stopTrace();
                    this.mVDRTraceManager = null;
                }
            }
            if (this.mVDRSensorManager != null)
            {
                this.mVDRSensorManager.removeListenSensor(this.sensorListener);
                this.mVDRSensorManager = null;
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }

        // Cleared even if teardown threw, so start() can run again.
        this.mIsRunning  = false ;
    }

    public void updateGPS(Location location)
    {
        // Converts the fix even when not running, so mNewestGPS stays current for the status and
        // NMEA callbacks.
        transOSGPS2GPSData(location);
        if (this.mVDRTraceManager != null)
        {
            if (this.mNewestGPS != null)
            {
                this.mVDRTraceManager.insertGPSData(this.mNewestGPS);
            }
        }
    }

    public void updateGpsStatus(GpsStatus status)
    {
        if (this.mNewestGPS == null)
        {
            return ;
        }
        if (status == null)
        {
            return ;
        }
        Iterator<GpsSatellite> iter = status.getSatellites().iterator();
        // Counts are reset on each callback, so they describe only the latest status; the snr list
        // is reused and cleared.
        this.mNewestGPS.mSatelliteNumber = 0;
        this.mNewestGPS.mHasAlmanacNumber = 0;
        this.mNewestGPS.mHasEphemerisNumber = 0;
        this.mNewestGPS.mUseInFixNumber = 0;
        if ( this.mNewestGPS.snr != null)
        {
            this.mNewestGPS.snr.clear();
        }
        else
        {
            this.mNewestGPS.snr = new ArrayList<>() ;
        }

        while (iter.hasNext()) {
            GpsSatellite gpsSatellite = iter.next();
            // SNR is recorded only for satellites used in the fix, so the snr size matches
            // mUseInFixNumber.
            if (gpsSatellite.usedInFix()) {
                this.mNewestGPS.mUseInFixNumber += 1;
                {
                    this.mNewestGPS.snr.add(gpsSatellite.getSnr());
                }
            }
            if (gpsSatellite.hasAlmanac()) {
                this.mNewestGPS.mHasAlmanacNumber += 1;
            }
            if (gpsSatellite.hasEphemeris()) {
                this.mNewestGPS.mHasEphemerisNumber += 1;
            }
            this.mNewestGPS.mSatelliteNumber += 1;
        }
    }

    public void updateNmeaInfo(long timestamp,String nmea)
    {
        // NMEA sentences that arrive before the first location fix are ignored.
        if (this.mNewestGPS == null)
        {
            return ;
        }
        if (nmea.length() <= 0)
        {
            return ;
        }

        this.mNmeaParser.parseSentence(nmea);
        Location location = this.mNmeaParser.getLocation();
        if (location == null)
        {
            return;
        }
        Bundle bundle = location.getExtras();
        if (bundle == null)
        {
            return ;
        }

        if (this.mNewestGPS != null)
        {
            // DOP values come from the parsed location's extras and default to 0 when a key is
            // missing.
            this.mNewestGPS.pdop = bundle.getFloat("pdop",0);
            this.mNewestGPS.hdop = bundle.getFloat("hdop",0);
            this.mNewestGPS.vdop = bundle.getFloat("vdop",0);
        }
    }

    private void updateSensorData(float[] values,int type)
    {
        if (this.mVDRTraceManager != null)
        {
            this.mVDRTraceManager.insertSensorData(values,type);
        }
    }

    /**
     * Overwrites the one shared GPSData in place; the satellite and DOP fields are left alone, so
     * values from the last status or NMEA callback go along with later fixes. Exceptions are
     * swallowed, and with a null location the throw comes after mNewestGPS is assigned, so a blank
     * GPSData can be stored.
     */
    private void transOSGPS2GPSData(Location gpsData) {
        GPSData kGPSData = null;
        try {
            kGPSData = this.mNewestGPS;
            if (this.mNewestGPS == null)
            {
                kGPSData = new GPSData();
            }
            this.mNewestGPS = kGPSData;
            kGPSData.mLon = gpsData.getLongitude();
            kGPSData.mLat = gpsData.getLatitude();
            kGPSData.mAltitude = gpsData.getAltitude();
            kGPSData.mAccuracy = gpsData.getAccuracy();
            kGPSData.mTimestamps = gpsData.getTime();
            if (gpsData.hasBearing()) {
                kGPSData.mBearing = gpsData.getBearing();
                // Wraps a bearing of 360 or more to 0; for example 360.0 becomes 0.0.
                if (kGPSData.mBearing >= 360.0f) {
                    kGPSData.mBearing = 0.0f;
                }
            } else {
                // -1 marks that no bearing is available; speed uses the same marker below.
                kGPSData.mBearing = -1f;
            }
            if (gpsData.hasSpeed()) {
                kGPSData.mSpeed = gpsData.getSpeed();
            } else {
                kGPSData.mSpeed = -1f;
            }
            kGPSData.mTimestamps = gpsData.getTime();
        } catch (Throwable t) {
            ;
        }
    }

    // sensor types: 0 = accelerometer, 1 = gyroscope, 2 = pressure
    private VDRSensorManager.VDRSensorListener sensorListener = new VDRSensorManager.VDRSensorListener() {
        // This single listener object is registered in start() and removed in stop(), so both
        // calls must get the same instance.
        @Override
        public void onSensorAccChanged(float[] values) {
            updateSensorData(values,0);
        }
        @Override
        public void onSensorGyroChanged(float[] values) {
            updateSensorData(values,1);
        }
        @Override
        public void onSensorPresChanged(float[] values) {
            updateSensorData(values,2);
        }
    };

}
