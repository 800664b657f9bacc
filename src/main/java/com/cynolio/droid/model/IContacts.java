/*
 * Common shape of a selectable contact-list row: a count and a checked state.
 */
package com.cynolio.droid.model;

public interface IContacts {
    int getCount();

    boolean getIsChecked();

    void setIsChecked(boolean isChecked);
}
