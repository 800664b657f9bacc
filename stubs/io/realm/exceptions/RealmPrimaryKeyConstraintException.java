// Stand-in for Realm Java's io.realm.exceptions.RealmPrimaryKeyConstraintException: an object
// copied in with copyToRealm/insert whose primary key the store already holds.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RealmException {
    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}
