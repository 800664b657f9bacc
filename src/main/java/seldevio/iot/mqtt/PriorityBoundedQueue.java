/*
 * A blocking priority queue with a capacity. A semaphore holds one permit per free slot: put and
 * offer take a permit before inserting, and take gives it back after removing. This keeps at most
 * capacity items waiting while the inner PriorityBlockingQueue itself is unbounded. Items leave
 * smallest first by compareTo, and setCapacity resizes by adding or removing permits.
 */
package seldevio.iot.mqtt;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityBoundedQueue<T extends Comparable<? super T>> {

    private AtomicLong sequence = new AtomicLong(0);

    private class PriorityItem<T extends Comparable<? super T>> implements Comparable {

        PriorityItem(T value) {
            this.value = value;
        }

        // equal values keep insertion order
        public int compareItem(PriorityItem<T> other) {
            int result = value.compareTo(other.value);
            // Zero is kept only when both sides hold the very same object. Otherwise the shared
            // insertion sequence decides, so equal values leave first in, first out.
            if (result == 0 && other.value != value) {
                if (sequenceNo < other.sequenceNo) {
                    result = -1;
                } else {
                    result = 1;
                }
            }

            return result;
        }

        @Override
        public int compareTo(Object t) {
            return compareItem((PriorityItem) t);
        }

        T getValue() {
            return value;
        }

        final T value;

        /**
         * Taken from the outer queue's counter when the item is built, so it reflects the order of
         * insertion.
         */
        final long sequenceNo = sequence.getAndIncrement();
    }

    private int capacity;

    private ReducibleSemaphore permits;

    private final PriorityBlockingQueue<PriorityItem> queue;

    public PriorityBoundedQueue(int capacity) {

        this.capacity = capacity;
        permits = new ReducibleSemaphore(capacity);
        queue = new PriorityBlockingQueue<PriorityItem>();
    }

    public T take() throws InterruptedException {
        T rt = (T) queue.take().getValue();

        // The permit is released only after the item is removed, which lets one blocked put or
        // offer continue.
        permits.release();

        return rt;
    }

    public boolean offer(T e, long timeOut, TimeUnit unit) throws InterruptedException {
        // Returns false and inserts nothing if no slot frees up within the timeout.
        if (permits.tryAcquire(timeOut, unit)) {
            queue.put(new PriorityItem<T>(e));
            return true;
        }
        return false;
    }

    public void put(T e) throws InterruptedException {
        permits.acquire();

        queue.put(new PriorityItem<T>(e));
    }

    public int size() {
        return queue.size();
    }

    public void setCapacity(int capacity) {
        int newCapacity = capacity;
        // Zero, negative or unchanged capacities are ignored. Example: going from 10 to 4 with 8
        // items queued leaves -4 free permits, so put blocks until five takes have run.
        if (newCapacity > 0 && newCapacity != this.capacity) {
            if (newCapacity > this.capacity)
                permits.release(newCapacity - this.capacity);
            else
                permits.reducePermits(this.capacity - newCapacity);
            this.capacity = newCapacity;
        }
    }
}
