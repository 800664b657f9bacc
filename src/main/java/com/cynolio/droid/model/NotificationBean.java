/*
 * Plain data holder for a notification: type, jump target, key and timestamp.
 */
package com.cynolio.droid.model;

public class NotificationBean {
    public String typeName;
    public String jumpTo;
    public String key;
    public long timestamp;
    public String from_vchannel_id;

}
