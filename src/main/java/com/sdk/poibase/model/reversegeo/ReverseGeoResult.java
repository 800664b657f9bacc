/*
 * Carries the reverse-geocode place list beside the errno inherited from HttpResultBase; toString
 * prints both for logging.
 */
package com.sdk.poibase.model.reversegeo;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/**
 * The places at a point, nearest first.
 */
public class ReverseGeoResult extends HttpResultBase {
    public ArrayList<RpcPoi> rego_result;

    @Override
    public String toString() {
        return "ReverseGeoResult{errno=" + errno + ", rego_result=" + rego_result + "}";
    }
}
