package com.didi.sdk.util;

/** Text checks shared by the SDKs. */
public final class TextUtil {

    private TextUtil() {
    }

    /** True for null, "" and text that is only blanks. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
