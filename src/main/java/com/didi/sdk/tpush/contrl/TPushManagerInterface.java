/*
 * Declares the long-connection push manager's operations: starting with connection parameters and
 * stopping, sending typed requests with or without a priority, reporting the connection state, and
 * adding or removing listeners of connection codes.
 */
package com.didi.sdk.tpush.contrl;

import android.content.Context;

import com.didi.sdk.tpush.IConnectionRspListener;
import com.didi.sdk.tpush.entity.TPushConnParams;

/** What the long-connection push manager does; TPushManager hands each call to one. */
interface TPushManagerInterface {

    Context getContext();

    void startPush(TPushConnParams connParams);

    void stopPush();

    void sendRequest(int msgType, byte[] data, byte[] seqIdOut);

    void sendRequest(int msgType, byte[] data, byte[] seqIdOut, int priority);

    boolean isConnected();

    void registerConnListener(IConnectionRspListener listener);

    void unregisterConnListener(IConnectionRspListener listener);

    void mockPublishMessage(int msgType, byte[] data, byte[] seqIdOut);
}
