/*
 * Declares a boolean setter and a method taking an IPoint and returning a v.
 */
package com.autonavi.amap.mapcore.b;

import com.amap.api.maps.model.v;
import com.autonavi.amap.mapcore.IPoint;

public interface g {
    public void a(boolean enabled);

    public v a(IPoint point);
}
