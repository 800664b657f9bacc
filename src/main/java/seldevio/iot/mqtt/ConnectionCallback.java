/*
 * Receives connection outcomes: loss with its cause, failure with a response object, or success.
 */
package seldevio.iot.mqtt;

public interface ConnectionCallback {
    void onConnectionLost(Throwable cause);

    void onFailure(Object response);

    void onSuccess();
}
