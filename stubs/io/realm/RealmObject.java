/*
 * Stand-in for Realm Java's RealmObject (no Realm runs on a JVM): the base of the models kept in the
 * in-memory store of this folder's Realm stand-in.
 */
package io.realm;

public abstract class RealmObject {
}
