/*
 * Detects shaking of the device from accelerometer readings and tells a registered listener about
 * it. The constructor gets the sensor service from the application context. onStart registers this
 * object for accelerometer events and onStop unregisters it, so nothing is counted until onStart
 * is called. A reading counts when any one axis is above 30, and the fourth counted reading with a
 * listener set resets the count and fires onShake.
 */
package com.didi.onehybrid.log.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 晃动手机的监听
 */
public class ShakeUtils implements SensorEventListener
{
    /**
     * Compared against the absolute value of each axis of the accelerometer reading, so a strong
     * push in either direction counts.
     */
    private static final int SENSOR_VALUE = 30; // 晃动加速度
    /**
     * Number of qualifying readings since the last notification; neither time nor onStop resets
     * it, so spikes far apart still add up.
     */
    int times = 0;
    
    public interface OnShakeListener
    {
        public void onShake();  // 已经晃动了
    }

    private SensorManager mSensorManager = null;
    private OnShakeListener mOnShakeListener = null;

    public ShakeUtils(Context context)
    {
        if (context != null)
        {
            // Taken from the application context, so this object keeps only the sensor manager and
            // not the context passed in.
            mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        }
    }

    public void setOnShakeListener(OnShakeListener listener)
    {
        mOnShakeListener = listener;
    }

    /**
     * 开始监听
     */
    public void onStart()
    {
        if (mSensorManager != null)
        {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 结束监听
     */
    public void onStop()
    {
        // 移除
        if (mSensorManager != null)
        {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        int sensorType = event.sensor.getType();    // 加速度
        float[] values = event.values;
        
        if (sensorType == Sensor.TYPE_ACCELEROMETER) 
        {
            // For example, values {-31, 2, 9} count because |-31| > 30, while {29, 29, 29} do not.
            if ((Math.abs(values[0]) > SENSOR_VALUE || Math.abs(values[1]) > SENSOR_VALUE || Math.abs(values[2]) > SENSOR_VALUE)) 
            {
                times++; //摇一摇计数器，只有摇动次数到达一定次数才会响应
                System.out.println("sensor value ==  " + values[0] + " " + values[1] +" " + values[2]);
    
                // While no listener is set the count keeps rising, so once one is set the next
                // qualifying reading fires at once if four were already counted.
                if (mOnShakeListener != null && times >= 4) 
                {
                    times = 0;
                    mOnShakeListener.onShake();
                }

            }
        }
    }
}
