package com.didichuxing.omega.sdk.common;

/** The host's answers to what the analytics SDK puts on every event. */
public final class OmegaConfig {

    private OmegaConfig() {
    }

    public interface IGetUid {
        String getDidiPassengerUid();
    }

    public interface IGetPhone {
        String getPhone();
    }

    public interface IGetCityId {
        int getCityId();
    }

    public interface IGetDailingCountryCode {
        String getDailingCountryCode();
    }
}
