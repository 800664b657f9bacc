/*
 * Asynchronous passenger location lookup: requestLocations takes the passengers to query and later
 * hands a list back through LocationResultCallback.
 */
package com.didichuxing.map.maprouter.sdk.modules.psglocation.model;

import com.didichuxing.map.maprouter.sdk.base.PassengerLocation;

import java.util.List;

public interface PassengerLocationApi {

    void requestLocations(List<PassengerLocation> passengers,LocationResultCallback callback);

    public interface LocationResultCallback {
        void onLocationsReceived(List<PassengerLocation> result);
    }

}
