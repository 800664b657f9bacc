package com.sdk.address.address;

/**
 * Thrown when the parameters of an address page are wrong.
 */
public class AddressException extends Exception {
    public AddressException(String message) {
        super(message);
    }
}
