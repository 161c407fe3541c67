/*
 * Stand-in for Realm Java's RealmObjectSchema, as a migration changes it: the model classes already
 * hold every field, so adding one changes nothing in the in-memory store.
 */
package io.realm;

public class RealmObjectSchema {

    private final String className;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fieldName == null || fieldName.isEmpty() || fieldType == null) {
            throw new IllegalArgumentException("Field name and type required in " + className);
        }
        return this;
    }
}
