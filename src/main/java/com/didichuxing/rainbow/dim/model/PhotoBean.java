/*
 * Serializable holder for two image strings, s and big.
 */
package com.didichuxing.rainbow.dim.model;

import java.io.Serializable;

public class PhotoBean implements Serializable {

    public String s;

    public String big;
}
