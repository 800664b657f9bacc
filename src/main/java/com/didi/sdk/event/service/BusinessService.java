package com.didi.sdk.event.service;

/** A business module's service, registered by key with {@link BusinessServiceManager}. */
public interface BusinessService {
}
