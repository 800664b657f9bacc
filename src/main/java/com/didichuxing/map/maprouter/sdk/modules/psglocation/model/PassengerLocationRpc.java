/*
 * Sends one passenger location request over HTTP and reports back through LocationResultCallback.
 * requestLocations turns the passengers into a protobuf UserLocationReq and posts it as an octet
 * stream. Each entry carries the order id, the driver property's traverId, the numeric user id and
 * the session extras, and the driver ticket goes in as token. The asynchronous response is parsed
 * as UserLocationRes. Every passenger whose user id matches a successful entry gets a fresh
 * GpsLocation, and the same list object then goes to the callback. Network failures, empty
 * responses and read errors also hand back that list, unchanged.
 */
package com.didichuxing.map.maprouter.sdk.modules.psglocation.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.map.maprouter.sdk.base.PassengerLocation;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.psglocation.pb.LocationSource;
import com.didichuxing.map.maprouter.sdk.modules.psglocation.pb.UserInfo;
import com.didichuxing.map.maprouter.sdk.modules.psglocation.pb.UserLocation;
import com.didichuxing.map.maprouter.sdk.modules.psglocation.pb.UserLocationReq;
import com.didichuxing.map.maprouter.sdk.modules.psglocation.pb.UserLocationRes;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PassengerLocationRpc extends HttpLocationClient implements PassengerLocationApi {

    /**
     * Holds the list from the latest requestLocations call that passed the argument check.
     */
    private List<PassengerLocation> passengers;

    public PassengerLocationRpc(Context context) {
        super(context);
    }

    @Override
    public void requestLocations(List<PassengerLocation> getpassengers,final  LocationResultCallback callback) {

        // These early returns send nothing and never invoke the callback, so the caller gets no
        // answer for that round.
        if (getpassengers == null || getpassengers.size() ==0 || callback == null) {
            return;
        }
        this.passengers = getpassengers;
        // The final local lets the anonymous HTTP callback update the exact list this request was
        // built from.
        final List<PassengerLocation> passengers = getpassengers;
        UserLocationReq.Builder psgLocationReqBuilder = new UserLocationReq.Builder();
        List<UserInfo> userList = new ArrayList<>();
        Iterator iterator = getpassengers.iterator();
        while(iterator.hasNext()) {
            PassengerLocation passenger = (PassengerLocation)iterator.next();

            DriverProperty driverProperty = OrderSession.getInstance().getDriverProperty();
            // The user id string is parsed with Long.valueOf, so a non-numeric id throws
            // NumberFormatException out of requestLocations before any request is sent; without a
            // driver property the traverId is an empty string.
            userList.add(new UserInfo(passenger.getOrderId(), driverProperty == null ? "" : driverProperty.traverId, Long.valueOf(passenger.getUserId()), OrderSession.getInstance().getUserInfoExtra()));
            Logger2.log("PsgLocationModel", "getPassengerLocation,id:" + passenger.getUserId() + ",oid:" + passenger.getOrderId());
        }
        psgLocationReqBuilder.users(userList);
        // With a driver property the ticket is required, and an empty one aborts the request with
        // no callback; a null property lets the request go out without a token.
        if (OrderSession.getInstance().getDriverProperty() != null  ) {
            if (!TextUtils.isEmpty(OrderSession.getInstance().getDriverProperty().driverTicket)) {
                psgLocationReqBuilder.token(OrderSession.getInstance().getDriverProperty().driverTicket);
            } else {
                Logger2.log("PsgLocationModel", "getPassengerLocation token is null " + OrderSession.getInstance().getDriverProperty().driverTicket);
                return;
            }
        }
        UserLocationReq psgLocationReq = psgLocationReqBuilder.build();
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        // The body is the raw protobuf encoding of the request, sent as application/octet-stream.
        builder.setUrl("https://api.navigation.example/navi/v1/userlocation/").setMethod(HttpMethod.POST, HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, psgLocationReq.toByteArray()));
        // Each request derives a new client from the shared one, with the certificate-encryption
        // socket factory added to its builder.
        HttpRpcClient rpcClient = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(client.newBuilder()).build();
        HttpRpc httpRpc = rpcClient.newRpc(builder.build());
        httpRpc.enqueue(new HttpRpc.Callback() {
            public void onSuccess(Object o) {
                // These calls resolve to the handle methods of this anonymous callback, which cast
                // the untyped arguments to their HTTP types.
                this.handleSuccess((HttpRpcResponse)o);
            }

            public void onFailure(Object o, IOException e) {
                this.handleFailure((HttpRpcRequest)o, e);
            }

            public void handleSuccess(HttpRpcResponse response) {
                Logger2.log("PsgLocationModel", "getPassengerLocation,onSuccess ");

                try {
                    ByteArrayDeserializer deserializer = new ByteArrayDeserializer();
                    InputStream is = response.getEntity().getContent();
                    byte[] bytes = deserializer.deserialize(is);
                    // A Wire instance with no extension classes decodes the response bytes into
                    // UserLocationRes.
                    Wire wire = new Wire(new Class[0]);
                    UserLocationRes psgLocationRes = (UserLocationRes)wire.parseFrom(bytes, UserLocationRes.class);
                    if (psgLocationRes == null) {
                        Logger2.log("PsgLocationModel", "getPassengerLocation,onSuccess, res == null");
                    } else {
                        Logger2.log("PsgLocationModel", "getPassengerLocation,onSuccess msg:%s, ret:%d", new Object[]{psgLocationRes.msg, psgLocationRes.ret});
                    }

                    if (psgLocationRes != null && psgLocationRes.userLocations != null && psgLocationRes.userLocations.size() > 0) {
                        // Locks the request's own list while its entries are updated and handed
                        // over, so code synchronizing on the same list sees either none or all of
                        // the updates.
                        synchronized(passengers) {
                            if (passengers != null || passengers.size() > 0) {
                                int count = 0;
                                Iterator passengerIterator = passengers.iterator();

                                // Each passenger is checked against every returned entry. For
                                // example, 2 passengers and 3 entries with one match each log
                                // matchCount 2, resCount 3, listCount 2; a duplicate entry for one
                                // user sets its location again and counts twice.
                                while(true) {
                                    if (!passengerIterator.hasNext()) {
                                        break;
                                    }

                                    PassengerLocation p = (PassengerLocation)passengerIterator.next();
                                    Iterator locationIterator = psgLocationRes.userLocations.iterator();

                                    while(locationIterator.hasNext()) {
                                        UserLocation psgLocation = (UserLocation)locationIterator.next();
                                        // An entry matches when the passenger's user id string
                                        // equals the decimal form of the numeric userId, ignoring
                                        // case; only entries with ret 0 and a location are used.
                                        if (p.getUserId().equalsIgnoreCase(String.valueOf(psgLocation.userId)) && psgLocation.ret == 0 && psgLocation.userLocation != null) {
                                           GpsLocation location = new GpsLocation();
                                           location.longitude = psgLocation.userLocation.dlng;
                                           location.latitude = psgLocation.userLocation.dlat;
                                           location.provider = toProviderName(psgLocation.source);
                                           location.accuracy = psgLocation.accuracy.intValue();
                                            // The timestamp is the local receive time, not a time
                                            // taken from the response.
                                            location.time = System.currentTimeMillis();
                                            p.setLocation(location);
                                            ++count;
                                        }
                                    }
                                }

                                Logger2.log("PsgLocationModel", "getPassengerLocation,onSuccess ok matchCount:%d, resCount:%d, listCount:%d", count, psgLocationRes.userLocations.size(), passengers.size());

                                // The callback gets the same list instance, updated in place,
                                // rather than a copy.
                                callback.onLocationsReceived(passengers);
                                return;
                            }
                            Logger2.log("PsgLocationModel", "getPassengerLocation,onSuccess but mPassengerInfoList is " + (passengers == null ? "null" : "size 0"));
                        }
                    }

                    // Reached when the response is missing or has no location entries; the
                    // passengers go back without new locations.
                    Logger2.log("PsgLocationModel", "getPassengerLocation,onSuccess res size = 0");

                    callback.onLocationsReceived(passengers);
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger2.log("PsgLocationModel", "getPassengerLocation,onSuccess IOException:" + e.toString());
                    // Read or parse errors still answer the caller, with the list as it was.
                    if (callback != null) {
                        callback.onLocationsReceived(passengers);
                    }

                }

            }

            public void handleFailure(HttpRpcRequest request, IOException e) {
                Logger2.log("PsgLocationModel", "getPassengerLocation,onFailure ");
                // A network failure also returns the unchanged list, so the poller still gets a
                // result for this round.
                if (callback != null) {
                    callback.onLocationsReceived(passengers);
                }

            }
        });
    }

    /**
     * Maps LocationSource to the provider string stored on GpsLocation: GPS becomes gps, Network
     * becomes wifi, and any other value becomes unknown.
     */
    private String toProviderName(LocationSource source) {
        switch(source) {
            case GPS:
                return "gps";
            case Network:
                return "wifi";
            default:
                return "unknown";
        }
    }

}
