package com.didi.common.map.model.throwable;

/**
 * Thrown by a map delegate when its vendor does not have the called API.
 */
public class MapNotExistApiException extends Exception {
    public MapNotExistApiException(String message) {
        super(message);
    }
}
