package didi.com.dicommon.util;

import android.content.Context;
import android.text.Html;

import java.util.Collection;

/** Text checks of the common kit. */
public final class StringUtil2 {

    private StringUtil2() {
    }

    /** True for null and "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for a collection that holds something. */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** The string resource's text. */
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** The text with its HTML marks (bold, colour, line breaks) applied. */
    public static CharSequence formatText(String text) {
        return text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }
}
