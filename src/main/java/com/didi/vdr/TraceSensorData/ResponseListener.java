/*
 * Callback for a request: response text on success, an integer code on error.
 */
package com.didi.vdr.TraceSensorData;

interface ResponseListener {
    void onReceiveResponse(String response);
    void onReceiveError(int code);
}
