/*
 * Stand-in for Realm Java's Sort: the direction of RealmQuery.sort, also used by the app's own sorting.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
