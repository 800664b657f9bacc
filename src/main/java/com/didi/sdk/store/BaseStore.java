/*
 * Keeps a list of receivers and delivers events to them by reflection. dispatchEvent moves
 * delivery onto the main thread when it is called from another thread. deliver then scans each
 * receiver's public methods for an @EventReceiver method with one parameter that accepts the
 * event. A receiver with several matching methods gets the event once in each of them.
 */
package com.didi.sdk.store;

import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.event.Event;
import com.didi.sdk.event.EventReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named store of state that tells its registered receivers of each event it dispatches: every
 * {@link EventReceiver} method whose argument takes the event is called, on the main thread.
 */
public abstract class BaseStore {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    /**
     * Copy-on-write, so a receiver registered or removed during a delivery does not disturb the
     * loop already running, which sees the list as it was when it began.
     */
    private final List<Object> receivers = new CopyOnWriteArrayList<>();

    protected BaseStore(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void registerReceiver(Object receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void removeReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /**
     * Off the main thread, the event is posted and this call returns before any receiver runs. On
     * the main thread, every receiver runs before it returns.
     */
    public void dispatchEvent(final Event event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
            return;
        }
        deliver(event);
    }

    private void deliver(Event event) {
        for (Object receiver : receivers) {
            // getMethods lists only public methods, inherited ones included, so an annotated
            // method that is not public is never called.
            for (Method method : receiver.getClass().getMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (method.isAnnotationPresent(EventReceiver.class) && parameters.length == 1
                        && parameters[0].isInstance(event)) {
                    try {
                        method.invoke(receiver, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // An unchecked exception from a receiver is rethrown as it is, and a
                        // checked one is wrapped. Either way, the receivers still waiting in the
                        // loop get nothing.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        throw new IllegalStateException(cause);
                    }
                }
            }
        }
    }
}
