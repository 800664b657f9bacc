/*
 * Classifies the device's connection into a short label and caches it in state, which holds "none"
 * until initState runs; only initState assigns it here. getNetState checks connectivity first,
 * then Wi-Fi, then maps the telephony network type to a 2G, 3G or 4G label.
 */
package com.didi.comlab.quietus.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

object NetUtil {

  private val NETWORK_NONE = 0
  private val NETWORK_WIFI = 1
  private val NETWORK_2G = 2
  private val NETWORK_3G = 3
  private val NETWORK_4G = 4
  private val NETWORK_MOBILE = 5

  var state: String = "none"

  fun initState(context: Context) {
    state = getNetState(context)
  }

  private fun getNetState(context: Context): String {
    val manager = context.getSystemService(
        Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return getStateString(NETWORK_NONE)

    val info = manager.activeNetworkInfo ?: return getStateString(NETWORK_NONE)
    // No connectivity service, no active network, or an unavailable one all give the NETWORK_NONE
    // label.
    if (!info.isAvailable) return getStateString(NETWORK_NONE)

    val wifiState = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state

    if (wifiState != null) {
      // A Wi-Fi network that is connected or still connecting wins over cellular, even when
      // another network is the active one.
      if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
        return getStateString(NETWORK_WIFI)
      }
    }

    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    // Any network type not listed below falls to NETWORK_MOBILE.
    return when (telephonyManager.networkType) {
      TelephonyManager.NETWORK_TYPE_EDGE, // gprs
      TelephonyManager.NETWORK_TYPE_GPRS,
      TelephonyManager.NETWORK_TYPE_CDMA,
      TelephonyManager.NETWORK_TYPE_IDEN,
      TelephonyManager.NETWORK_TYPE_1xRTT -> {
        getStateString(NETWORK_2G)
      }
      TelephonyManager.NETWORK_TYPE_EVDO_0, // 3g
      TelephonyManager.NETWORK_TYPE_EVDO_A,
      TelephonyManager.NETWORK_TYPE_HSDPA,
      TelephonyManager.NETWORK_TYPE_HSUPA,
      TelephonyManager.NETWORK_TYPE_UMTS,
      TelephonyManager.NETWORK_TYPE_EHRPD,
      TelephonyManager.NETWORK_TYPE_EVDO_B,
      TelephonyManager.NETWORK_TYPE_HSPA,
      TelephonyManager.NETWORK_TYPE_HSPAP -> {
        getStateString(NETWORK_3G)
      }
      TelephonyManager.NETWORK_TYPE_LTE -> { // 4g
        getStateString(NETWORK_4G)
      }
      else -> {
        getStateString(NETWORK_MOBILE)
      }
    }
  }

  /**
   * NETWORK_NONE and NETWORK_MOBILE have no case of their own and share the else label.
   */
  private fun getStateString(state: Int): String {
    return when (state) {
      NETWORK_WIFI -> "WiFi"
      NETWORK_2G -> "2G"
      NETWORK_3G -> "3G"
      NETWORK_4G -> "4G"
      else -> "unkown"
    }
  }
}
