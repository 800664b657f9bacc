/*
 * Shared URI prefixes and paths for chat links and cards. DICHAT_CARD and DICHAT_CARD_LOWERCASE
 * differ only in the case of the scheme, so a case-sensitive comparison needs both.
 */
package com.cynolio.droid.model;

public interface ConstantsI {
    String SCHEME_DICHAT = "dchat://";
    String DICHAT_CHANNEL = "https://im.corp.example/channel";
    String DICHAT_CARD = "Dichat://groupCard?";
    String DICHAT_CARD_NEW = "https://im.corp.example/channel?";
    String DICHAT_CARD_LOWERCASE = "dichat://groupCard?";
    String DICHAT_SHARE_LINK_PATH = "/share_link";
    String DICHAT_EBOT_CARD = "https://im.corp.example/contact?";
    String DICHAT_CONTACT = "https://im.corp.example/contact";
    String DOMAIN_IM = "https://im.corp.example";
}
