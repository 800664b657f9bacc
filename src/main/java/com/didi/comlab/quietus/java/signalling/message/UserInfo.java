package com.didi.comlab.quietus.java.signalling.message;

/**
 * Holds the user ID and tag; createAuthRequestMessage uses them as the LOGIN sender's from URI and
 * from tag.
 */
public class UserInfo {
    private String userId;
    private String userTag;

    public UserInfo(String userId, String userTag) {
        this.userId = userId;
        this.userTag = userTag;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserTag() {
        return userTag;
    }

    @Override
    public String toString() {
        // Prints both fields for diagnostics.
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", userTag='" + userTag + '\'' +
                '}';
    }
}
