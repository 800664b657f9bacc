/*
 * One push record as stored in the push_history table. The constructor leaves id at 0 until a row
 * is read back.
 */
package com.didi.sdk.messagecenter.db;

public class PushHistory {
    public int  id;

    public String  msgId;

    public String  msg;

    public String  uid;

    public String  pushType;

    public long timestamp;

    public PushHistory(String msgId, String msg, String uid, String pushType) {
        this.msgId = msgId;
        this.msg = msg;
        this.uid = uid;
        this.pushType = pushType;
        // Stamps the creation time; rows read back overwrite it with the stored value.
        timestamp = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "{ id=" + id + ", msg_id=" + msgId + ", msg=" + msg + ", uid="
                + uid + ", push_type=" + pushType + ", timestamp="  + timestamp + " }";
    }
}
