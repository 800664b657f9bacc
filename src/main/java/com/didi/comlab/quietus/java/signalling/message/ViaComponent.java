/*
 * Via entry pairing a sender URI with a random UUID branch. Each constructor call draws a new
 * branch, so two messages share a branch only when they share an entry.
 */
package com.didi.comlab.quietus.java.signalling.message;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.UUID;

class ViaComponent {
    @SerializedName("uri")
    String uri;

    @SerializedName("branch")
    String branch; // UUID 用来区分不同的事物，或者说事物不同节点

    ViaComponent(String uri) {
        this.uri = uri;
        this.branch = UUID.randomUUID().toString();
    }

    /**
     * Wraps one new entry in a mutable list; the Message constructor uses it for the default Via.
     */
    static ArrayList<ViaComponent> create(String uri) {
        ViaComponent via = new ViaComponent(uri);
        ArrayList<ViaComponent> list = new ArrayList<>();
        list.add(via);
        return list;
    }
}
