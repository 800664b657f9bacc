package com.sdk.address.city;

import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;

/**
 * What the city picker hands back to its caller under the "ExtraCityResult" extra.
 */
public class CityResult implements Serializable {
    public RpcCity city;
}
