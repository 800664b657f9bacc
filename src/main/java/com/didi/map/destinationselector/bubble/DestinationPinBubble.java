package com.didi.map.destinationselector.bubble;

import android.view.ViewGroup;

import com.didi.map.poiconfirm.bubble.PoiConfirmBubble;

/**
 * The destination pin's bubble: the pin pages' one bubble (PoiConfirmBubble), shown over the pin
 * with its add animation.
 */
public abstract class DestinationPinBubble extends PoiConfirmBubble {

    public DestinationPinBubble(ViewGroup parent) {
        super(parent);
    }
}
