package com.didichuxing.rainbow;

import java.util.ArrayList;
import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's set-up for every Robolectric test (registered in META-INF/services): one JVM runs each
 * test's app in turn, and the SDKs' singletons below would keep an earlier test's app. On a device
 * the process ends with its app; here they are let go before the next app starts: the location
 * SDK's managers (made with the first app's location and Wi-Fi services), the search history's
 * preferences, the chat's fast-click guard's last tap, the IM long connection's network receiver,
 * the VoIP cores (the first app's receiver of call invites, and the listeners that hear its calls'
 * events), the push listener that each sign-in of the IM push bridge adds, the sync's status listeners, and
 * each earlier app's message-center subscriptions.
 * The event bus loses the earlier apps' subscribers, and its main-thread delivery starts anew as the
 * main looper does (see below).
 */
public class ProcessStateReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            forget("com.didichuxing.bigdata.dp.locsdk.LocationManager2", "instance");
            forget("didi.com.dicommon.location.LocationManager2", "instance");
            forget("didi.com.dicommon.location.DidiLocationProvider", "instance");
            forget("com.didi.comlab.horcrux.search.utils.SpUtil", "prefs");
            // The chat's fast-click guard keeps the last tap's time, while each test's clock starts
            // anew: an earlier test's later tap would drop this test's taps.
            ReflectionHelpers.setStaticField(type("com.didi.comlab.horcrux.chat.util.FastClickKt"), "lastAcceptedClick", 0L);
            Object connection = ReflectionHelpers.getStaticField(type("com.didi.comlab.horcrux.core.connection.DIMConnectionService"), "mConnection");
            if (connection != null) {
                // Its network receiver was registered with the earlier app, whose receivers went with
                // it; a close under the next app would be told "Receiver not registered".
                ReflectionHelpers.setField(connection, "networkReceiver", null);
            }
            // The sync's status listeners: the earlier apps' chat screens (never destroyed here) would
            // reload their conversations at this app's sync and mark them read for its member.
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getStaticField(
                    type("com.didi.comlab.horcrux.core.network.sync.DIMSyncManager"), "INSTANCE"), "unregisterAllStatusChangedListeners");
            Object core = ReflectionHelpers.getStaticField(type("com.didi.comlab.quietus.java.DIMVoIPCore"), "INSTANCE");
            if (core != null) {
                // Its signalling threads outlive the app and still post call events to the main
                // thread; with the process gone on a device, no listener of that app would hear them.
                ReflectionHelpers.callInstanceMethod(core, "clearCallEventListener");
                ReflectionHelpers.callInstanceMethod(core, "clearUserEventListener");
            }
            forget("com.didi.comlab.quietus.java.DIMVoIPCore", "INSTANCE");
            forget("com.didi.comlab.voip.HorcruxVoIP", "instance");

            Object push = ReflectionHelpers.callStaticMethod(type("com.didi.sdk.dpush.PushRecvDataManager"), "getInstance");
            Object receivers = ReflectionHelpers.getField(ReflectionHelpers.getField(push, "mPushRecvManagerImpl"), "mPushReceiveAdapterMap");
            for (Object listener : new ArrayList<>(((Map<?, ?>) receivers).keySet())) {
                if (listener.getClass().getName().startsWith("com.didichuxing.rainbow.utils.log.PushBridge$")) {
                    ReflectionHelpers.callInstanceMethod(push, "unRegRcvDataListener",
                            new ReflectionHelpers.ClassParameter(type("com.didi.sdk.dpush.AbsPushRcvDataListener"), listener));
                }
            }

            Object center = ReflectionHelpers.getStaticField(type("com.didi.sdk.messagecenter.SubscribeCenter"), "INSTANCE");
            Map<?, ?> subscriptions = ReflectionHelpers.getField(center, "subscriptions");
            ArrayList<Object> targets;
            synchronized (subscriptions) {
                targets = new ArrayList<>(subscriptions.keySet());
            }
            for (Object target : targets) {
                if (target.getClass().getName().equals("com.didichuxing.rainbow.RainbowAppDelegate")) {
                    ReflectionHelpers.callInstanceMethod(center, "release", ReflectionHelpers.ClassParameter.from(Object.class, target));
                }
            }

            Object bus = ReflectionHelpers.getStaticField(type("org.greenrobot.eventbus.EventBus"), "defaultInstance");
            if (bus != null) {
                // The earlier apps' subscribers (their screens' views and view models, never
                // destroyed here) would still hear this app's events and lay out their old lists;
                // each app registers its own as it starts.
                ArrayList<Object> subscribers;
                synchronized (bus) {
                    subscribers = new ArrayList<>(((Map<?, ?>) ReflectionHelpers.getField(bus, "typesBySubscriber")).keySet());
                }
                for (Object subscriber : subscribers) {
                    ReflectionHelpers.callInstanceMethod(bus, "unregister", ReflectionHelpers.ClassParameter.from(Object.class, subscriber));
                }
                // EventBus hands the events posted off the main thread to main-thread subscribers
                // through one main-looper message, and keeps a flag while that message is pending.
                // Robolectric empties the main looper after each test: a post at an earlier test's
                // end left the flag set, and no later event would reach a main-thread subscriber
                // (the conversation list's mode, the new-message notification). The earlier app's
                // events still queued there are skipped when delivered: their subscribers are gone.
                Object poster = ReflectionHelpers.getField(bus, "mainThreadPoster");
                synchronized (poster) {
                    ReflectionHelpers.setField(poster, "handlerActive", false);
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The class as the test's app sees it (the sandbox's own copy). */
    private static Class<?> type(String name) throws ClassNotFoundException {
        return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
    }

    private static void forget(String className, String field) throws ClassNotFoundException {
        ReflectionHelpers.setStaticField(type(className), field, null);
    }
}
