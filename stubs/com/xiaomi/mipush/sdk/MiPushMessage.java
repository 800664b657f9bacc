/*
 * Stand-in for the Xiaomi push SDK's message (not served): what a vendor push that the user
 * tapped carries to the screen it opens, its content being the app's own JSON.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
