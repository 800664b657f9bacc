package didi.com.dicommon.util;

/** Writes a throwable as text to follow a log message. */
public final class ThrowableFormatter {

    private ThrowableFormatter() {
    }

    /**
     * A new line, then the throwable and its stack, one frame a line, then (as options say) each
     * cause the same way; "" for no throwable.
     */
    public static String format(FormatOptions options, Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            text.append(t == throwable ? "\n" : "\nCaused by: ").append(t);
            for (StackTraceElement element : t.getStackTrace()) {
                text.append("\n\tat ").append(element);
            }
            if (options != null && !options.withCauses) {
                break;
            }
        }
        return text.toString();
    }
}
