/*
 * Holds the account fields that the address and reverse-geocode SDK reads through
 * AddressGetUserInfoCallback; it has no setters and is Serializable.
 */
package com.didichuxing.rainbow.dim.adapter.map;

import com.sdk.poibase.AddressGetUserInfoCallback;

import java.io.Serializable;

public class UserInfo implements AddressGetUserInfoCallback, Serializable {
    private String uid;
    private String token;
    private String phone;
    private int roleId;

    /**
     * Parameter order is uid, phone, token, which differs from the order the fields are declared
     * in.
     */
    public UserInfo(String uid, String phone, String token, int roleId) {
        this.uid = uid;
        this.phone = phone;
        this.token = token;
        this.roleId = roleId;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getPhoneNumber() {
        return phone;
    }

    public int getRoleId() {
        return roleId;
    }
}
