package com.sdk.poibase.model.startpoint;

import com.sdk.poibase.model.ContentAndColor;
import java.io.Serializable;

/**
 * The two lines of a place card.
 */
public class StartBottomCardInfo implements Serializable {
    public ContentAndColor cardTop;
    public ContentAndColor cardBottom;
}
