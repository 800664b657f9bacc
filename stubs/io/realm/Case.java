// Stand-in for Realm Java's io.realm.Case: whether string conditions heed letter case.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE;

    public boolean getValue() {
        return this == SENSITIVE;
    }
}
