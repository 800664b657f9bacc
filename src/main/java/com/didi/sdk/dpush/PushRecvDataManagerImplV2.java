/*
 * Registers push data listeners with the PushClient singleton through adapters, and remembers each
 * listener's adapter in a concurrent map. That way, unregistering can hand the client the exact
 * adapter object it received. Both listener kinds follow the same path: a null listener is logged
 * and ignored, and a PushKey is built from the listener's types. The map entry is added before the
 * client call on register and removed before it on unregister. The app push message type is keyed
 * by payload type; every other type is keyed by message type alone.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.tpush.protobuf.PushMsg;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;

/**
 * 推送重新实现版本
 */
class PushRecvDataManagerImplV2 implements PushRecvDataManagerInterface {

    /**
     * Maps each listener to its adapter. ConcurrentHashMap makes putIfAbsent and remove atomic, so
     * concurrent register and unregister calls for the same listener act on a single entry.
     */
    private final ConcurrentMap<AbsPushRcvDataListener, PushReceiveListenerAdapter> mPushReceiveAdapterMap =
            new ConcurrentHashMap<AbsPushRcvDataListener, PushReceiveListenerAdapter>();
    private final ConcurrentMap<PushReceiverDataWithSeqIdListener, PushReceiveWithSeqIdListenerAdapter> mPushRcvWithSeqIdAdapterMap =
            new ConcurrentHashMap<PushReceiverDataWithSeqIdListener, PushReceiveWithSeqIdListenerAdapter>();

    /**
     * 注册接收信息
     * @param listener
     */
    @Override
    public void regRcvDataListener(AbsPushRcvDataListener listener) {
        if (null == listener) {
            LogUtil.d(LogUtil.TAG, "regRcvDataListener listener is null");
            return;
        }
        // A new adapter is built on every call, even when the listener is already registered; only
        // the one that wins putIfAbsent reaches the client.
        PushReceiveListenerAdapter listenerAdapter = new PushReceiveListenerAdapter(listener);
        PushKey pushKey;
        final int msgType = listener.getMsgType();
        final int payloadType = listener.getPayloadType();
        // For kMsgTypeAppPushMessageReq the payload type selects the key, so two app-push
        // listeners with payload types 1 and 2 get different keys. For all other message types,
        // payloadType is ignored.
        if (msgType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
            pushKey = PushKey.Creator.createAppPushMsgKey(payloadType);
        } else {
            pushKey = PushKey.Creator.createPushMsgKey(msgType);
        }
        // A listener that is already registered keeps its existing adapter, so it can always be
        // unregistered later.
        if (null != mPushReceiveAdapterMap.putIfAbsent(listener, listenerAdapter)) {
            return;
        }
        PushClient.getClient().registerMessageListener(pushKey, listenerAdapter);
    }

    /**
     * 注销消息通知
     * @param listener
     */
    @Override
    public void unRegRcvDataListener(AbsPushRcvDataListener listener) {
        if (null == listener) {
            LogUtil.d(LogUtil.TAG, "unRegRcvDataListener listener is null");
            return;
        }
        // Removing first means a second unregister finds no adapter and does nothing, and a
        // listener that was never registered is ignored.
        PushReceiveListenerAdapter listenerAdapter = mPushReceiveAdapterMap.remove(listener);
        if (null != listenerAdapter) {
            PushKey pushKey;
            final int msgType = listener.getMsgType();
            final int payloadType = listener.getPayloadType();
            // The key must be rebuilt exactly as in regRcvDataListener. The listener's final
            // fields give the same msgType and payloadType as at registration.
            if (msgType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
                pushKey = PushKey.Creator.createAppPushMsgKey(payloadType);
            } else {
                pushKey = PushKey.Creator.createPushMsgKey(msgType);
            }
            PushClient.getClient().unregisterMessageListener(pushKey, listenerAdapter);
        }
    }

    @Override
    public void regRcvDataWithSeqIdListener(PushReceiverDataWithSeqIdListener listener) {
        if (null == listener) {
            LogUtil.d(LogUtil.TAG, "regRcvDataListener listener is null");
            return;
        }
        PushReceiveWithSeqIdListenerAdapter listenerAdapter = new PushReceiveWithSeqIdListenerAdapter(listener);
        PushKey pushKey;
        final int msgType = listener.getMsgType();
        final int payloadType = listener.getPayloadType();
        if (msgType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
            pushKey = PushKey.Creator.createAppPushMsgKey(payloadType);
        } else {
            pushKey = PushKey.Creator.createPushMsgKey(msgType);
        }
        // Same duplicate-registration behaviour as regRcvDataListener: an already registered
        // listener keeps its existing adapter.
        if (null != mPushRcvWithSeqIdAdapterMap.putIfAbsent(listener, listenerAdapter)) {
            return;
        }
        PushClient.getClient().registerMessageListener(pushKey, listenerAdapter);
    }

    @Override
    public void unRegRcvDataWithSeqIdListener(PushReceiverDataWithSeqIdListener listener) {
        if (null == listener) {
            LogUtil.d(LogUtil.TAG, "unRegRcvDataListener listener is null");
            return;
        }
        // Mirrors unRegRcvDataListener for sequence-id listeners: the stored adapter, not a new
        // one, is passed to the client.
        PushReceiveWithSeqIdListenerAdapter listenerAdapter = mPushRcvWithSeqIdAdapterMap.remove(listener);
        if (null != listenerAdapter) {
            PushKey pushKey;
            final int msgType = listener.getMsgType();
            final int payloadType = listener.getPayloadType();
            if (msgType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
                pushKey = PushKey.Creator.createAppPushMsgKey(payloadType);
            } else {
                pushKey = PushKey.Creator.createPushMsgKey(msgType);
            }
            PushClient.getClient().unregisterMessageListener(pushKey, listenerAdapter);
        }
    }

    /**
     * 处理接收到的数据
     *
     * @param msgType    协议消息类型
     * @param payloadType
     * @param originData
     * @param encrptData
     */
    @Override
    public void handleReceiveData(int msgType, int payloadType, byte[] originData, byte[] encrptData) {

    }

    /**
     * 执行接收到的任务
     *
     * @return
     */
    @Override
    public ExecutorService getExecutorService() {
        return null;
    }

    @Override
    public void handleReceiveDataWithSeqId(int type, int payloadType, byte[] data, PushMsg originData) {

    }

}
