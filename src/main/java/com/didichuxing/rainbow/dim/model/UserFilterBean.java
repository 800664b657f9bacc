/*
 * Holds two string lists, names and uids.
 */
package com.didichuxing.rainbow.dim.model;

import java.util.List;

public class UserFilterBean {

    public List<String> names;
    public List<String> uids;
}
