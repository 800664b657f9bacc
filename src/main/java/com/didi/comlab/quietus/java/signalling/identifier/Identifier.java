/*
 * Base type for the identifier keys; each subclass fills id in its constructor and compares by it.
 */
package com.didi.comlab.quietus.java.signalling.identifier;

public class Identifier {

    String id = null;
}
