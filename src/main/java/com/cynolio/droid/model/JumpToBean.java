/*
 * A UserBehaviourBean that also carries a jump target, id, title and native id.
 */
package com.cynolio.droid.model;

public interface JumpToBean extends UserBehaviourBean {
    String getJumpTo();

    String getId();

    String getTitle();

    int getNativeId();
}
