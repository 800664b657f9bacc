/*
 * Wraps an Android Handler so that the handler refers to its owner only weakly, letting an owner
 * that nothing else holds be collected while messages are still queued. A message on the handler
 * goes to the owner's Handler.Callback when one is set and otherwise to onMessage, which
 * subclasses override; the no-argument constructor leaves callback null, so onMessage is the path
 * there. TaskNode and WeakTask form a lock-guarded doubly linked list of runnables, each node
 * holding its runnable strongly while its task holds it only weakly, and running a task unlinks
 * its node before calling the runnable.
 */
package com.didichuxing.rainbow.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WeakHandler {

    private final CallbackHandler handler;

    private final Handler.Callback callback;

    /**
     * Head of the list: it has a null runnable and is made with this handler's lock, so edits to
     * the list can be guarded by one lock.
     */
    final TaskNode taskNode;

    private Lock lock = new ReentrantLock();

    public WeakHandler() {
        taskNode = new TaskNode(lock, null);
        callback = null;
        handler = new CallbackHandler(this);
    }

    /**
     * 获取Message
     *
     * @return the message
     */
    public final Message obtainMessage(int what) {
        // The message comes from the inner handler, so sending it delivers to
        // CallbackHandler.handleMessage.
        return handler.obtainMessage(what);
    }

    public void onMessage(Message message) {
    }

    private static final class WeakTask implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<TaskNode> taskNodeRef;

        WeakTask(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> taskNodeRef) {
            this.runnableRef = runnableRef;
            this.taskNodeRef = taskNodeRef;
        }

        @Override
        public void run() {
            // Both references are read before unlinking; if the runnable was collected, the node
            // is still unlinked and nothing runs.
            Runnable runnable = runnableRef.get();

            final TaskNode taskNode = taskNodeRef.get();
            if (taskNode != null) {
                taskNode.unlink();
            }

            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * 任务节点
     */
    private static final class TaskNode {
        TaskNode prev;
        TaskNode next;
        final Runnable runnable;
        final WeakTask task;
        Lock lock;

        public TaskNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // The task points back to this node weakly, so whatever holds the task does not keep
            // the node alive; only the list links or other holders do.
            this.task = new WeakTask(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * Splices the node out under the shared lock: with A, B and C linked, unlinking B sets
         * C.prev to A and A.next to C, then clears B's own links. Unlinking a node that has no
         * links changes nothing. The node's task is returned.
         */
        public WeakTask unlink() {
            lock.lock();
            try {
                if (next != null) {
                    next.prev = prev;
                }

                if (prev != null) {
                    prev.next = next;
                }

                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }

            return task;
        }
    }

    private static class CallbackHandler extends Handler {
        private final WeakReference<WeakHandler> outerRef;

        CallbackHandler(WeakHandler outer) {
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the owner has been collected, the message is dropped without a callback or
            // onMessage call.
            WeakHandler outer = outerRef.get();
            if (outer != null) {
                if (outer.callback != null) {
                    outer.callback.handleMessage(msg);
                } else {
                    outer.onMessage(msg);
                }
            }
        }
    }
}
