/*
 * Fans each success or failure signal out to every callback in the list, in list order, so several
 * callbacks can sit behind one OperationCallback.
 */
package seldevio.iot.client;

import seldevio.iot.OperationCallback;

import java.beans.ConstructorProperties;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("list")))
public class CompositeCallback implements OperationCallback {
    private List<OperationCallback> callbacks = Collections.emptyList();

    @Override
    public void onSuccess() {
        // A callback that throws stops the loop, so the callbacks after it are not notified.
        for (final OperationCallback callback : callbacks) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure() {
        for (final OperationCallback callback : callbacks) {
            callback.onFailure();
        }
    }

}
