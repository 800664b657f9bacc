package com.didi.sdk.net;

/** One name=value parameter of a form-encoded string. */
interface NameValuePair {
    String getName();

    String getValue();
}
