/*
 * A package-private contract for the push receive manager. It registers and removes both kinds of
 * listener and takes incoming data in two forms: plain plus encrypted bytes, or bytes together
 * with their PushMsg. It also exposes an ExecutorService.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.tpush.protobuf.PushMsg;

import java.util.concurrent.ExecutorService;

/** What PushRecvDataManager forwards to its implementation. */
interface PushRecvDataManagerInterface {
    void regRcvDataListener(AbsPushRcvDataListener listener);

    void unRegRcvDataListener(AbsPushRcvDataListener listener);

    void regRcvDataWithSeqIdListener(PushReceiverDataWithSeqIdListener listener);

    void unRegRcvDataWithSeqIdListener(PushReceiverDataWithSeqIdListener listener);

    void handleReceiveData(int msgType, int payloadType, byte[] originData, byte[] encryptData);

    ExecutorService getExecutorService();

    void handleReceiveDataWithSeqId(int type, int payloadType, byte[] data, PushMsg originData);
}
