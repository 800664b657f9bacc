/*
 * Null-tolerant collection checks: a null collection counts as empty with size 0, so callers need
 * no separate null test.
 */
package com.sdk.address.fastframe;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
