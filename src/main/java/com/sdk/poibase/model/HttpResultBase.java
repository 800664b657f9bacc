package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * The status that every POI service answer carries: errno 0 is success, else errmsg says why.
 */
public class HttpResultBase implements Serializable {
    public int errno;
    public String errmsg;
}
