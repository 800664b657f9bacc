package com.didi.sdk.messagecenter;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.didi.sdk.messagecenter.deserializer.ExternalDeserializer;
import com.didi.sdk.messagecenter.deserializer.TencentDeserializer;
import com.didi.sdk.messagecenter.dispatcher.IPushListener;
import com.didi.sdk.messagecenter.dispatcher.PushDispatchManager;
import com.didi.sdk.messagecenter.interfaces.IStore;
import com.didi.sdk.messagecenter.interfaces.ISubscribe;
import com.didi.sdk.messagecenter.model.BaseMessage;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the subscriptions of each target and joins each to its channel: a long-connection
 * subscription hears the pushes of its topic (DPushManager) and reads them as its class (a
 * BaseMessage); any other hears the external pushes (PushDispatchManager) of its channel, or of
 * every channel where it names EXTERNAL_PUSH, read as its ExternalMessage class with the channel
 * and the action set.
 */
class SubscribeCenter implements ISubscribe, IStore {
    private static final SubscribeCenter INSTANCE = new SubscribeCenter();

    private final Map<Object, List<Entry>> subscriptions = new LinkedHashMap<>();

    static SubscribeCenter getInstance() {
        return INSTANCE;
    }

    @Override
    public ISubscribeWrapper bind(Object target) {
        return new SubscribeWrapper(target, this);
    }

    @Override
    public ISubscribeWrapper autoBind(final LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    release(owner);
                }
            }
        });
        return bind(owner);
    }

    @Override
    public void add(Object target, Subscription subscription) {
        Entry entry = new Entry(subscription);
        synchronized (subscriptions) {
            List<Entry> list = subscriptions.get(target);
            if (list == null) {
                list = new ArrayList<>();
                subscriptions.put(target, list);
            }
            list.add(entry);
        }
        entry.join();
    }

    @Override
    public void remove(Object target) {
        release(target);
    }

    @Override
    public void remove(Object target, Class<? extends PushMessage> messageClass) {
        release(target, messageClass);
    }

    @Override
    public void release(Object target) {
        release(target, null);
    }

    /** The target's subscriptions to messageClass (all of them, for null) end. */
    @Override
    public void release(Object target, Class<? extends PushMessage> messageClass) {
        List<Entry> ended = new ArrayList<>();
        synchronized (subscriptions) {
            List<Entry> list = subscriptions.get(target);
            if (list == null) {
                return;
            }
            for (Iterator<Entry> it = list.iterator(); it.hasNext(); ) {
                Entry entry = it.next();
                if (messageClass == null || entry.subscription.messageClass == messageClass) {
                    it.remove();
                    ended.add(entry);
                }
            }
            if (list.isEmpty()) {
                subscriptions.remove(target);
            }
        }
        for (Entry entry : ended) {
            entry.leave();
        }
    }

    /** A subscription and the listener that joins it to its channel. */
    private static final class Entry implements DPushLisenter, IPushListener {
        private final Subscription subscription;
        private final DPushType type;

        Entry(Subscription subscription) {
            this.subscription = subscription;
            DPushType found = DPushType.EXTERNAL_PUSH;
            for (DPushType value : DPushType.values()) {
                if (value.getName().equals(subscription.type)) {
                    found = value;
                }
            }
            type = found;
        }

        void join() {
            if (type == DPushType.TENCENT_PUSH) {
                DPushManager.getInstance().registerPush(this);
            } else {
                PushDispatchManager.getInstance().registerPush(this);
            }
        }

        void leave() {
            if (type == DPushType.TENCENT_PUSH) {
                DPushManager.getInstance().unregisterPush(this);
            } else {
                PushDispatchManager.getInstance().unregisterPush(this);
            }
        }

        @Override
        public DPushType pushType() {
            return type;
        }

        @Override
        public String topic() {
            return subscription.topic;
        }

        /** A long-connection push of this topic. */
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void pushBody(DPushBody body) {
            if (!BaseMessage.class.isAssignableFrom(subscription.messageClass)) {
                return;
            }
            PushMessage message = new TencentDeserializer().deserialize(body.getData(), (Class) subscription.messageClass);
            if (message == null) {
                MLog.w("SubscribeCenter: not a " + subscription.messageClass.getName() + " under " + body.getTopic());
                return;
            }
            subscription.deliver(message);
        }

        /** An external push of this channel. */
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void pushBody(String content, ExternalMessage.Action action, String pushType) {
            if (!ExternalMessage.class.isAssignableFrom(subscription.messageClass) || content == null) {
                return;
            }
            ExternalMessage message = (ExternalMessage) new ExternalDeserializer()
                    .deserialize(content.getBytes(), (Class) subscription.messageClass);
            if (message == null) {
                return;
            }
            message.type = pushType;
            message.action = action;
            subscription.deliver(message);
        }
    }
}
