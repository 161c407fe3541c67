/*
 * Stand-in for Realm Java's RealmMigration: the app's schema steps. The in-memory store never calls
 * it, since every store starts new at the current schema.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
