package com.didi.onehybrid;

import android.content.Context;

/** The host's answers to the hybrid engine: the user, and which pages may use the bridge. */
public abstract class BusinessAgent {

    public BusinessAgent(Context context) {
    }

    public abstract String getUserPhone();

    public abstract boolean isWhiteUrl(Context context, String url);
}
