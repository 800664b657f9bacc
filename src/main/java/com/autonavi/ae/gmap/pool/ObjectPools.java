/*
 * Fixed-capacity object pools that take back reusable instances and hand them out again in
 * last-in, first-out order. BoundedPool keeps released objects in an array used as a stack.
 * acquire pops the most recently released one, or returns null when the pool is empty. release
 * pushes an object unless the array is full. SynchronizedPool runs both calls under one private
 * lock, while BoundedPool itself does no locking.
 */
package com.autonavi.ae.gmap.pool;

public final class ObjectPools {

    public static class SynchronizedPool<T> extends BoundedPool<T> {
        private final Object lock = new Object();

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(T instance) {
            synchronized (lock) {
                return super.release(instance);
            }
        }
    }

    public static class BoundedPool<T> {
        private final Object[] pool;
        private int size;

        public BoundedPool(int maxPoolSize) {
            // A zero-length array could never hold an instance, so sizes below one are refused.
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            this.pool = new Object[maxPoolSize];
        }

        public T acquire() {
            if (size > 0) {
                final int lastPooledIndex = size - 1;
                @SuppressWarnings("unchecked")
                T instance = (T) pool[lastPooledIndex];
                // Clearing the slot drops the pool's reference, so a handed-out object is held
                // only by whoever acquired it.
                pool[lastPooledIndex] = null;
                size--;
                return instance;
            }
            return null;
        }

        public boolean release(T instance) {
            // An identity scan over the stored slots makes a double release throw, instead of
            // letting two callers later acquire the same object.
            if (isInPool(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }
            if (size < pool.length) {
                pool[size] = instance;
                size++;
                return true;
            }
            return false;
        }

        private boolean isInPool(T instance) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == instance) {
                    return true;
                }
            }
            return false;
        }
    }
}
