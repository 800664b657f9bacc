package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * A text and the colour (#RRGGBB) to show it in.
 */
public class ContentAndColor implements Serializable {
    public String content;
    public String contentColor;
}
