/*
 * Checked exception with a message and optional cause; the message-only constructor is usable only
 * within this package.
 */
package didi.com.dicommon.channel;

public class SignatureNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    SignatureNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public SignatureNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
