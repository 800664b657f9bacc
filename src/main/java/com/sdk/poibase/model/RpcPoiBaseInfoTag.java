package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * A tag shown beside a place name, with its colours (#RRGGBB).
 */
public class RpcPoiBaseInfoTag implements Serializable {
    public String name;
    public String contentColor;
    public String backgroundColor;
}
