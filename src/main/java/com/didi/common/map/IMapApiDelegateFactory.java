/*
 * Gets a map API delegate for a vendor through reflection. Only GOOGLE is handled: it loads the
 * adapter's availability class by name, calls that class's static no-argument getInstance, and
 * returns the result if it implements IMapApiDelegate. Any other vendor, a missing class or
 * method, a failed call, or a result of another type gives null; thrown exceptions are logged
 * under the tag "Map".
 */
package com.didi.common.map;

import android.util.Log;

import com.didi.common.map.internal.IMapApiDelegate;

import java.lang.reflect.Method;

public class IMapApiDelegateFactory {

    public static IMapApiDelegate create(MapVendor vendor) {
        IMapApiDelegate delegate = null;
        // Switching on a null vendor throws NullPointerException here, before the default branch
        // is reached.
        switch (vendor) {
            case GOOGLE:
                try {
                    Class<?> googleApiClass = Class.forName("com.didi.common.map.adapter.googlemapadapter.util.GoogleApiAvailability");
                    Method method = googleApiClass.getDeclaredMethod("getInstance");
                    // Passing null as the target works only because getInstance is static; any
                    // failure is caught below and leaves delegate null.
                    Object object = method.invoke(null);
                    if (object instanceof IMapApiDelegate) {
                        delegate = (IMapApiDelegate) object;
                    }
                } catch (Exception e) {
                    Log.e("Map", e.toString());
                }
                break;
            default: {
                delegate = null;
                break;
            }
        }

        return delegate;
    }

}
