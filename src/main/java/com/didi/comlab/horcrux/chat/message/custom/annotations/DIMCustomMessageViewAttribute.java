/*
 * Runtime-visible annotation for types, naming the custom message class a view handles, a type
 * string, and per-action booleans that all default to false.
 */
package com.didi.comlab.horcrux.chat.message.custom.annotations;

import com.didi.comlab.horcrux.core.message.custom.DIMAbstractCustomMessage;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DIMCustomMessageViewAttribute {
    Class<? extends DIMAbstractCustomMessage> cls();

    boolean enableCopy() default false;

    boolean enableReCall() default false;

    boolean enableRePost() default false;

    boolean enableRead() default false;

    boolean enableReadList() default false;

    boolean enableReply() default false;

    // Required, like cls, since it has no default.
    String type();
}
