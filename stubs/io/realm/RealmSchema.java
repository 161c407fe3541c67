/*
 * Stand-in for Realm Java's RealmSchema, as a migration reads it. The in-memory store takes its
 * schema from the model classes, so each class name gives a schema that records nothing.
 */
package io.realm;

public class RealmSchema {

    RealmSchema() {
    }

    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema(className);
    }
}
