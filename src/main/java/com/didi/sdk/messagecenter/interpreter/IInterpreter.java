package com.didi.sdk.messagecenter.interpreter;

import java.util.Set;

/** Tells the channel, topics and unified id that a message class is subscribed by. */
public interface IInterpreter {
    Set<String> explainTopic(Class<?> messageClass);

    String explainType(Class<?> messageClass);

    /** 0 where the class names none. */
    int explainUnifyId(Class<?> messageClass);
}
