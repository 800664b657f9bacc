/*
 * Success or failure notification, with a shared NO_OP instance ignoring both.
 */
package seldevio.iot;

public interface ResultCallback2 {
    static final ResultCallback2 NO_OP = new ResultCallback2() {
        public void onSuccess() { /* no-op */ }
        public void onFalure() { /* no-op */ }
    };

    void onSuccess();

    void onFalure();
}
