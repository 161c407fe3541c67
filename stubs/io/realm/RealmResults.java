/*
 * Stand-in for Realm Java's RealmResults: the objects a RealmQuery found, in its order. Unlike
 * Realm's live results it is a snapshot taken when the query ran; objects deleted since then stay
 * in it and report isValid() false.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes every object of these results from the store; true if there were any. */
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        Realm.checkInTransaction(realm.store);
        boolean any = !rows.isEmpty();
        realm.store.remove(rows);
        rows.clear();
        return any;
    }
}
