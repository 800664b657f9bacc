/*
 * Lists the share targets, each tied to the string resource that names it to the user; alias()
 * returns that resource, which the analytics code turns into the shown name.
 */
package com.didi.onekeyshare.entity;

import cn.sharesdk.onekeyshare.R;

/** Where a share goes. */
public enum SharePlatform {
    /**
     * Declaration order fixes ordinal() and the order of values(), so reordering shifts any
     * ordinal that is stored or compared.
     */
    WXCHAT_PLATFORM(R.string.share_platform_wxchat),
    WXMOMENTS_PLATFORM(R.string.share_platform_wxmoments),
    QQ_PLATFORM(R.string.share_platform_qq),
    QZONE_PLATFORM(R.string.share_platform_qzone),
    ALIPAY_FRIEND_PLAFORM(R.string.share_platform_alipay_friend),
    ALIPAY_CIRCLE_PLAFORM(R.string.share_platform_alipay_circle),
    DIDI_TRIBE(R.string.share_platform_tribe),
    SYSTEM_MESSAGE(R.string.share_platform_sms),
    EMAIL_PLATFORM(R.string.share_platform_email),
    COPY_LINK(R.string.share_platform_copy_link),
    SAVE_PICTURE(R.string.share_platform_save_picture),
    REFRESH_ICON(R.string.share_platform_refresh),
    FACEBOOK_PLATFORM(R.string.share_platform_facebook),
    TWITTER_PLATFORM(R.string.share_platform_twitter),
    LINE_PLATFORM(R.string.share_platform_line),
    MESSENGER_PLATFORM(R.string.share_platform_messenger),
    WHATSAPP_PLATFORM(R.string.share_platform_whatsapp),
    UNKNOWN(R.string.share_platform_unknown);

    /**
     * A resource id from the library's R class, not text, so pass it to Context.getString to get
     * the name.
     */
    private final int alias;

    SharePlatform(int alias) {
        this.alias = alias;
    }

    /** The string resource that names the platform to the user. */
    public int alias() {
        return alias;
    }
}
