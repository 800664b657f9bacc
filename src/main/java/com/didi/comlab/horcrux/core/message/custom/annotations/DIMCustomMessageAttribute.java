/*
 * Annotation kept at run time and allowed only on types, holding one string, type, which defaults
 * to empty.
 */
package com.didi.comlab.horcrux.core.message.custom.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DIMCustomMessageAttribute {
    String type() default "";
}
