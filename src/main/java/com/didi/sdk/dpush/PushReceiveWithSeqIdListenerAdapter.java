/*
 * Adapts a PushReceiverDataWithSeqIdListener to the push client. Each response is reduced to
 * bytes, checked together with its sequence id, parsed back into a PushMsg with Wire, and
 * delivered along with that id. Thread selection works as in PushReceiveListenerAdapter and
 * defaults to MAIN.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.push.ByteArrayPushResponse;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushResponse;
import com.didi.sdk.push.ThreadModePushRcvListener;
import com.didi.sdk.push.thread.ThreadMode;
import com.didi.sdk.tpush.protobuf.PushMsg;
import com.squareup.wire.Wire;

import java.io.IOException;

/**
 * 接收到数据带的唯一id
 */
class PushReceiveWithSeqIdListenerAdapter implements ThreadModePushRcvListener<PushResponse> {

    private PushReceiverDataWithSeqIdListener listener;

    public PushReceiveWithSeqIdListenerAdapter(PushReceiverDataWithSeqIdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(PushResponse pushMsgResponse) {
        byte[] data = null;
        // A raw response supplies its original bytes; otherwise the whole PushMsg is serialized,
        // so both branches feed the same parse below.
        if (pushMsgResponse instanceof ByteArrayPushResponse) {
            data = ((ByteArrayPushResponse) pushMsgResponse).getOriginData();
        } else {
            data = ((PushMsgResponse) pushMsgResponse).getPushMsg().toByteArray();
        }
        byte[] seqId = pushMsgResponse.getSeqId();
        // When either the data or the sequence id is null or empty, delivery stops with only a
        // debug log and the listener is not called.
        if (data == null || data.length == 0 || seqId == null || seqId.length == 0) {
            LogUtil.d(LogUtil.TPUSH_TAG, "TPushMsgDispatcher handleAppPushMessageReq data exception");
            return;
        }
        PushMsg msg = null;
        // A parse failure is logged and swallowed, so a malformed message is dropped rather than
        // thrown back to the push client.
        try {
            Wire wire = new Wire();
            msg = wire.parseFrom(data, PushMsg.class);
        } catch (IOException e) {
            LogUtil.d(LogUtil.TPUSH_TAG, "TPushMsgDispatcher handleAppPushMessageReq PushMsg parse exception");
            e.printStackTrace();
            return;
        }
        if (msg == null) {
            LogUtil.d(LogUtil.TPUSH_TAG, "TPushMsgDispatcher handleAppPushMessageReq PushMsg is null");
            return;
        }
        if (null != listener) {
            listener.onReceive(seqId, msg);
        }
    }

    @Override
    public ThreadMode getThreadMode() {
        if (listener != null) {
            switch (listener.getThreadMode()) {
                case MAIN:
                    return ThreadMode.MAIN;
                case ASYNC:
                    return ThreadMode.ASYNC;
                case BACKGROUND:
                    return ThreadMode.BACKGROUND;
                default:
                    break;
            }
        }
        return ThreadMode.MAIN;
    }
}
