package didi.com.dicommon.util;

/** How ThrowableFormatter writes a throwable: whether the causes follow the throwable itself. */
public final class FormatOptions {

    private static final FormatOptions DEFAULT = new FormatOptions(true);

    final boolean withCauses;

    private FormatOptions(boolean withCauses) {
        this.withCauses = withCauses;
    }

    /** The throwable and each of its causes. */
    public static FormatOptions getDefault() {
        return DEFAULT;
    }
}
