package com.didi.sdk.messagecenter.interpreter;

import com.didi.sdk.messagecenter.model.ExternalMessage;

/** The interpreter of a message class: the external one for pushes of the other channels. */
public final class InterpreterFactory {

    private InterpreterFactory() {
    }

    public static IInterpreter getInterpreter(Class<?> messageClass) {
        if (ExternalMessage.class.isAssignableFrom(messageClass)) {
            return new ExternalAnnotationsInterpreter();
        }
        return new AnnotationsInterpreter();
    }
}
