/*
 * Builds a linked chain of Runnables on one thread and posts the whole chain to the render thread
 * as a single task. chain fills the first node, then appends new nodes after the tail tracked by
 * now. commit posts the head once through the view parent, and run executes each node's content in
 * order along the next links. chain, commit and toString must be called on the creating thread.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

/**
 * 地图绘制数据事务.
 */
public final class SetTransaction extends RenderTask {

    private final GLViewParent viewParent;
    private final Thread        hostThread;

    private Runnable content;
    /**
     * Tail pointer used by chain for appending; only the head's copy advances.
     */
    private SetTransaction now = this;
    private SetTransaction prev;
    private SetTransaction next;
    private boolean isCommited = false;

    SetTransaction(Runnable content, GLViewParent viewParent) {
        this.content = content;
        this.viewParent = viewParent;
        hostThread = Thread.currentThread();
    }

    public void chain(Runnable content) {
        checkThread();

        if (this.content == null) { //首次
            this.content = content;
        } else { //链式
            now.next = new SetTransaction(content, viewParent);
            // Every appended node's prev points at the head, so toString reaches the head in one
            // step.
            now.next.prev = this;
            now = now.next;
        }
    }

    public boolean commit() {
        checkThread();

        if (!isCommited) {
            // The flag is set before posting, so a second commit returns false even if the first
            // post failed.
            isCommited = true;
            return viewParent.postToRenderThread(this);
        }

        return false;
    }

    @Override
    public void run() {
        // Recurses through next, so stack depth grows with chain length; no thread check happens
        // here because this runs on the render thread.
        if (content != null) {
            content.run();
        }

        if (next != null) {
            next.run();
        }
    }

    private void checkThread() {
        if (Thread.currentThread() != hostThread) {
            throw new IllegalStateException("All setTransaction must be in the same thread");
        }
    }

    @Override
    public String toString() {
        checkThread();

        SetTransaction head = this;
        // Three nodes print as "A -> B -> C", each entry from the RenderTask toString.
        while (head.prev != null) {
            head = head.prev;
        }

        StringBuilder builder = new StringBuilder();
        while (head.next != null) {
            builder.append(head.superString()).append(" -> ");
            head = head.next;
        }
        builder.append(head.superString());

        return builder.toString();
    }

    private String superString() {
        // Calls the inherited toString, avoiding recursion into this class's chain-printing
        // override.
        return super.toString();
    }
}
