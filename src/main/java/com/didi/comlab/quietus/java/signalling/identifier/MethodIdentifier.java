package com.didi.comlab.quietus.java.signalling.identifier;

/**
 * Names the listener of every request of one method (INVITE, ...) that no transaction or dialog
 * has taken.
 */
public class MethodIdentifier extends Identifier {
    public MethodIdentifier(String method) {
        id = String.format("method-identifier-(%s)", method);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MethodIdentifier) {
            return this.id.equals(((MethodIdentifier) obj).id);
        }
        return false;
    }

    @Override
    public String toString() {
        return this.id;
    }
}
