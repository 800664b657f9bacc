/*
 * Maps the TPush manager calls onto the shared PushClient. startPush copies the connection
 * parameters into a PushOption, installs it on the client and starts it. Each send is wrapped in a
 * PushRequest. Listeners are wrapped in PushConnectionListenerAdapter objects, and the map keyed
 * by the original listener keeps the adapter so that exact object can later be unregistered from
 * the client. getContext reads the context back from whatever option the client holds, or returns
 * null when it holds none.
 */
package com.didi.sdk.tpush.contrl;

import android.content.Context;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushOption;
import com.didi.sdk.push.PushRequest;
import com.didi.sdk.tpush.IConnectionRspListener;
import com.didi.sdk.tpush.entity.TPushConnParams;

import java.util.concurrent.ConcurrentHashMap;

class TPushManagerImplV2 implements TPushManagerInterface {

    private final ConcurrentHashMap<IConnectionRspListener, PushConnectionListenerAdapter> mPushConnectionAdapterMap =
            new ConcurrentHashMap<>();

    @Override
    public Context getContext() {
        PushOption pushOption = PushClient.getClient().getOption();
        return pushOption != null ? pushOption.getContext() : null;
    }

    @Override
    public void startPush(TPushConnParams connParams) {

        // connParams and its pushAddress must be non-null because both are dereferenced here.
        // pushFileAddress and extraParams are not copied into the option.
        PushOption pushOption = new PushOption.Builder()
                .context(connParams.context)
                .appId(connParams.appId)
                .phone(connParams.phone)
                .token(connParams.token)
                .role(connParams.role)
                .ip(connParams.pushAddress.getPushIp())
                .port(connParams.pushAddress.getPushPort())
                .lat(connParams.lat)
                .lng(connParams.lng)
                .build();

        // The option is installed on the client before the client is told to start.
        PushClient.getClient().setOption(pushOption);

        PushClient.getClient().startPush();
    }

    @Override
    public void stopPush() {
        PushClient.getClient().stopPush();
    }

    @Override
    public void sendRequest(int msgType, byte[] data, byte[] seqIdOut) {
        PushRequest request = new PushRequest.Builder()
                .msgType(msgType)
                .data(data)
                .seqIdOut(seqIdOut)
                .build();

        PushClient.getClient().sendRequest(request);
    }

    @Override
    public void sendRequest(int msgType, byte[] data, byte[] seqIdOut, int priority) {
        // Same as the three-argument form, but also sets a priority on the request; the other form
        // leaves the builder's default priority.
        PushRequest request = new PushRequest.Builder()
                .msgType(msgType)
                .data(data)
                .seqIdOut(seqIdOut)
                .priority(priority)
                .build();

        PushClient.getClient().sendRequest(request);
    }

    @Override
    public boolean isConnected() {
        return PushClient.getClient().isConnected();
    }

    @Override
    public void registerConnListener(IConnectionRspListener listener) {

        // Registering the same listener again is ignored while its adapter is still in the map.
        PushConnectionListenerAdapter listenerAdapter = new PushConnectionListenerAdapter(listener);
        // putIfAbsent checks and inserts in one atomic step, so two threads registering the same
        // listener produce only one client registration. A null listener throws, since
        // ConcurrentHashMap rejects null keys.
        if (mPushConnectionAdapterMap.putIfAbsent(listener, listenerAdapter) != null) {
            return;
        }
        PushClient.getClient().registerConnectionListener(listenerAdapter);
    }

    @Override
    public void unregisterConnListener(IConnectionRspListener listener) {
        // For a listener that was never registered, remove returns null and that null is passed on
        // to the client.
        PushConnectionListenerAdapter listenerAdapter = mPushConnectionAdapterMap.remove(listener);
        PushClient.getClient().unregisterConnectionListener(listenerAdapter);
    }

    @Override
    public void mockPublishMessage(int msgType, byte[] data, byte[] seqIdOut) {
        PushClient.getClient().mockPublishMessage(msgType, data, seqIdOut);
    }
}
