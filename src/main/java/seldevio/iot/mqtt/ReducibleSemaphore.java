/*
 * A Semaphore whose protected reducePermits is made public; PriorityBoundedQueue uses it to shrink
 * its capacity.
 */
package seldevio.iot.mqtt;

import java.util.concurrent.Semaphore;

public class ReducibleSemaphore extends Semaphore {
    private static final long serialVersionUID = -5307973872353370257L;

    public ReducibleSemaphore(int permits) {
        super(permits);
    }

    @Override
    public void reducePermits(int delta) {
        // This can push the available permits below zero, and then acquirers block until enough
        // releases bring the count back up.
        super.reducePermits(delta);
    }
}
