package com.didi.common.map.internal;

/**
 * A map vendor's check of its services, loaded by name by IMapApiDelegateFactory.
 */
public interface IMapApiDelegate {
}
