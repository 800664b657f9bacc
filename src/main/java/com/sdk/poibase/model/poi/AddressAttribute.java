package com.sdk.poibase.model.poi;

import java.io.Serializable;

/**
 * A coloured run of an address text: from character location, length characters long.
 */
public class AddressAttribute implements Serializable {
    public String color;
    public int location;
    public int length;
}
