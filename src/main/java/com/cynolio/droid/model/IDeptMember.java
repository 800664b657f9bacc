/*
 * A contact-list entry for a person, with profile fields and a settable membership flag.
 */
package com.cynolio.droid.model;

public interface IDeptMember extends IContacts {
    String getAvatar();

    boolean isMember();

    void setIsMember(boolean isMember);

    String getUserName();

    boolean isManager();

    String getJob();

    String getEmail();

    String getLdap();
}
