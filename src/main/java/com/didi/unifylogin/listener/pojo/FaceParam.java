/*
 * A plain value object holding a session id and an access token; each setter returns the same
 * instance, so calls can be chained while the object is being filled.
 */
package com.didi.unifylogin.listener.pojo;

public class FaceParam {

    private String sessionId;

    // Access token
    private String accessToken;

    public String getSessionId() {
        return sessionId;
    }

    public FaceParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public FaceParam setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }
}
