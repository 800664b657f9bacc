/*
 * Base class for push receivers. Each subclass fixes, at construction, which message type and
 * payload type it wants and which thread should deliver them, then implements onReceive for the
 * raw bytes. The shorter constructors chain down to the three-argument one, filling in
 * DEFAULT_MSG_TYPE, DEFAULT_PAYLOAD_TYPE and ThreadMode.MAIN.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.dpush.thread.ThreadMode;

/**
 * 消息接收的消息监听者
 */
public abstract class AbsPushRcvDataListener {

    /**
     * 默认消息类型
     */
    public static final int DEFAULT_MSG_TYPE = -1;
    /**
     * 默认透传类型
     */
    public static final int DEFAULT_PAYLOAD_TYPE = 0;

    /**
     * 默认的线程类型
     */
    private final ThreadMode mThreadMode;

    /**
     * 消息监听者的消息类型
     */
    private final int mMsgType;

    /**
     * 透传类型
     */
    private final int mPayloadType;

    /**
     * 默认全部类型的消息
     */
    public AbsPushRcvDataListener() {
        this(DEFAULT_MSG_TYPE, DEFAULT_PAYLOAD_TYPE);
    }

    /**
     * 默认普通消息类型
     * @param msgType
     */
    public AbsPushRcvDataListener(int msgType) {
        this(msgType, DEFAULT_PAYLOAD_TYPE);
    }

    /**
     * 默认透传消息类型
     * @param msgType
     * @param payloadType
     */
    public AbsPushRcvDataListener(int msgType, int payloadType){
        this(msgType, payloadType, ThreadMode.MAIN);
    }

    /**
     * 根据消息主类型，次类型，接收值的线程类型
     *
     * @param msgType
     * @param payloadType
     * @param mode
     */
    public AbsPushRcvDataListener(int msgType, int payloadType, ThreadMode mode) {
        // The three fields are final, so a listener's types and thread cannot change after
        // registration. The manager relies on this when it rebuilds the routing key from them on
        // unregister.
        this.mThreadMode = mode;
        this.mMsgType = msgType;
        this.mPayloadType = payloadType;
    }

    public ThreadMode getThreadMode(){
        return mThreadMode;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public int getPayloadType() {
        return mPayloadType;
    }

    public abstract void onReceive(byte[] data);

}
