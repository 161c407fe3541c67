/*
 * Stand-in for Realm Java's DynamicRealm, as a RealmMigration receives it: only its schema.
 */
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
