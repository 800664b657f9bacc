/*
 * The checked-state contract for an entry in a contact list, plus a count.
 */
package com.didi.comlab.horcrux.chat.channel.viewbean;

public interface IContacts {

    boolean getIsChecked();
    void setIsChecked(boolean isCheck);
    int getCount();
}
