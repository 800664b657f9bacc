/*
 * Success or failure notification for an operation; NO_OP ignores both outcomes.
 */
package seldevio.iot;

public interface OperationCallback {
    public static final OperationCallback NO_OP = new OperationCallback() {
        public void onSuccess() {
        }

        public void onFailure() {
        }
    };

    void onSuccess();
    void onFailure();
}
