/*
 * Treats null and a collection with no elements alike as empty.
 */
package com.didi.common.map.util;

import java.util.Collection;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
