/*
 * Stand-in for io.realm.RealmResults (see Realm.java): the objects a query matches, read from the
 * store whenever they are used.
 */
package io.realm;

public class RealmResults<E extends RealmObject> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    public E get(int location) {
        return query.matches().get(location);
    }

    public int size() {
        return query.matches().size();
    }

    public boolean deleteAllFromRealm() {
        boolean any = false;
        for (E object : query.matches()) {
            object.deleteFromRealm();
            any = true;
        }
        return any;
    }
}
