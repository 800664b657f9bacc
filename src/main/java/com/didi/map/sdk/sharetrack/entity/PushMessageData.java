/*
 * Mutable holder pairing a raw push payload with its dispatcher count.
 */
package com.didi.map.sdk.sharetrack.entity;

/**
 *  push message
 */
public class PushMessageData {
    public byte[] data;
    //通知激光的数目
    public int dispatcherNum;
}
