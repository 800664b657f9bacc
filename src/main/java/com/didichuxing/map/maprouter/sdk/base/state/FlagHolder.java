/*
 * Holds one boolean flag, false by default, exposed only for reading.
 */
package com.didichuxing.map.maprouter.sdk.base.state;

public class FlagHolder {

    private boolean enabled = false;

    public boolean getEnabled() {
        return enabled;
    }

}
