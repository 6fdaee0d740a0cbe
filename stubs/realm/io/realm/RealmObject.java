/*
 * Stand-in for io.realm.RealmObject (see Realm.java): a model class whose instances live in the
 * in-memory store once created there.
 */
package io.realm;

public abstract class RealmObject {

    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm != null) {
            realm.table(getClass()).remove(this);
            realm = null;
        }
    }
}
