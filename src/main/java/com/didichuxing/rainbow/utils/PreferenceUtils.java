/*
 * Reads and writes values in the app's default SharedPreferences, which it fetches through the
 * application context on every call. Primitive and string values map straight onto the preference
 * API. putObject stores an object as a Base64 string of its Java serialization, and getObject
 * reverses that. Writes use apply, so in-memory values change at once and the disk write happens
 * in the background.
 */
package com.didichuxing.rainbow.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.didichuxing.rainbow.RainbowAppDelegate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PreferenceUtils {

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RainbowAppDelegate.getAppContext());
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * A missing key gives an empty string rather than null.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RainbowAppDelegate.getAppContext());
        return sp.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RainbowAppDelegate.getAppContext());
        return sp.getInt(key, defaultValue);
    }

    /**
     * The put methods and clearAll lock on the class, so they do not interleave with each other;
     * the get methods take no lock.
     */
    public synchronized static void putString(String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RainbowAppDelegate.getAppContext());
        sp.edit().putString(key, value).apply();
    }

    /**
     * Removes every key in the default preferences file, not only the keys written through this
     * class.
     */
    public synchronized static void clearAll() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RainbowAppDelegate.getAppContext());
        sp.edit().clear().apply();
    }

    /**
     * The value is unboxed for putBoolean, so a null throws NullPointerException.
     */
    public synchronized static void putBoolean(String key, Boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RainbowAppDelegate.getAppContext());
        sp.edit().putBoolean(key, value).apply();
    }

    public synchronized static void putInt(String key, int value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RainbowAppDelegate.getAppContext());
        sp.edit().putInt(key, value).apply();
    }

    /**
     * The object graph must be Serializable. Otherwise writeObject throws an IOException, which is
     * logged, and nothing is stored.
     */
    public static void putObject(String key, Object object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // 将对象转化为字节数组，然后在转化成为String类型
            String productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RainbowAppDelegate.getAppContext());
            sp.edit().putString(key, productBase64).apply();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the byte array stream has no effect; closing oos is what releases the object
            // stream.
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the key is absent or when reading fails. The cast is unchecked, so a
     * stored object of another type fails only where the caller uses the result.
     */
    public static <T> T getObject(String key, Class<T> tClass) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RainbowAppDelegate.getAppContext());
        T product = null;
        // 本地如果没有找到该键所对应的值，就直接返回一个null
        if (!sp.contains(key)) {
            return null;
        }
        // 获取该键所对应的值
        String productBase64 = sp.getString(key, null);
        // 进行解码成字节数组
        byte[] base64 = Base64.decode(productBase64, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream ois = null;
        try {
            // The constructor already reads the stream header, so bytes that are not a serialized
            // stream fail here and are caught as StreamCorruptedException.
            ois = new ObjectInputStream(bais);
            // 将字节数组转化为指定类型的对象
            product = (T) ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                bais.close();
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return product;
    }
}
