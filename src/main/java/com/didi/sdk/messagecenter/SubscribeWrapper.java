/*
 * Fluent builder that collects PushMessage classes and an optional transformer for one target,
 * then on handler turns each class into Subscription records added to the IStore under that
 * target. Topics, type and unify id are read from an interpreter obtained from InterpreterFactory,
 * and classes that fail isValid are skipped without error. Nothing is stored until handler is
 * called, so subscribe and transformer calls must come first.
 */
package com.didi.sdk.messagecenter;

import android.text.TextUtils;

import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.interfaces.IStore;
import com.didi.sdk.messagecenter.interfaces.ISubscribe;
import com.didi.sdk.messagecenter.interfaces.ITransformer;
import com.didi.sdk.messagecenter.interpreter.IInterpreter;
import com.didi.sdk.messagecenter.interpreter.InterpreterFactory;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;
import com.didi.sdk.messagecenter.util.MCUtils;
import com.didi.sdk.push.manager.DPushType;

import java.util.HashSet;
import java.util.Set;

class SubscribeWrapper implements ISubscribe.ISubscribeWrapper {

    /**
     * A set, so subscribing the same class twice yields one entry and one set of subscriptions.
     */
    private Set<Class<? extends PushMessage>> messages = new HashSet<>();

    private Object mTarget;
    private IStore mStore;
    private ITransformer mTransformer;

    public SubscribeWrapper(Object target, IStore store) {
        mTarget = target;
        mStore = store;
    }

    @Override
    public ISubscribe.ISubscribeWrapper subscribe(Class<? extends PushMessage> messageClass) {
        messages.add(messageClass);
        return this;
    }

    @Override
    public ISubscribe.ISubscribeWrapper transformer(ITransformer transformer) {
        this.mTransformer = transformer;
        return this;
    }

    @Override
    public void handler(IHandler handler) {
        wrapper(handler);
    }

    private void wrapper(IHandler handler) {
        // With no subscribed classes or a null handler, nothing is stored.
        if (messages.isEmpty()) {
            return;
        }
        if (null == handler) {
            return;
        }
        // The interpreter is looked up once, for the first class visited, and reused for every
        // later class.
        IInterpreter interpreter = null;
        for (Class<? extends PushMessage> messageClass : messages) {
            if (interpreter == null) {
                interpreter = InterpreterFactory.getInterpreter(messageClass);
            }
            Set<String> topics = interpreter.explainTopic(messageClass);
            String type = interpreter.explainType(messageClass);
            int unifyId = interpreter.explainUnifyId(messageClass);
            // 验证有效性
            if (isValid(topics, type, unifyId)) {
                // One subscription per non-empty topic; for example topics {"a", "", "b"} store
                // two subscriptions, for "a" and "b".
                if (topics != null && !topics.isEmpty()) {
                    for (String topic : topics) {
                        if (!TextUtils.isEmpty(topic)) {
                            Subscription subscription = new Subscription(mTarget, topic, unifyId, type, mTransformer, handler, messageClass);
                            mStore.add(mTarget, subscription);
                        }
                    }
                } else {
                    // Reached only for an external push type with no topics and unify id 0; it
                    // stores one subscription with an empty topic and no transformer.
                    Subscription subscription = new Subscription(mTarget, "", unifyId, type, null, handler, messageClass);
                    mStore.add(mTarget, subscription);
                }
            }
        }
    }

    /**
     * A blank type is always rejected; a positive unify id or the TENCENT_PUSH type each require
     * at least one topic.
     */
    private boolean isValid(Set<String> topics, String type, int unifyId) {
        boolean notEmptyType = !TextUtils.isEmpty(type);
        boolean notEmptyTopic = topics != null && !topics.isEmpty();
        boolean hasUnifyId = unifyId > 0;

        if (!notEmptyType) {
            return false;
        }
        // if hasUnifyId, topics must not be empty
        if (hasUnifyId) {
            return notEmptyTopic;
        }
        // if TENCENT_PUSH type, topics must not be empty
        if (TextUtils.equals(type, DPushType.TENCENT_PUSH.getName())) {
            return notEmptyTopic;
        }
        // if type is an external push type
        if (MCUtils.isExternalPush(type)) {
            // Always true here because the type was checked above, so external push types pass
            // with or without topics.
            return notEmptyType;
        }
        // Any other type, such as a non-external one with unify id 0, is rejected.
        return false;
    }

}
