/*
 * Click callback for map elements, with one method for annotations and one for traffic icons.
 */
package com.didi.map.core.element;

public interface OnMapElementClickListener {
    void onAnnoClick(MapAnnotation anno);

    void onTrafficIconClick(MapTrafficIcon mti);
}
