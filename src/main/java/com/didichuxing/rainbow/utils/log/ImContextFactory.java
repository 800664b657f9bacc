/*
 * Builds the IM context as an anonymous, empty subclass of LogImContext.
 */
package com.didichuxing.rainbow.utils.log;

import com.didi.beatles.im.access.IMContext;

public final class ImContextFactory {

    static IMContext createImContext() {
        return new LogImContext() {
        };
    }
}
