package com.didi.sdk.push.manager;

/** A push's payload and the topic it came under. */
public class DPushBody {
    private byte[] data;
    private String topic;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
