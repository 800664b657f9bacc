package com.didichuxing.rainbow.dim.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sender that a chat-record search is filtered by: the sender's account and name, sent in
 * SearchBody's "senders" list.
 */
public class SearchSender {
    @SerializedName("didi_account")
    private String didiAccount;

    private String name;

    public SearchSender(String didiAccount, String name) {
        this.didiAccount = didiAccount;
        this.name = name;
    }
}
