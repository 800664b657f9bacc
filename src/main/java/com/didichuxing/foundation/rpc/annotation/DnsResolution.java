/*
 * Runtime-retained annotation for types or methods whose single required element names a
 * DnsResolver implementation class, readable through reflection at run time.
 */
package com.didichuxing.foundation.rpc.annotation;

import com.didichuxing.foundation.net.DnsResolver;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface DnsResolution {

    Class<? extends DnsResolver> value();
}
