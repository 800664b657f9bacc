/*
 * Answers the interpreter's three questions from a message class's annotations, each through one
 * shared lookup that walks the class and its superclasses.
 */
package com.didi.sdk.messagecenter.interpreter;

import com.didi.sdk.messagecenter.annotation.PushType;
import com.didi.sdk.messagecenter.annotation.Topic;
import com.didi.sdk.messagecenter.annotation.UnifyId;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** Reads them from the class's annotations (@PushType, @Topic, @UnifyId), its own or inherited. */
public class AnnotationsInterpreter implements IInterpreter {

    @Override
    public Set<String> explainTopic(Class<?> messageClass) {
        Topic topic = find(messageClass, Topic.class);
        // With no @Topic the result is an empty, mutable set; the copy keeps the annotation's
        // order and drops duplicate topics.
        return topic == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(Arrays.asList(topic.value()));
    }

    @Override
    public String explainType(Class<?> messageClass) {
        PushType type = find(messageClass, PushType.class);
        // Without @PushType the channel is null, not a default name.
        return type == null ? null : type.value().getName();
    }

    @Override
    public int explainUnifyId(Class<?> messageClass) {
        UnifyId unifyId = find(messageClass, UnifyId.class);
        return unifyId == null ? 0 : unifyId.value();
    }

    private static <A extends java.lang.annotation.Annotation> A find(Class<?> messageClass, Class<A> annotation) {
        // The nearest class carrying the annotation wins; the loop ends when getSuperclass returns
        // null.
        for (Class<?> type = messageClass; type != null; type = type.getSuperclass()) {
            A found = type.getAnnotation(annotation);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
