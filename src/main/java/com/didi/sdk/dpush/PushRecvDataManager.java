/*
 * Process-wide entry point for push data listeners. The eagerly created singleton forwards every
 * call unchanged to one PushRecvDataManagerInterface implementation. Register and unregister calls
 * come in pairs for each listener kind, plain or with sequence id, and an unregister must pass a
 * listener equal to the one that was registered.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.tpush.protobuf.PushMsg;

import java.util.concurrent.ExecutorService;

public class PushRecvDataManager {

    private static PushRecvDataManager INSTANCE = new PushRecvDataManager();

    private PushRecvDataManagerInterface mPushRecvManagerImpl;

    private PushRecvDataManager() {
        // This is the only place the implementation is assigned, so swapping it here changes
        // behaviour for all callers.
        mPushRecvManagerImpl = new PushRecvDataManagerImplV2();
    }


    public static PushRecvDataManager getInstance() {
        return INSTANCE;
    }

    public void regRcvDataListener(AbsPushRcvDataListener listener){
        mPushRecvManagerImpl.regRcvDataListener(listener);
    }

    public void unRegRcvDataListener(AbsPushRcvDataListener listener){
        mPushRecvManagerImpl.unRegRcvDataListener(listener);
    }

    public void handleReceiveData(int type, int payloadType, byte[] originData, byte[] encryptData) {
        mPushRecvManagerImpl.handleReceiveData(type,payloadType,originData,encryptData);
    }

    public ExecutorService getExecutorService() {
        return mPushRecvManagerImpl.getExecutorService();
    }

    public void handleReceiveDataWithSeqId(int type, int payloadType, byte[] originData, PushMsg pushMsg) {
        mPushRecvManagerImpl.handleReceiveDataWithSeqId(type,payloadType,originData,pushMsg);
    }

    public void regRcvDataWithSeqIdListener(PushReceiverDataWithSeqIdListener listener) {
        mPushRecvManagerImpl.regRcvDataWithSeqIdListener(listener);
    }

    public void unRegRcvDataWithSeqIdListener(PushReceiverDataWithSeqIdListener listener) {
        mPushRecvManagerImpl.unRegRcvDataWithSeqIdListener(listener);
    }
}
