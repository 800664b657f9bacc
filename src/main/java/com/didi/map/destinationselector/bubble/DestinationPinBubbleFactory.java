/*
 * A reflective factory that builds a pin bubble of a given subclass. It returns null when either
 * argument is null or construction fails.
 */
package com.didi.map.destinationselector.bubble;

import android.view.ViewGroup;

public class DestinationPinBubbleFactory {

    public static <T extends DestinationPinBubble> T createPinBubble(Class<T> t, ViewGroup container) {
        if (t == null || container == null) {
            return null;
        }

        try {
            // Each subclass needs a public constructor that takes exactly one ViewGroup. Any
            // reflection failure falls through to the null return.
            return t.getConstructor(ViewGroup.class).newInstance(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
