/*
 * Reports the device's current connection state by reading the active network from
 * ConnectivityManager on every call, with nothing cached. The boolean checks treat a missing
 * active network as not connected. getNetworkTypeName labels a Wi-Fi network as wifi and otherwise
 * classifies the radio generation from TelephonyManager's network type.
 */
package com.didi.comlab.horcrux.openability.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

object WebConnectivityUtil {

    private const val FOUR_G = "4g"
    private const val THREE_G = "3g"
    private const val TWO_G = "2g"
    private const val WIFI = "wifi"
    private const val UNKNOWN = "unknown"

    /**
     * Returns null when the connectivity service is unavailable or there is no active network;
     * every caller maps that null to false or UNKNOWN.
     */
    private fun getNetworkInfo(context: Context): NetworkInfo? {
        return (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
    }

    /**
     * 设备的网络连接是否可用
     */
    fun isConnected(context: Context): Boolean {
        return getNetworkInfo(context)?.isConnected ?: false
    }

    /**
     * 网络连接是否是Wifi
     */
    fun isConnectedWifi(context: Context): Boolean {
        return getNetworkInfo(context)?.run {
            isConnected && type == ConnectivityManager.TYPE_WIFI
        } ?: false
    }

    /**
     * 网络连接是否是移动网络
     */
    fun isConnectedMobile(context: Context): Boolean {
        return getNetworkInfo(context)?.run {
            isConnected && type == ConnectivityManager.TYPE_MOBILE
        } ?: false
    }

    /**
     * 获取网络类型名称
     * @return [UNKNOWN]、[WIFI]、[TWO_G]、[THREE_G]、[FOUR_G]
     */
    fun getNetworkTypeName(context: Context): String {
        // No active network yields UNKNOWN before the telephony service is queried; the connected
        // flag is not checked here, so a network that is still connecting is still labelled.
        val networkInfo = getNetworkInfo(context) ?: return UNKNOWN
        return if (networkInfo.type == ConnectivityManager.TYPE_WIFI)
            WIFI
        else when ((context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkType) {
            TelephonyManager.NETWORK_TYPE_GPRS, //1
            TelephonyManager.NETWORK_TYPE_EDGE, //2
            TelephonyManager.NETWORK_TYPE_CDMA, //4
            TelephonyManager.NETWORK_TYPE_1xRTT,//7
            TelephonyManager.NETWORK_TYPE_IDEN  //11
            -> TWO_G
            TelephonyManager.NETWORK_TYPE_UMTS, //3
            TelephonyManager.NETWORK_TYPE_EVDO_0, //5
            TelephonyManager.NETWORK_TYPE_EVDO_A, //6
            TelephonyManager.NETWORK_TYPE_HSDPA, //8
            TelephonyManager.NETWORK_TYPE_HSUPA, //9
            TelephonyManager.NETWORK_TYPE_HSPA, //10
            TelephonyManager.NETWORK_TYPE_EVDO_B, //12
            TelephonyManager.NETWORK_TYPE_EHRPD, //14
            TelephonyManager.NETWORK_TYPE_HSPAP //15
            -> THREE_G
            // LTE is the only code mapped to 4g; any code not listed here, including newer radio
            // types, falls through to UNKNOWN.
            TelephonyManager.NETWORK_TYPE_LTE //13
            -> FOUR_G
            else -> UNKNOWN
        }
    }
}
