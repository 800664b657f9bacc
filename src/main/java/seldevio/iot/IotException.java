/*
 * Checked SDK exception, built from either a cause or a message.
 */
package seldevio.iot;

public class IotException extends Exception{
    public IotException(Throwable cause) {
        super(cause);
    }

    public IotException(String message) {
        super(message);
    }
}
