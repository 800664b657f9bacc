// Stand-in for Realm Java's io.realm.exceptions.RealmFileException: the store could not be opened.
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
    public enum Kind { ACCESS_ERROR, BAD_HISTORY, PERMISSION_DENIED, EXISTS, NOT_FOUND, INCOMPATIBLE_LOCK_FILE, FORMAT_UPGRADE_REQUIRED }

    private final Kind kind;

    public RealmFileException(Kind kind, String message) {
        super(message);
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }
}
