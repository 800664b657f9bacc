/*
 * Posts an EventMessage with code 20 carrying the keep-screen-on flag on the default EventBus.
 */
package com.didichuxing.rainbow.ui.callback;

import com.cynolio.droid.b.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class EventBusPublisher {

    public void postEvent(boolean keepScreenOn) {
        EventBus.getDefault().post(new EventMessage<>(20, keepScreenOn));
    }
}
