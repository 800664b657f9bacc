/*
 * Connects push delivery to the IM engine. When a user is logged in, initIM builds a fresh IM
 * context, creates the IMAssister once, registers the binary push listener and starts the engine.
 * It clears ImFacade.imEnabled if no user is logged in or if starting the engine throws. When the
 * assister's createPushChannel runs, it stores the engine's IMNotifyLister and registers the three
 * typed push listeners, each forwarding non-empty payloads to that callback with its own code.
 * Binary messages go through ImFacade.dispatchPush back to dispatchPush here, which forwards only
 * while imEnabled is true and a callback is stored.
 */
package com.didichuxing.rainbow.utils.log;

import android.text.TextUtils;

import com.didi.beatles.im.access.IMAssister;
import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.sdk.dpush.AbsPushRcvDataListener;
import com.didi.sdk.dpush.PushRecvDataManager;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.utils.BinaryPushListener;

public final class PushBridge {
    /**
     * Obtained when the class is initialised, so RainbowAppDelegate must already have an
     * application context by then.
     */
    final static IMEngine engine = IMEngine.getInstance(RainbowAppDelegate.getAppContext());
    private static IMContext imContext = null;
    private static IMAssister assister = null;
    /**
     * Stays null until createPushChannel has run, and every forwarding path checks it first.
     */
    private static IMNotifyLister notifyLister = null;

    /**
     * The lock covers flag setup, context creation, listener registration and engine start, so
     * concurrent calls cannot interleave them.
     */
    static void initIM() {
        if (LoginFacade.isLoggedIn()) {
            synchronized (PushBridge.class) {
                // Set to true before the engine starts and cleared only if initIMEngine throws.
                ImFacade.imEnabled = true;
                // Replaces the context on every call, while the assister is kept after its first
                // creation.
                initImContext();
                initPushAssister();
                // Runs on every logged-in call to initIM.
                PushRecvDataManager.getInstance().regRcvDataListener(pushDataListener);
                try {
                    engine.initIMEngine(imContext, assister);
                } catch (Exception e) {
                    e.printStackTrace();
                    ImFacade.imEnabled = false;
                }
            }
        } else {
            ImFacade.imEnabled = false;
        }
    }

    private static void initImContext() {
        imContext = ImContextFactory.createImContext();
    }

    private static void initPushAssister() {
        // The null check keeps the first assister, so later initIM calls reuse it.
        if (assister == null) {
            assister = new IMAssister() {
                @Override
                public void createPushChannel(IMNotifyLister callback) {
                    notifyLister = callback;
                    DPushManager.getInstance().registerPush(tencentPushListener);
                    DPushManager.getInstance().registerPush(geTuiPushListener);
                    DPushManager.getInstance().registerPush(xiaomiPushListener);
                }
            };
        }
    }

    private static DPushLisenter tencentPushListener = new DPushLisenter() {
        @Override
        public DPushType pushType() {
            return DPushType.TENCENT_PUSH;
        }

        @Override
        public String topic() {
            return "4096";
        }

        @Override
        public void pushBody(DPushBody dPushBody) {
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android; an
            // empty payload is dropped.
            final String payload = new String(dPushBody.getData());
            if (!TextUtils.isEmpty(payload) && notifyLister != null) {
                AppLogger.getInstance().push("TENCENT_PUSH payload = " + payload);
                notifyLister.onPushArrive(payload, 104);
            }
        }
    };

    private static DPushLisenter geTuiPushListener = new DPushLisenter() {
        @Override
        public DPushType pushType() {
            return DPushType.GEITUI_PUSH;
        }

        @Override
        public String topic() {
            return "259";
        }

        @Override
        public void pushBody(DPushBody dPushBody) {
            final String payload = new String(dPushBody.getData());
            if (!TextUtils.isEmpty(payload) && notifyLister != null) {
                AppLogger.getInstance().push("GEITUI_PUSH payload = " + payload);
                notifyLister.onPushArrive(payload, 102);
            }
        }
    };

    private static DPushLisenter xiaomiPushListener = new DPushLisenter() {
        @Override
        public DPushType pushType() {
            return DPushType.XIAOMI_PUSH;
        }

        @Override
        public String topic() {
            return "259";
        }

        @Override
        public void pushBody(DPushBody dPushBody) {
            final String payload = new String(dPushBody.getData());
            if (!TextUtils.isEmpty(payload) && notifyLister != null) {
                AppLogger.getInstance().push("XIAOMI_PUSH payload = " + payload);
                notifyLister.onPushArrive(payload, 103);
            }
        }
    };


    /**
     * The binary listener does not call notifyLister directly; it routes through ImFacade so that
     * the imEnabled gate applies.
     */
    private static AbsPushRcvDataListener pushDataListener
            = new BinaryPushListener(263, 4096) {

        @Override
        public void onMessage(BinaryMsg msg) {
            // Each payload is decoded separately for dispatch and for logging.
            ImFacade.dispatchPush(new String(msg.payload.toByteArray()));
            // Logs the decoded payload content under the binary listener's own label.
            AppLogger.getInstance().push("BINARY_PUSH payload = " + new String(msg.payload.toByteArray()));
        }

    };

    /**
     * All three conditions must hold; a push that arrives before createPushChannel has run or
     * after IM was disabled is dropped without logging.
     */
    static void dispatchPush(String payload) {
        if (!TextUtils.isEmpty(payload) && ImFacade.imEnabled && notifyLister != null) {
            notifyLister.onPushArrive(payload, 102);
        }
    }

}
