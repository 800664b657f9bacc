/*
 * Feeds messages to a Handler one at a time. enqueue buffers a message and sends the head at once
 * if ready. ready then stays false until resume sends the next buffered message. clear drops the
 * buffer and handler, after which every public method returns early.
 */
package com.didichuxing.map.maprouter.sdk.modules.messagequeue;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageQueue2 {

    private Handler handler;
    private boolean ready = true;
    private List<Message> messages = new ArrayList<>();

    public MessageQueue2(Handler handler) {
        this.handler = handler;
    }

    public void enqueue(Message message) {
        if (messages == null) {return;}
        synchronized (messages) {
            if (messages != null) {
                // drop the oldest message once the queue is full
                if (messages.size() > 10) {
                    // The check runs before each add, so the buffer holds at most eleven messages:
                    // at size 11 one is removed, then the new one is added.
                    messages.remove(0);
                }
                messages.add(message);
                dispatchNext();
            }
        }
    }

    public void clear() {
        if (messages == null) {return;}
        synchronized (messages) {
            if (messages != null) {
                messages.clear();
                messages = null;
            }
            handler = null;
        }
    }

    public void resume() {
        if (messages == null) {return;}
        synchronized (messages) {
            ready = true;
            dispatchNext();
        }
    }

    private Message poll() {
        if (messages != null && messages.size() > 0) {
            Message ret = messages.get(0);
            messages.remove(0);
            return ret;
        }
        return null;
    }


    /**
     * Sending clears ready so nothing more goes out until resume. With an empty buffer, ready
     * stays true and the next enqueue sends immediately.
     */
    private void dispatchNext() {
        if (!ready) {
            return;
        }
        Message m = poll();
        if (m != null && handler != null) {
            ready = false;
            handler.sendMessage(m);
        }
    }
}
