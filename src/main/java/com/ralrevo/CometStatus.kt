/*
 * Integer codes for connection states; IHaloMessenger re-exports four of them as constants.
 */
package com.ralrevo

object CometStatus {
    const val UNAVAILABLE = -200
    const val AVAILABLE = 200
    const val AUTHENTICATING = 100
    const val CONNECTING = 2
    const val CONNECTED = 3
    const val DISCONNECTED = 4

    const val CLOSED = 5
}
