/*
 * Integer status codes passed to error callbacks; 0 means success, and MQTTIOTHelper also uses it
 * to report progress messages.
 */
package com.didi.it.vc.Ayra.utils;

public interface AyraError {

     int AYRA_ERROR_SUCCESS = 0;
     int AYRA_ERROR_INVALID_ARGUMENTS = 1;
     int AYRA_ERROR_ILLEGAL_APP_KEY_OR_SECRET = 2;
     int AYRA_ERROR_NETWORK_UNAVAILABLE = 3;
     int AYRA_ERROR_MQTT_UNCONNECT = 4;

     int AYRA_ERROR_DEVICE_NOT_SUPPORTED = 99;
     int AYRA_ERROR_UNKNOWN = 100;
}
