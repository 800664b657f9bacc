package com.didi.thanos.weex;

/** A screen that holds page views, found by their engine instance id. */
public interface ThanosContainer {

    ThanosView getThanosViewById(String instanceId);
}
