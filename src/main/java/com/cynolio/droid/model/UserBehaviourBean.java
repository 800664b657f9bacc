/*
 * Source of tracking data: the module an item belongs to and its info label.
 */
package com.cynolio.droid.model;

public interface UserBehaviourBean {
    String getModule();

    String getInfo();
}
