/*
 * Stand-in for Realm Java's RealmObject (no Realm runs on a JVM): the base of the models kept in the
 * in-memory store of this folder's Realm stand-in. A managed object is the one the store holds;
 * an unmanaged one is a plain Java object.
 */
package io.realm;

import java.util.Collections;

public abstract class RealmObject {

    /** The store that holds this object, or null while unmanaged. Transient: Gson skips it. */
    transient RealmStore realm$store;

    /** Set once the object is deleted from its store. */
    transient boolean realm$deleted;

    /** Unmanaged objects are always valid; managed ones until deleted. */
    public final boolean isValid() {
        return realm$store == null || !realm$deleted;
    }

    public final boolean isManaged() {
        return realm$store != null;
    }

    public final void deleteFromRealm() {
        if (realm$store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (realm$deleted) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        Realm.checkInTransaction(realm$store);
        realm$store.remove(Collections.singletonList(this));
    }
}
