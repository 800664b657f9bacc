/*
 * A contact-list entry for a department, identified by id and name.
 */
package com.cynolio.droid.model;

public interface IDept extends IContacts {
    String getDeptId();

    String getDeptName();
}
