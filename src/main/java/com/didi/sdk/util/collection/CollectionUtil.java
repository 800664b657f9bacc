package com.didi.sdk.util.collection;

import java.util.Collection;

/** Collection checks of the SDK. */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** True for null and for an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
