/*
 * Builds a string key from a call ID, a from URI and a to URI, and compares instances by that key
 * alone, so equal keys match in hash maps and sets.
 */
package com.didi.comlab.quietus.java.signalling.identifier;

public class CustomIdentifier extends Identifier {
    public CustomIdentifier(String callId, String fromURI, String toURI) {
        // String.format prints a null part as the text null, so a null from URI and a literal
        // "null" give the same key.
        id = String.format("custom-identifier-(%s)-(%s)-(%s)", callId, fromURI, toURI);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof CustomIdentifier) {
            return this.id.equals(((CustomIdentifier) obj).id);
        }
        return false;
    }

    @Override
    public String toString() {
        return this.id;
    }
}
