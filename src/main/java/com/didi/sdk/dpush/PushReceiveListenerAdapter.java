/*
 * Bridges an AbsPushRcvDataListener to the push client's ThreadModePushRcvListener interface. Each
 * PushResponse is turned into a byte array and handed to the wrapped listener. The listener's
 * dpush ThreadMode is mapped to the push ThreadMode to choose the delivery thread.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.tpush.protobuf.PushMsg;
import com.didi.sdk.push.ByteArrayPushResponse;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushResponse;
import com.didi.sdk.push.ThreadModePushRcvListener;
import com.didi.sdk.push.thread.ThreadMode;
import com.didi.sdk.tpush.protobuf.BinaryMsg;

/**
 * 消息监听者的适配器类
 */
class PushReceiveListenerAdapter implements ThreadModePushRcvListener<PushResponse> {

    private AbsPushRcvDataListener listener;

    /**
     * 根据普通消息监听者，确定适配监听者
     * @param listener
     */
    public PushReceiveListenerAdapter(AbsPushRcvDataListener listener) {
        this.listener = listener;
    }

    /**
     * 接收消息
     * @param pushMsgResponse
     */
    public void onReceive(PushResponse pushMsgResponse) {
        if (null != listener) {
            byte[] data = null;
            // Raw responses pass their original bytes through unchanged. Any other response is
            // treated as a PushMsgResponse and re-encoded as a BinaryMsg that carries only the
            // message's type and payload.
            if (pushMsgResponse instanceof ByteArrayPushResponse) {
                data = ((ByteArrayPushResponse) pushMsgResponse).getOriginData();
            } else {
                PushMsg pushMsg = ((PushMsgResponse) pushMsgResponse).getPushMsg();
                BinaryMsg.Builder builder = new BinaryMsg.Builder();
                builder.type(pushMsg.type);
                builder.payload(pushMsg.payload);
                data = builder.build().toByteArray();
            }
            listener.onReceive(data);
        }
    }

    /**
     * 确认线程
     * @return
     */
    @Override
    public ThreadMode getThreadMode() {
        if (listener != null) {
            // The two ThreadMode enums are mapped by constant name. A null listener, or any
            // constant not matched here, falls back to MAIN.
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
