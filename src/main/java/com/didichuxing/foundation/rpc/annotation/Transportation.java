/*
 * Runtime-retained annotation for types or methods listing Transporter implementation classes,
 * with an empty list by default, plus an optional cert string element.
 */
package com.didichuxing.foundation.rpc.annotation;

import com.didichuxing.foundation.net.Transporter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Transportation {

    Class<? extends Transporter>[] value() default {};

    String cert() default "";
}
