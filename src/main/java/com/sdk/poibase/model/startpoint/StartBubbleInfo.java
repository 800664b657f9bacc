package com.sdk.poibase.model.startpoint;

import com.sdk.poibase.model.ContentAndColor;
import java.io.Serializable;

/**
 * The two lines of the bubble over a place's pin.
 */
public class StartBubbleInfo implements Serializable {
    public ContentAndColor bubbleTop;
    public ContentAndColor bubbleBottom;
}
