/*
 * Adds a department member's identity, role and membership fields to the checked-state contact
 * contract.
 */
package com.didi.comlab.horcrux.chat.channel.viewbean;

public interface IDeptMember extends IContacts {

    String getUserName();

    String getAvatar();

    String getLdap();

    String getEmail();

    String getJob();

    boolean isManager();

    boolean isMember();
    void setIsMember(boolean flag);
}
