/*
 * Generic factory whose make produces a T and may throw the checked exceptions that reflective
 * construction raises.
 */
package com.didi.comlab.dim.common.imagepicker.widget.subscaleview.decoder;

import java.lang.reflect.InvocationTargetException;

public interface DecoderFactory<T> {

    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException;
}
