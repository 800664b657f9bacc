package didi.com.dicommon.util;

/** Text checks of the common kit. */
public final class StringUtil2 {

    private StringUtil2() {
    }

    /** True for null and "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
