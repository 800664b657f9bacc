/*
 * Subclass that overrides explainType and explainTopic only to delegate unchanged to
 * AnnotationsInterpreter, so its results match the parent's.
 */
package com.didi.sdk.messagecenter.interpreter;

import java.util.Set;

public class ExternalAnnotationsInterpreter extends AnnotationsInterpreter{

    @Override
    public String explainType(Class<?> messageClass) {
        return super.explainType(messageClass);
    }

    @Override
    public Set<String> explainTopic(Class<?> messageClass) {
        return super.explainTopic(messageClass);
    }
}
