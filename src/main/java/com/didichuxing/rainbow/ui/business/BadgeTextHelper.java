/*
 * Sets a badge TextView's text from a count, picking the label and size limits by the count's
 * range.
 */
package com.didichuxing.rainbow.ui.business;

import android.widget.TextView;

public class BadgeTextHelper {

    public static void setBadgeCount(TextView badgeText,int count) {
        String badgeStr = "";
        // Examples: 150 shows "99+" and 7 shows "7". A negative count shows empty text capped at
        // 24 pixels each way. Zero shows empty text and leaves the limits unchanged.
        if (count > 99) {
            badgeText.setMaxWidth(Integer.MAX_VALUE);
            badgeText.setMaxHeight(Integer.MAX_VALUE);
            badgeStr = "99+";
        } else if (count > 0) {
            badgeStr += count;
            badgeText.setMaxWidth(Integer.MAX_VALUE);
            badgeText.setMaxHeight(Integer.MAX_VALUE);
        } else if (count < 0) {
            badgeText.setMaxWidth(24);
            badgeText.setMaxHeight(24);
        }
        badgeText.setText(badgeStr);
    }

}
