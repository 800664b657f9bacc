/*
 * Serializable entry with an id, name, image URL, detail, timestamp, display time and read flag.
 * As a UserBehaviourBean it reports name as its info and the fixed module "typeInfo".
 */
package com.didichuxing.rainbow.dim.model;

import com.cynolio.droid.model.UserBehaviourBean;

import java.io.Serializable;

public class TypeInfo implements UserBehaviourBean, Serializable {

    public String id;

    public String name;

    public String imageUrl;

    public String detail;

    public long timestamp;

    public String time;

    public boolean read;

    @Override
    public String getInfo() {
        return name;
    }

    @Override
    public String getModule() {
        return "typeInfo";
    }
}
